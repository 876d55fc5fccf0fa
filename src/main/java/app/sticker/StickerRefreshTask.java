/*
 * Holds a view, a sticker and an index, and when run passes them to the view's
 * addStickerImmediately, so the insertion can be queued as a Runnable.
 */
package app.sticker;

import com.video.magician.sticker.StickerView;

public class StickerRefreshTask implements Runnable
{
    public final StickerView view;
    public final Sticker sticker;
    public final int position;

    public StickerRefreshTask(StickerView view, Sticker sticker, int position) {
        this.view = view;
        this.sticker = sticker;
        this.position = position;
    }

    public void run() {
        view.addStickerImmediately(sticker, position);
    }


}
