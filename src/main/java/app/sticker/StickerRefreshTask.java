package app.sticker;

import com.video.magician.sticker.StickerView;

/**
 * Holds the arguments so addStickerImmediately runs only when this Runnable is executed.
 */
public class StickerRefreshTask implements Runnable
{
    public final StickerView view;
    public final Sticker sticker;
    public final int action;

    public StickerRefreshTask(StickerView view, Sticker sticker, int action) {
        this.view = view;
        this.sticker = sticker;
        this.action = action;
    }

    public void run() {
        view.addStickerImmediately(sticker, action);
    }


}
