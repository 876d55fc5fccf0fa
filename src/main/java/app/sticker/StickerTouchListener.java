/*
 * Callback contract for touch down, move and up events, each passed with the StickerView that
 * received it.
 */
package app.sticker;

import android.view.MotionEvent;

import com.video.magician.sticker.StickerView;

public interface StickerTouchListener
{
    void onTouchMove(StickerView view, MotionEvent event);

    void onTouchDown(StickerView view, MotionEvent event);

    void onTouchUp(StickerView stickerView, MotionEvent event);

}
