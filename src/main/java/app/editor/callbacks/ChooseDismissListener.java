/*
 * When the dialog is dismissed by any route, cancels the countdown timer and clears all queued
 * handler work so nothing scheduled by the dialog runs afterwards.
 */
package app.editor.callbacks;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;

import com.video.magician.ui.ChooseActivity;

public class ChooseDismissListener implements DialogInterface.OnDismissListener {
    public final ChooseActivity activity;
    public final CountDownTimer timer;
    public final Handler handler;

    public ChooseDismissListener(ChooseActivity activity, CountDownTimer timer, Handler handler) {
        this.activity = activity;
        this.timer = timer;
        this.handler = handler;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        timer.cancel();
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }
}
