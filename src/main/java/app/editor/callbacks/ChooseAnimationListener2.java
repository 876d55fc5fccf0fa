/*
 * Chains animations: when any animation it listens to ends, it starts the stored animation on the
 * stored image view. Start and repeat events are ignored, and the activity reference is kept but
 * not used here.
 */
package app.editor.callbacks;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.video.magician.ui.ChooseActivity;

public class ChooseAnimationListener2 implements Animation.AnimationListener {
    public final ChooseActivity activity;
    public final ImageView imageView;
    public final Animation animation;

    public ChooseAnimationListener2(ChooseActivity activity, ImageView imageView, Animation animation) {
        this.activity = activity;
        this.imageView = imageView;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The parameter is the animation that just ended, and the field is the one started next;
        // if both are the same object, the effect loops endlessly.
        imageView.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
