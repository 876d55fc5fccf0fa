/*
 * Chains animations: when the animation it listens to ends, it starts the Animation given to its
 * constructor on the activity's strokeImage. If both are the same animation, it restarts every
 * time it ends.
 */
package app.ui.intro;

import android.view.animation.Animation;

import com.video.magician.ui.startup.IntroVideoActivity;

public class IntroAnimationEndListener implements Animation.AnimationListener {

    public final IntroVideoActivity activity;
    public final Animation animation;

    public IntroAnimationEndListener(IntroVideoActivity activity, Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This uses the stored field, not the parameter, which is the animation that just
        // finished.
        activity.strokeImage.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
