/*
 * Lists the device's image albums from the media store and opens one when its row is tapped.
 * onCreate reads every image's bucket name and path, walks the rows from newest to oldest by
 * DATE_ADDED, and keeps the first existing file of each bucket as that album's cover. This fills
 * bucketNames and imagePaths in parallel. onCreateView passes both lists to an AlbumAdapter and
 * attaches GestureTouchListener. A single tap on a row loads that bucket's image paths into the
 * static albumImagePaths and checked flags. It then asks the hosting NikssPicker to switch to that
 * bucket's sub-fragment.
 */
package app.picker;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.video.niksspicker.NikssPicker;

import app.picker.adapter.AlbumAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MediaPickerFragment extends Fragment {

    public RecyclerView recyclerView;
    public AlbumAdapter adapter;

    /**
     * Projection for the album query; onCreate reads index 0 as the bucket name and index 1 as the
     * file path.
     */
    public final String[] bucketColumns = {
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };

    /**
     * Projection for the per-album query; only index 1, the file path, is read.
     */
    public final String[] imageColumns = {
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };

    /**
     * bucketNames and imagePaths are parallel: entry i of each belongs to the same album, and both
     * the adapter and the tap handler index them by row position.
     */
    public List<String> bucketNames = new ArrayList<>();
    public List<String> imagePaths = new ArrayList<>();

    /**
     * Static, so shared by every instance. During a bucket load, albumImageChecked gets one false
     * flag for each path kept.
     */
    public static List<String> albumImagePaths = new ArrayList<>();
    public static List<Boolean> albumImageChecked = new ArrayList<>();

    public NikssPicker picker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears any earlier results, including the static album paths shared with every other
        // instance.
        imagePaths.clear();
        albumImagePaths.clear();
        bucketNames.clear();

        // A null selection matches all images; rows come back sorted by DATE_ADDED ascending, so
        // the backward walk below sees the newest images first.
        Cursor bucketCursor = getContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                bucketColumns,
                null,
                null,
                MediaStore.Images.Media.DATE_ADDED
        );

        List<String> buckets = new ArrayList<>(bucketCursor.getCount());
        List<String> paths = new ArrayList<>(bucketCursor.getCount());
        // seenBuckets allows one entry per bucket name: if bucket Camera holds a (newest) and then
        // b, only a is kept, so a becomes the cover path.
        Set<String> seenBuckets = new HashSet<>();

        // moveToLast returns false on an empty cursor, which leaves both lists empty.
        if (bucketCursor.moveToLast()) {
            do {
                // On an interrupt the method returns early; bucketNames and imagePaths stay empty
                // from the clears above, and only picker is assigned.
                if (Thread.interrupted()) {
                    picker = (NikssPicker) getActivity();
                    return;
                }

                String bucketName = bucketCursor.getString(
                        bucketCursor.getColumnIndex(bucketColumns[0]));
                String bucketPath = bucketCursor.getString(
                        bucketCursor.getColumnIndex(bucketColumns[1]));
                File bucketFile = new File(bucketPath);

                // Rows whose file no longer exists are skipped, so a deleted newest image falls
                // through to the bucket's next newest existing file.
                if (bucketFile.exists() && !seenBuckets.contains(bucketName)) {
                    buckets.add(bucketName);
                    paths.add(bucketPath);
                    seenBuckets.add(bucketName);
                }
            } while (bucketCursor.moveToPrevious());
        }

        bucketCursor.close();

        // Results are built in local lists and copied in only after the scan finishes, so the
        // fields never hold a partly built album list.
        bucketNames.clear();
        imagePaths.clear();
        bucketNames.addAll(buckets);
        imagePaths.addAll(paths);
        // The host activity must be a NikssPicker, since the tap handler later calls
        // switchToSubFragment on it; any other host fails this cast.
        picker = (NikssPicker) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_one_picker, container, false);

        recyclerView = rootView.findViewById(ViewIds.recycler_view);
        // The adapter receives the fragment's own list objects, so changes to them appear after
        // notifyDataSetChanged.
        adapter = new AlbumAdapter(bucketNames, imagePaths, getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Row taps go through this touch listener rather than through click handlers in the
        // adapter's views.
        recyclerView.addOnItemTouchListener(
                new GestureTouchListener(getContext(), recyclerView, new MediaSelectionCallback(this))
        );

        adapter.notifyDataSetChanged();
        return rootView;
    }

    /**
     * Marker type with no methods; GestureTouchListener casts it back to MediaSelectionCallback to
     * reach the fragment.
     */
    public interface ItemSelectionCallback {
    }

    /**
     * Turns a single tap on a RecyclerView row into an album load; it only watches events and
     * never claims them.
     */
    public static class GestureTouchListener implements RecyclerView.OnItemTouchListener {

        public ItemSelectionCallback callback;
        public GestureDetector detector;

        public GestureTouchListener(Context context,
                                    RecyclerView recyclerView,
                                    ItemSelectionCallback callback) {
            this.callback = callback;
            // onSingleTapUp returns true, so detector.onTouchEvent reports the tap's up event and
            // starts the album load; other events usually report false.
            detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && callback != null) {
                        // a long press only resolves the position, nothing is selected
                        recyclerView.getChildPosition(child);
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Because of short-circuit order, the detector sees an event only when it lands over a
            // row and a callback exists.
            if (child != null && callback != null && detector.onTouchEvent(e)) {
                int position = rv.getChildPosition(child);
                // callback must be a MediaSelectionCallback; any other ItemSelectionCallback
                // throws ClassCastException here.
                MediaPickerFragment fragment = ((MediaSelectionCallback) callback).fragment;
                String bucketName = fragment.bucketNames.get(position);

                // The flags are cleared before the query so they are rebuilt step by step with the
                // paths gathered below.
                albumImageChecked.clear();
                // The tapped row's bucket name is passed as a bind argument, and sorting by
                // DATE_ADDED ascending makes the backward walk list the newest images first.
                Cursor cursor = fragment.getContext().getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        fragment.imageColumns,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?",
                        new String[]{
                                bucketName
                        },
                        MediaStore.Images.Media.DATE_ADDED
                );

                List<String> albumPaths = new ArrayList<>(cursor.getCount());
                // seenPaths drops repeated paths, and each kept path adds one false flag: rows p1,
                // p1, p2 give paths [p1, p2] and flags [false, false].
                Set<String> seenPaths = new HashSet<>();

                // an interrupt skips closing the cursor and updating the selection
                loadAlbum:
                {
                    if (cursor.moveToLast()) {
                        do {
                            if (Thread.interrupted()) {
                                break loadAlbum;
                            }

                            String imagePath = cursor.getString(
                                    cursor.getColumnIndex(fragment.imageColumns[1]));
                            File imageFile = new File(imagePath);

                            if (imageFile.exists() && !seenPaths.contains(imagePath)) {
                                albumPaths.add(imagePath);
                                seenPaths.add(imagePath);
                                albumImageChecked.add(false);
                            }
                        } while (cursor.moveToPrevious());
                    }

                    cursor.close();

                    // The shared list is replaced only here, after the scan has run to the end.
                    albumImagePaths.clear();
                    albumImagePaths.addAll(albumPaths);
                }

                // The switch happens even after an interrupt, using the same bucket name looked up
                // for the query.
                fragment.picker.switchToSubFragment(
                        fragment.bucketNames.get(position)
                );
            }
            // Returning false leaves the event to the RecyclerView and its children, so scrolling
            // still works.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
