/*
 * Repeating tick, every two seconds, that counts one number text down to a floor of 1 and another
 * up without limit. It reschedules itself on the given handler, so it keeps running until it is
 * removed from that handler.
 */
package app.editor.callbacks;

import android.os.Handler;
import android.widget.TextView;

import com.video.magician.ui.ChooseActivity;

public class ChooseCountdownRunnable implements Runnable {
    public final ChooseActivity activity;
    public final Handler handler;
    public final TextView increaseText;
    public final TextView decreaseText;

    public ChooseCountdownRunnable(ChooseActivity activity, TextView decreaseText, TextView increaseText, Handler handler) {
        this.activity = activity;
        this.decreaseText = decreaseText;
        this.increaseText = increaseText;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Both texts must hold plain integers. Anything else makes Integer.parseInt throw
        // NumberFormatException, and the next tick is then never posted.
        int value = Integer.parseInt(decreaseText.getText().toString());
        value -= 1;
        // The decreasing count stops at 1: "2" becomes "1", and "1" stays "1". The increasing count
        // only grows, e.g. "10" becomes "11".
        decreaseText.setText((value > 0 ? value : 1) + "");
        value = Integer.parseInt(increaseText.getText().toString());
        value += 1;
        increaseText.setText("" + value);
        // Reposting this same instance 2000 ms later keeps the cycle going;
        // handler.removeCallbacks(this) stops it.
        handler.postDelayed(this, 2000);
    }
}
