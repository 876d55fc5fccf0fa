/*
 * Toggles one grid item in or out of the shared selection when tapped. It works on
 * MediaPickerFragment2's static lists and keeps mediaSelected and selectedPaths in step. It then
 * redraws the cell through the host fragment's adapter and calls refreshItems on the activity:
 * (true, -1) after an add, or (false, index) after a removal. Picks are capped at
 * NikssPicker.maxCount.
 */
package app.picker.adapter;

import android.view.View;
import android.widget.Toast;

import com.video.niksspicker.NikssPicker;

import app.picker.MediaPickerFragment2;
import app.picker.PickerCallbackHolder;

public class MediaSelectClickListener implements View.OnClickListener {
    public final MediaAdapter adapter;
    public final int position;

    public MediaSelectClickListener(MediaAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final MediaPickerFragment2.SelectionListener listener = adapter.listener;
        final int position = this.position;
        // MediaPickerFragment2 creates the adapter's listener as a PickerCallbackHolder, whose
        // host leads to the fragment's adapter and picker.
        final PickerCallbackHolder holder = ((PickerCallbackHolder) listener);
        // Adds only when the item is unticked and under the cap; with maxCount 5 and five picks,
        // an unticked tap falls through to the toast branch.
        if (!MediaPickerFragment2.mediaSelected.get(position).equals(true)&& (MediaPickerFragment2.selectedPaths.size() < NikssPicker.maxCount)) {
            MediaPickerFragment2.selectedPaths.add(MediaPickerFragment2.mediaPaths.get(position));
            MediaPickerFragment2.mediaSelected.set(position, !MediaPickerFragment2.mediaSelected.get(position));
            holder.host.adapter.notifyItemChanged(position);
            holder.host.picker.refreshItems(true, -1);
        } else if (MediaPickerFragment2.mediaSelected.get(position).equals(true)) {
            // Unticks only if the path is found in selectedPaths; a ticked item whose path is
            // absent stays as it is.
            int index = MediaPickerFragment2.selectedPaths.indexOf(MediaPickerFragment2.mediaPaths.get(position));
            if (index != -1) {
                final int selectedPosition = MediaPickerFragment2.selectedPaths.indexOf(MediaPickerFragment2.mediaPaths.get(position));
                MediaPickerFragment2.selectedPaths.remove(selectedPosition);
                MediaPickerFragment2.mediaSelected.set(position, !MediaPickerFragment2.mediaSelected.get(position));
                holder.host.adapter.notifyItemChanged(position);
                // Passes the index the path held in selectedPaths before removal.
                holder.host.picker.refreshItems(false, selectedPosition);
            }
        } else if (MediaPickerFragment2.selectedPaths.size() == NikssPicker.maxCount) {
            Toast.makeText(holder.host.getActivity(), "You reached Max Selection", Toast.LENGTH_LONG).show();
        }
        // pickedCount is resynced after every tap, whichever branch ran.
        NikssPicker.pickedCount = MediaPickerFragment2.selectedPaths.size();
        MediaPickerFragment2.selectedPaths.size();
    }
}
