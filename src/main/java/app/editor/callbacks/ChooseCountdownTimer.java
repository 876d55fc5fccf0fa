/*
 * Countdown timer that, on each tick, splits the remaining milliseconds into minutes within the
 * hour, seconds within the minute and hundredths within the second, and writes each into its own
 * text view. onFinish is empty, so the views keep the values from the last tick.
 */
package app.editor.callbacks;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.video.magician.ui.ChooseActivity;

import java.util.concurrent.TimeUnit;

public class ChooseCountdownTimer extends CountDownTimer {
    public final ChooseActivity activity;
    public final TextView minutesView;
    public final TextView secondsView;
    public final TextView centisecondsView;

    /**
     * countdown is the total time and interval the spacing between ticks, both in milliseconds,
     * passed straight to CountDownTimer.
     */
    public ChooseCountdownTimer(ChooseActivity activity, long countdown, long interval, TextView minutesView, TextView secondsView, TextView centisecondsView) {
        super(countdown, interval);
        this.activity = activity;
        this.minutesView = minutesView;
        this.secondsView = secondsView;
        this.centisecondsView = centisecondsView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // For 3,725,430 ms: 62 minutes minus 60 gives 2; 3725 seconds minus 3720 gives 5; 430 ms
        // divided by 10 gives 43. Values have no zero padding, so 5 shows as "5".
        minutesView.setText(""
                + (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))));
        secondsView.setText(""
                + (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
        centisecondsView.setText(""
                + ((TimeUnit.MILLISECONDS.toMillis(millisUntilFinished) - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished))) / 10));
    }

    @Override
    public void onFinish() {
    }
}
