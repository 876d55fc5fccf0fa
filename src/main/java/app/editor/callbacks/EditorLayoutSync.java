package app.editor.callbacks;

import com.video.magician.ui.EditorActivity;

public class EditorLayoutSync implements Runnable {
    public final EditorActivity activity;

    public EditorLayoutSync(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Heights read 0 before layout, so this must run after layempty is measured.
        // requestLayout applies the change.
        this.activity.lay_emty.getLayoutParams().height = this.activity.layempty.getHeight();
        this.activity.lay_emty.requestLayout();
    }
}
