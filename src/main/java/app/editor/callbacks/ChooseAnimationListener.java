/*
 * When the animation it listens to ends, starts the animation stored in the field on both the
 * stroke image and the hand image; start and repeat events do nothing.
 */
package app.editor.callbacks;

import android.view.animation.Animation;

import com.video.magician.ui.ChooseActivity;

public class ChooseAnimationListener implements Animation.AnimationListener {
    public final ChooseActivity activity;
    public final Animation animation;

    public ChooseAnimationListener(ChooseActivity activity, Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The field animation, not the one that just ended, is started on both views.
        activity.stokeImage.startAnimation(this.animation);
        activity.hand1Image.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
