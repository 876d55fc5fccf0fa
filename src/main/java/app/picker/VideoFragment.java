/*
 * Lists the device's video albums and, on a tap, loads that album's videos before handing over to
 * the picker's album view. onCreate queries MediaStore once, walks the rows from newest to oldest,
 * and keeps the first existing file seen for each album name as its cover. onCreateView shows
 * these albums in a vertical list. On a tap, VideoGestureListener fills the static videoPaths,
 * videoDurations and videoChecked lists, then calls switchToSubFragment, so the lists are ready
 * before the switch.
 */
package app.picker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.adapter.AlbumAdapter;

import com.video.niksspicker.NikssPicker;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class VideoFragment extends Fragment {
    public RecyclerView recyclerView;
    public AlbumAdapter adapter;
    public List<String> albumNames = new ArrayList<String>();
    public List<String> albumPaths = new ArrayList<String>();
    /**
     * Shared static lists: videoPaths, videoDurations and videoChecked are index-aligned and
     * describe the album most recently opened.
     */
    public static List<String> videoPaths = new ArrayList<String>();
    public NikssPicker picker;
    public static List<String> videoDurations = new ArrayList<String>();
    public static List<Boolean> videoChecked = new ArrayList<Boolean>();
    /**
     * Read by position below: index 0 is the album name, index 1 the file path.
     */
    public final String[] albumProjection = new String[]{MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.DATA };

    /**
     * Read by position below: index 1 is the path, index 2 the duration in milliseconds.
     */
    public final String[] videoProjection = new String[] { MediaStore.Video.VideoColumns.DISPLAY_NAME, MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.DURATION };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picker = (NikssPicker)getActivity();

        albumNames.clear();
        albumPaths.clear();
        videoPaths.clear();
        videoDurations.clear();

        final Uri albumUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Rows come back in ascending DATE_ADDED order, and the loop walks them from the last row,
        // giving newest first.
        final String albumOrderBy = MediaStore.Video.VideoColumns.DATE_ADDED;

        final Cursor albumCursor = getContext().getContentResolver ().query (albumUri, albumProjection, null, null,
                                                                             albumOrderBy);

        // Rows are gathered into temporary lists and copied at the end; an interrupt returns early
        // and leaves the fields empty, since they were cleared above.
        final ArrayList<String>  albumNameAux = new ArrayList<String>(albumCursor.getCount());
        final ArrayList<String>  albumPathAux = new ArrayList<String>(albumCursor.getCount());
        // Album names already taken; three videos in one album yield a single row, whose cover is
        // the newest of them that still exists on disk.
        final HashSet<String>    albumNameSet = new HashSet<String>();

        // Getting video albums from media store, newest first
        if (albumCursor.moveToLast()) {
            do {
                if (Thread.interrupted()) {
                    return;
                }
                final String albumName = albumCursor.getString(albumCursor.getColumnIndex(albumProjection[0]));
                final String path = albumCursor.getString(albumCursor.getColumnIndex(albumProjection[1]));
                final File file = new File(path);

                if (file.exists() && !albumNameSet.contains(albumName)) {
                    albumNameAux.add(albumName);
                    albumPathAux.add(path);
                    albumNameSet.add(albumName);
                }
            }
            while (albumCursor.moveToPrevious());
        }
        albumCursor.close();
        albumNames.clear();
        albumPaths.clear();
        albumNames.addAll(albumNameAux);
        albumPaths.addAll(albumPathAux);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_one_picker, container, false);
        recyclerView = view.findViewById(ViewIds.recycler_view);
        adapter = new AlbumAdapter(albumNames,albumPaths,getContext());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),3);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Taps are handled by one item touch listener on the whole list, not by per-row click
        // listeners.
        recyclerView.addOnItemTouchListener(new VideoGestureListener(getContext(), recyclerView, new VideoClickHandler(this)));

        adapter.notifyDataSetChanged();
        return view;
    }

    public interface VideoClickListener {
    }

    /**
     * Runs the tapped album's video query synchronously inside the touch callback, on the thread
     * that delivers touch events.
     */
    public static class VideoGestureListener implements RecyclerView.OnItemTouchListener {
        public VideoClickListener listener;
        public GestureDetector gestureDetector;
        public VideoGestureListener(Context context, final RecyclerView recyclerView, final VideoClickListener listener) {
            this.listener = listener;
            // Returning true here makes the detector's onTouchEvent report true on the finger-up
            // event of a single tap, which is the condition the intercept checks.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null) {
                        recyclerView.getChildPosition(child);
                    }
                }
            });
        }

        // On a tap, loads the videos of the tapped album and opens it in the picker
        @Override public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Only events over an item reach the detector, and the body runs only when it reports
            // a completed single tap.
            if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
                int position = rv.getChildPosition(child);
                VideoClickHandler handler = (VideoClickHandler) listener;
                VideoFragment fragment = handler.fragment;
                String albumName = fragment.albumNames.get(position);
                // Rebuilt from empty with one false per accepted video, so it lines up with
                // videoPaths.
                videoChecked.clear();
                Cursor videoCursor = fragment.getContext().getContentResolver()
                        .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, fragment.videoProjection, "bucket_display_name =?",
                        new String[]{albumName}, "date_added");
                ArrayList<String> videoPathAux = new ArrayList<String>(videoCursor.getCount());
                ArrayList<String> videoDurationAux = new ArrayList<String>(videoCursor.getCount());
                HashSet<String> videoPathSet = new HashSet<String>();
                loadVideos: {
                    if (videoCursor.moveToLast()) {
                        do {
                            if (Thread.interrupted()) {
                                // An interrupt leaves the labelled block, skipping the cursor
                                // close and the list refill, but the switch below still runs.
                                break loadVideos;
                            }
                            String path = videoCursor.getString(videoCursor.getColumnIndex(fragment.videoProjection[1]));
                            if (new File(path).exists() && !videoPathSet.contains(path)) {
                                try {
                                    String duration = videoCursor.getString(videoCursor.getColumnIndex(fragment.videoProjection[2]));
                                    // For example, "125000" ms gives 125000/1000/60 = 2 minutes
                                    // and 125 % 60 = 5 seconds, shown as "02:05"; 6000000 ms shows
                                    // as "100:00".
                                    long minutes = Long.parseLong(duration) / 1000L / 60L;
                                    int seconds = (int) (Long.parseLong(duration) / 1000L % 60L);
                                    // The path is added only after both parses succeed, so a null
                                    // or non-numeric duration drops the whole row and the three
                                    // lists stay aligned.
                                    videoPathAux.add(path);
                                    // Duration shown as mm:ss
                                    DecimalFormat format = new DecimalFormat("00");
                                    videoDurationAux.add(format.format(minutes) + ":" + format.format(seconds));
                                    videoPathSet.add(path);
                                    videoChecked.add(Boolean.FALSE);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } while (videoCursor.moveToPrevious());
                    }
                    videoCursor.close();
                    // The shared lists are replaced only after the scan completes, so they never
                    // hold a partly loaded album.
                    videoPaths.clear();
                    videoDurations.clear();
                    videoPaths.addAll(videoPathAux);
                    videoDurations.addAll(videoDurationAux);
                }
                // Runs after the refill, so the static lists already hold the tapped album when
                // the picker switches.
                fragment.picker.switchToSubFragment(fragment.albumNames.get(position));
            }
            // Returning false never claims the gesture, so the list still scrolls and its rows
            // still get touches.
            return false;
        }

        @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override public void onRequestDisallowInterceptTouchEvent(boolean b) {
        }
    }
}
