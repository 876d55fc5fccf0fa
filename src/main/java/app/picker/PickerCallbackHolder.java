/*
 * Implements MediaPickerFragment2's SelectionListener by only holding the given host.
 */
package app.picker;

public class PickerCallbackHolder implements MediaPickerFragment2.SelectionListener {
    public final MediaPickerFragment2 host;

    public PickerCallbackHolder(MediaPickerFragment2 host) {
        this.host = host;
    }
}
