// Stand-in for ExoPlayer 2.10's ProgressiveMediaSource (the library is not served): one local file, its length read from the file.
package com.google.android.exoplayer2.source;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.List;

public class ProgressiveMediaSource implements MediaSource {
    private final Uri uri;
    private Long durationMs;

    ProgressiveMediaSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void addWindowDurations(List<Long> durationsMs) {
        if (durationMs == null) {
            durationMs = readDuration();
        }
        durationsMs.add(durationMs);
    }

    /**
     * A file that cannot be read only gives C.TIME_UNSET here; ExoPlayer would report a source
     * error to its listeners.
     */
    private long readDuration() {
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? C.TIME_UNSET : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return C.TIME_UNSET;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public ProgressiveMediaSource createMediaSource(Uri uri) {
            return new ProgressiveMediaSource(uri);
        }
    }
}
