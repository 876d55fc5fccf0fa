/*
 * Holds a MediaPickerFragment so the touch listener can reach its album lists and context.
 */
package app.picker;

public class MediaSelectionCallback implements MediaPickerFragment.ItemSelectionCallback {
    public final MediaPickerFragment fragment;

    public MediaSelectionCallback(MediaPickerFragment fragment) {
        this.fragment = fragment;
    }
}
