package app.editor.callbacks;

import android.util.Log;

import com.video.magician.ui.BoomTrimActivity;
import com.video.magician.view.rangeview.RangeView;

import app.view.rangeview.DragState;

public class BoomTrimDragListener implements RangeView.DraggingStateListener {
    public final BoomTrimActivity activity;

    public BoomTrimDragListener(BoomTrimActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the constant's name in dragStateName, and BoomRangeChangeListener compares against
     * these names, so the two must stay in step.
     */
    public void onDraggingStateChanged(DragState dragState) {
        this.activity.dragStateName = dragState.name();
        Log.e("onDraggingStateChanged", "onDraggingStateChanged: " + dragState.name());
    }
}
