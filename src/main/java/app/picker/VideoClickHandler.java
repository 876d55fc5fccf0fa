/*
 * Carries a VideoFragment so VideoGestureListener can reach its album lists.
 */
package app.picker;

public class VideoClickHandler implements VideoFragment.VideoClickListener {
    public final VideoFragment fragment;

    public VideoClickHandler(VideoFragment fragment) {
        this.fragment = fragment;
    }
}
