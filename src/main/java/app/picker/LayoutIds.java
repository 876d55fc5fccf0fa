package app.picker;

import com.video.magician.R;

/**
 * The picker's layouts.
 */
public final class LayoutIds {
    public static final int activity_nikss_picker = R.layout.activity_nikss_picker;
    public static final int fragment_one_picker = R.layout.fragment_one_picker;
    public static final int album_item_picker = R.layout.album_item_picker;
    public static final int media_item_picker = R.layout.media_item_picker;
    public static final int item_bottom_picker = R.layout.item_bottom_picker;
}
