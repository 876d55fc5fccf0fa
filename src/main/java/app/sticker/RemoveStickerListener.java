/*
 * Touch handler that deletes the StickerView's current sticker when the finger lifts: it removes
 * the sticker from the list, notifies the view's listener, clears the selection and redraws. Down
 * and move events are ignored.
 */
package app.sticker;

import android.util.Log;
import android.view.MotionEvent;

import com.video.magician.sticker.StickerView;

public class RemoveStickerListener implements StickerTouchListener
{

    @Override
    public void onTouchMove(StickerView view, MotionEvent event) {

    }

    @Override
    public void onTouchDown(StickerView view, MotionEvent event) {

    }

    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent event) {

            Sticker sticker = stickerView.currentSticker;
            // When the sticker is not in the list, nothing changes apart from a debug log.
            if (stickerView.stickers.contains(sticker)) {
                stickerView.stickers.remove(sticker);
                StickerView.StickerListener listener = stickerView.stickerListener;
                if (listener != null) {
                    listener.onStickerDeleted(sticker);
                }

                // The selection is cleared only if it still points at the removed sticker, so a
                // selection made in the callback is kept.
                if (stickerView.currentSticker == sticker) {
                    stickerView.currentSticker = null;
                }

                stickerView.invalidate();
            } else {
                Log.d("StickerView", "remove: the sticker is not in this StickerView");
            }

    }
}
