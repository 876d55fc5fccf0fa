package app.picker;

import com.video.magician.R;

/**
 * Image shown by Glide while a thumbnail loads.
 */
public final class ImageIds {
    public static final int placeholder = R.mipmap.placeholder;
}
