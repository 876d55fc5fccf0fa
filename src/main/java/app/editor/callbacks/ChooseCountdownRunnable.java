package app.editor.callbacks;

import android.os.Handler;
import android.widget.TextView;

import com.video.magician.ui.ChooseActivity;

public class ChooseCountdownRunnable implements Runnable {
    public final ChooseActivity activity;
    public final Handler handler;
    public final TextView counterText;
    public final TextView secondsText;

    public ChooseCountdownRunnable(ChooseActivity activity, TextView secondsText, TextView counterText, Handler handler) {
        this.activity = activity;
        this.secondsText = secondsText;
        this.counterText = counterText;
        this.handler = handler;
    }

    /**
     * Ticks every 2000 ms until it is removed from the handler. Both views must hold plain
     * integers, or parseInt throws.
     */
    @Override
    public void run() {
        int value = Integer.parseInt(secondsText.getText().toString());
        value -= 1;
        // The seconds text stops at 1: "2" becomes "1", and "1" stays "1". The counter only grows,
        // e.g. "10" becomes "11".
        secondsText.setText((value > 0 ? value : 1) + "");
        value = Integer.parseInt(counterText.getText().toString());
        value += 1;
        counterText.setText("" + value);
        handler.postDelayed(this, 2000);
    }
}
