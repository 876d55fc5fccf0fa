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

    public ChooseCountdownTimer(ChooseActivity activity, long countdown, long interval, TextView minutesView, TextView secondsView, TextView centisecondsView) {
        super(countdown, interval);
        this.activity = activity;
        this.minutesView = minutesView;
        this.secondsView = secondsView;
        this.centisecondsView = centisecondsView;
    }

    @Override
    public void onTick(long l) {
        // Minutes within the hour, e.g. 125340 ms shows 2.
        minutesView.setText(""
                + (TimeUnit.MILLISECONDS.toMinutes(l) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(l))));
        // Seconds within the minute; 125340 ms shows 5, not zero-padded.
        secondsView.setText(""
                + (TimeUnit.MILLISECONDS.toSeconds(l) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l))));
        // Hundredths of a second; 125340 ms shows 34.
        centisecondsView.setText(""
                + ((TimeUnit.MILLISECONDS.toMillis(l) - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(l))) / 10));
    }

    @Override
    public void onFinish() {
    }
}
