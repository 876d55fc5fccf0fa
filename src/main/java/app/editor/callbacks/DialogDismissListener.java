/*
 * Click handler that closes the dialog given to its constructor each time the view it is attached
 * to is tapped; the stored activity plays no part in the click.
 */
package app.editor.callbacks;

import android.app.Dialog;
import android.view.View;

import com.video.magician.ui.ChooseActivity;

public class DialogDismissListener implements View.OnClickListener {

    public final ChooseActivity activity;
    public final Dialog dialog;

    public DialogDismissListener(ChooseActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
