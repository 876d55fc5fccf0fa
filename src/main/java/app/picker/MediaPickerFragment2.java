/*
 * Shows one album's items in a four-column grid where the user ticks them. onCreateView copies the
 * album's paths and tick flags from the static lists of MediaPickerFragment or VideoFragment, plus
 * mm:ss durations for video. It then re-marks each item from the shared selectedPaths, so earlier
 * picks stay ticked. MediaAdapter and MediaSelectClickListener read and change these static lists
 * in place, so the lists must stay index-aligned.
 */
package app.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.adapter.MediaAdapter;

import com.video.niksspicker.NikssPicker;

import java.util.ArrayList;
import java.util.List;

public class MediaPickerFragment2 extends Fragment {
    public RecyclerView recyclerView;
    public MediaAdapter adapter;
    /**
     * Parallel by index with mediaSelected and durations; durations stays empty for images, which
     * MediaAdapter takes as the cue to hide the duration label.
     */
    public static List<String> mediaPaths = new ArrayList<String>();
    public static List<Boolean> mediaSelected = new ArrayList<Boolean>();
    /**
     * Chosen paths in pick order; unlike the lists above, it is not cleared when the view is
     * created.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<String>();
    public String mediaType;
    public static List<String> durations = new ArrayList<>();
    public NikssPicker picker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        picker = (NikssPicker) getActivity();
        View view = inflater.inflate(LayoutIds.fragment_one_picker, container, false);
        recyclerView = view.findViewById(ViewIds.recycler_view);
        picker.subFragment = this;
        selectedPaths.size();
        mediaPaths.clear();
        mediaSelected.clear();
        durations.clear();

        mediaType = getArguments().getString("type");

        if (mediaType.equals("image")){
            mediaPaths.addAll(MediaPickerFragment.albumImagePaths);
            mediaSelected.addAll(MediaPickerFragment.albumImageChecked);
        } else if (mediaType.equals("video")){
            durations.addAll(VideoFragment.videoDurations);
            mediaPaths.addAll(VideoFragment.videoPaths);
            mediaSelected.addAll(VideoFragment.videoChecked);
        }

        // Mark the items that are already in the selection
        if (mediaPaths != null && mediaPaths.size() > 0 && selectedPaths != null) {
            for ( int i = 0; i < mediaSelected.size(); i++) {
                // Membership in selectedPaths overrides the copied flag, so a video picked on an
                // earlier visit comes back ticked.
                if (selectedPaths.contains(mediaPaths.get(i))){
                    mediaSelected.set(i,true);
                } else {
                    mediaSelected.set(i,false);
                }
            }
        }

        adapter = new MediaAdapter(mediaPaths, durations, mediaSelected, getActivity(), new PickerCallbackHolder(this));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),4);
        recyclerView.setLayoutManager(gridLayoutManager);
        // A zero change duration makes a tick toggle redraw at once instead of cross-fading the
        // cell.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Empty marker type; MediaSelectClickListener casts the stored instance back to
     * PickerCallbackHolder to reach this fragment.
     */
    public interface SelectionListener {
    }
}
