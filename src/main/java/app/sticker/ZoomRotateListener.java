/*
 * Zoom-and-rotate gesture for the selected sticker: each move rebuilds its matrix from the matrix
 * saved at touch down, scaled and rotated about the view's midpoint, and lifting the finger
 * reports the zoom to the view's listener.
 */
package app.sticker;

import android.view.MotionEvent;

import com.video.magician.sticker.StickerView;

public class ZoomRotateListener implements StickerTouchListener
{
    @Override
    public void onTouchMove(StickerView view, MotionEvent event)
    {
        if (view.currentSticker != null) {
            float newDistance = view.calculateDistance(view.midPoint.x, view.midPoint.y, event.getX(), event.getY());
            float newRotation = view.calculateRotation(view.midPoint.x, view.midPoint.y, event.getX(), event.getY());
            // Starting from downMatrix on every move makes the transform absolute rather than
            // cumulative; for example, oldDistance 100 and newDistance 150 always give 1.5 times
            // the state at touch down.
            view.moveMatrix.set(view.downMatrix);
            view.moveMatrix.postScale(newDistance / view.oldDistance, newDistance / view.oldDistance, view.midPoint.x, view.midPoint.y);
            view.moveMatrix.postRotate(newRotation - view.oldRotation, view.midPoint.x, view.midPoint.y);
            view.currentSticker.matrix.set(view.moveMatrix);

        }


    }

    @Override
    public void onTouchDown(StickerView view, MotionEvent event) {

    }

    @Override
    public void onTouchUp(StickerView view, MotionEvent event) {
        if (view.stickerListener != null) {
            view.stickerListener.onStickerZoomed(view.getCurrentSticker());
        }
    }
}
