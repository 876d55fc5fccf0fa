package app.editor.callbacks;

import com.video.magician.ui.EditorActivity;

public class EditorLayoutSync implements Runnable {
    public final EditorActivity activity;

    public EditorLayoutSync(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Heights read 0 before layout, so this must run after emptyOverlayLayout is measured.
        // requestLayout applies the change.
        this.activity.emptyLayout.getLayoutParams().height = this.activity.emptyOverlayLayout.getHeight();
        this.activity.emptyLayout.requestLayout();
    }
}
