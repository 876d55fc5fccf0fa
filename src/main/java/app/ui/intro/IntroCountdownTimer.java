/*
 * Countdown for the intro screen that shows the time left as minutes, seconds and hundredths in
 * three text views. The display refreshes on each tick at the interval passed to the constructor,
 * and onFinish leaves the last values in place.
 */
package app.ui.intro;

import android.os.CountDownTimer;

import com.video.magician.ui.startup.IntroVideoActivity;

import java.util.concurrent.TimeUnit;

public class IntroCountdownTimer extends CountDownTimer {
    public final IntroVideoActivity activity;

    public IntroCountdownTimer(IntroVideoActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millis) {
        // Each field subtracts the larger whole units: for 125340 ms, minutes is 2 - 0 = 2,
        // seconds is 125 - 120 = 5, and the last field is (125340 - 125000) / 10 = 34 hundredths.
        activity.minuteText.setText("" + (TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis))));
        activity.secondText.setText("" + (TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))));
        activity.milisecondText.setText("" + ((TimeUnit.MILLISECONDS.toMillis(millis) - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millis))) / 10));
    }

    @Override
    public void onFinish() {
    }
}
