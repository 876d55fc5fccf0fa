/*
 * DrawableSticker that also acts as a touch listener: it forwards each down, move and up event to
 * an optional delegate and drops the event when no delegate is set.
 */
package app.sticker;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.video.magician.sticker.StickerView;

public class StickerWithListener extends DrawableSticker implements StickerTouchListener
{
    public float x;
    public float y;
    /**
     * Delegate for forwarded events, null by default. Each call checks it again, so it can be set
     * or replaced at any time.
     */
    public StickerTouchListener listener;
    public float iconRadius=30.0f;
    public int type=0;

    public StickerWithListener(Drawable drawable, int type)
    {
        super(drawable);
        this.type=type;
    }
    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent event)
    {
        if (listener!=null)
            listener.onTouchMove(stickerView, event);

    }

    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent event)
    {
        if (listener!=null)
            listener.onTouchDown(stickerView, event);
    }

    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent event)
    {
        if (listener!=null)
            listener.onTouchUp(stickerView, event);

    }

}
