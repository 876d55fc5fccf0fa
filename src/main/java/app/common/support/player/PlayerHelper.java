package app.common.support.player;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.video.magician.filter.FilterType;

import java.util.List;

import com.daasuu.gpuv.player.GPUPlayerView;

/**
 * Small steps the preview screens share: filters on the GPU view, clip start times, players and
 * output names.
 */
public final class PlayerHelper {
    private PlayerHelper() {
    }

    public static void applyFilter(Context context, FilterType type, GPUPlayerView view) {
        view.setGlFilter(FilterType.createFilter(type, context));
    }

    public static void setTextColor(Context context, int colorRes, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    /**
     * Adds the start time of the next clip: the time so far plus the offset.
     */
    public static void addTrackStart(long total, long add, List<Long> starts) {
        starts.add(total + add);
    }

    public static void logTrackStartTimes(long total, String separator, List<Long> starts, String tag) {
        Log.e(tag, total + separator + starts);
    }

    public static void preparePlayer(MediaSource source, SimpleExoPlayer player, boolean resetPosition, boolean resetState) {
        player.prepare(source, resetPosition, resetState);
    }

    public static String buildFileName(String name, String extension) {
        return name + extension;
    }

    public static String buildIndexedFileName(String name, int index, String extension) {
        return name + index + extension;
    }

    public static String buildPath(StringBuilder folder, String separator, String name) {
        return folder.append(separator).append(name).toString();
    }

    public static StringBuilder newStringBuilder(String start) {
        return new StringBuilder(start);
    }
}
