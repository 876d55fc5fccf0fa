/*
 * Builds real media files with ffmpeg in one temporary folder shared by the whole test run, probes
 * them with ffprobe, and pushes the probed duration, size, rotation and audio flag into
 * ShadowMediaMetadataRetriever keyed by absolute path, so code that reads metadata sees true
 * values. project wraps probed clips into the editor's model. After registerMediaStore, addMedia
 * fills an in-memory ContentProvider that answers MediaStore queries by matching each row's stored
 * table path against the query uri. waitFor lets background work finish while stepping the paused
 * main looper.
 */
package com.video.magician;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Shared test media: short clips made with /usr/bin/ffmpeg, their real metadata fed to
 * ShadowMediaMetadataRetriever, a MediaStore provider for authority "media" answering from the
 * files a test added, and a wait that steps the paused main looper.
 */
public final class TestMedia {
    /**
     * Created by the first video or audio call and reused afterwards; both are synchronized so two
     * callers cannot both create it. Nothing here deletes the files.
     */
    private static File dir;

    /** A testsrc clip (160x120, 10 fps, with a sine track when audio), made once per name. */
    public static synchronized File video(String name, double seconds, boolean audio) throws Exception {
        if (dir == null) {
            dir = Files.createTempDirectory("testmedia").toFile();
        }
        File out = new File(dir, name);
        // Files are reused by name, so a second call with the same name returns the first file
        // even if seconds or audio differ.
        if (!out.exists()) {
            // -y overwrites and -v error limits printed output to errors, which run puts into its
            // exception message on failure.
            List<String> cmd = new ArrayList<>(Arrays.asList("/usr/bin/ffmpeg", "-v", "error", "-y",
                    "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=" + seconds));
            if (audio) {
                // A second lavfi input adds the sine as an audio stream beside the test pattern.
                cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds));
            }
            // -shortest ends the output at the shorter input, so both streams last the requested
            // seconds.
            cmd.addAll(Arrays.asList("-pix_fmt", "yuv420p", "-shortest", out.getAbsolutePath()));
            // Unlike audio, this feeds nothing to the retriever; callers use feed or project for
            // that.
            run(cmd.toArray(new String[0]));
        }
        return out;
    }

    /** A sine mp3, made once per name, with its real duration fed to the retriever. */
    public static synchronized File audio(String name, double seconds) throws Exception {
        if (dir == null) {
            dir = Files.createTempDirectory("testmedia").toFile();
        }
        File out = new File(dir, name);
        if (!out.exists()) {
            run("/usr/bin/ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                    "sine=frequency=660:duration=" + seconds, out.getAbsolutePath());
        }
        // Runs on every call, even when the file already existed, so each caller registers the
        // duration again.
        ShadowMediaMetadataRetriever.addMetadata(out.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs(out));
        return out;
    }

    /** Runs a command to its end and returns its standard output; a non-zero exit throws. */
    public static String run(String... cmd) throws Exception {
        // Stderr is merged into stdout so one reader drains both; reading to end-of-stream before
        // waitFor keeps the child from blocking on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        StringBuilder sb = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                sb.append(line).append('\n');
            }
        }
        // The message carries the command line and everything the command printed.
        if (p.waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", cmd) + "\n" + sb);
        }
        // trim drops the trailing newline, so single-value ffprobe output can be parsed directly.
        return sb.toString().trim();
    }

    /** The file's duration in ms as ffprobe reads it. */
    public static long durationMs(File file) throws Exception {
        // ffprobe prints seconds as a decimal; 1.5004 becomes 1500.4 and rounds to 1500 ms.
        return Math.round(1000 * Double.parseDouble(run("/usr/bin/ffprobe", "-v", "error",
                "-show_entries", "format=duration", "-of", "csv=p=0", file.getAbsolutePath())));
    }

    /** Feeds ShadowMediaMetadataRetriever the file's real duration, size and audio flag. */
    public static void feed(File file) throws Exception {
        String path = file.getAbsolutePath();
        // csv=p=0 prints e.g. 160,120 with no section prefix, split into width and height; this
        // needs a video stream, since without one there is no comma and no wh[1].
        String[] wh = run("/usr/bin/ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height", "-of", "csv=p=0", path).split(",");
        // Any non-empty listing of audio stream indexes means at least one audio stream exists.
        boolean audio = !run("/usr/bin/ffprobe", "-v", "error", "-select_streams", "a", "-show_entries",
                "stream=index", "-of", "csv=p=0", path).isEmpty();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs(file));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, wh[0].trim());
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, wh[1].trim());
        // Rotation is always reported as 0, whatever the file holds.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        // For a silent file HAS_AUDIO is left unset rather than given a value.
        if (audio) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        }
    }

    /** An editor project of the clips (fed to the retriever), as the editor hands it to its tools. */
    public static app.model.VideoModel project(File... clips) throws Exception {
        app.model.VideoModel model = new app.model.VideoModel();
        model.videoDetails = new ArrayList<>();
        for (File clip : clips) {
            // Each clip is fed before it enters the model, so every path in the project has
            // metadata when the activity reads it.
            feed(clip);
            app.model.VideoDetails details = new app.model.VideoDetails();
            details.path = clip.getAbsolutePath();
            // The model keeps duration as a decimal string of milliseconds, e.g. "2000".
            details.duration = "" + durationMs(clip);
            model.videoDetails.add(details);
        }
        return model;
    }

    /** "width,height" of the file's first video stream, as ffprobe reads it. */
    public static String size(File file) throws Exception {
        // The same query feed uses, returned unsplit, e.g. "160,120".
        return run("/usr/bin/ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height", "-of", "csv=p=0", file.getAbsolutePath());
    }

    /** Steps the main looper (and real time) until done, or throws after timeoutMs. */
    public static void waitFor(BooleanSupplier done, long timeoutMs) throws Exception {
        // A wall-clock deadline, not the looper's clock, so real worker threads get real time.
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            }
            // Sleeping gives worker threads time; idle then runs what they posted to the main
            // looper, which in paused mode never runs by itself.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Registers MediaProvider for authority "media" with no rows. */
    public static void registerMediaStore() {
        // rows is static and outlives a test, so each registration starts empty.
        MediaProvider.rows.clear();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /**
     * Adds a MediaStore row for file to table (e.g. MediaStore.Video.Media.EXTERNAL_CONTENT_URI or
     * MediaStore.Audio.Media.EXTERNAL_CONTENT_URI); dateAdded orders the rows.
     */
    public static void addMedia(Uri table, File file, String bucket, long durationMs, long dateAdded) {
        Map<String, Object> row = new LinkedHashMap<>();
        // Ids run 1, 2, 3 in insertion order across all tables, since size counts every row.
        row.put("_id", (long) MediaProvider.rows.size() + 1);
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", file.getName());
        // Drops the last extension only: device_track.mp3 gives device_track.
        row.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
        row.put("bucket_display_name", bucket);
        row.put("duration", durationMs);
        row.put("date_added", dateAdded);
        row.put("_size", file.length());
        // query matches rows by this uri path; it is not among the default columns returned.
        row.put("table", table.getPath());
        MediaProvider.rows.add(row);
    }

    /**
     * Answers queries on a table's uri from the rows added to it: a selection "column =?" (or
     * "column=?") with its argument filters, and the sort order names one column (ASC or DESC).
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Shared by every provider instance and filled directly by addMedia; insert, update and
         * delete never touch it.
         */
        static final List<Map<String, Object>> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> row : rows) {
                // Only an exact path match counts, so a uri with an id appended, such as
                // .../media/7, finds no row.
                if (!row.get("table").equals(uri.getPath())) {
                    continue;
                }
                // Only one placeholder is honoured: the column is the text before the first =,
                // compared as a string with selectionArgs[0], so "_id = ?" with "3" matches the
                // row whose _id is 3. A selection without ? is ignored.
                if (selection != null && selection.contains("?")) {
                    String column = selection.substring(0, selection.indexOf('=')).trim();
                    if (!String.valueOf(row.get(column)).equals(selectionArgs[0])) {
                        continue;
                    }
                }
                found.add(row);
            }
            if (sortOrder != null && !sortOrder.trim().isEmpty()) {
                // "date_added DESC" splits into column and direction; anything but DESC sorts
                // ascending.
                final String[] order = sortOrder.trim().split("\\s+");
                // Numbers compare as longs, anything else as strings; the type of x's value
                // decides, so a missing column compares as the string "null".
                Comparator<Map<String, Object>> byColumn = (x, y) -> x.get(order[0]) instanceof Number
                        ? Long.compare(((Number) x.get(order[0])).longValue(), ((Number) y.get(order[0])).longValue())
                        : String.valueOf(x.get(order[0])).compareTo(String.valueOf(y.get(order[0])));
                found.sort(order.length > 1 && order[1].equalsIgnoreCase("DESC") ? byColumn.reversed() : byColumn);
            }
            // With no projection the eight columns addMedia writes are returned; an unknown
            // projected column yields null cells.
            String[] columns = projection != null ? projection
                    : new String[]{"_id", "_data", "_display_name", "title", "bucket_display_name", "duration", "date_added", "_size"};
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Map<String, Object> row : found) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = row.get(columns[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Only queries are answered; writes return null or 0 and change nothing.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
