/*
 * Consumes every touch on the view it is attached to by returning true, so the view's own touch
 * handling never receives the event.
 */
package app.editor.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.video.magician.ui.ReverseActivity;

public class ReverseTouchBlocker implements View.OnTouchListener {
    public final ReverseActivity activity;

    public ReverseTouchBlocker(ReverseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
