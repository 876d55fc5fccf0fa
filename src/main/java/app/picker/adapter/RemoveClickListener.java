/*
 * Removes one chosen item from the shared selection. The path's index in the current album's
 * mediaPaths, or -1 if absent there, is looked up before the removal, and then both indices go to
 * onItemRemoved.
 */
package app.picker.adapter;

import android.view.View;

import app.picker.MediaPickerFragment2;

public class RemoveClickListener implements View.OnClickListener{
    public final SelectedAdapter adapter;
    public final int position;

    public RemoveClickListener(SelectedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        final int selectedIndex = MediaPickerFragment2.mediaPaths.indexOf(MediaPickerFragment2.selectedPaths.get(position));
        MediaPickerFragment2.selectedPaths.remove(position);

        adapter.picker.onItemRemoved(position, selectedIndex);
    }
}
