// Stand-in for ExoPlayer 2.10's SimpleExoPlayer (the library is not served): a clock-driven player that renders nothing.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps play state, window and position. While ready and playing, the position moves with
 * SystemClock.elapsedRealtime() times the speed; at the end of a window it goes on to the next (or back to
 * the first for a LoopingMediaSource), else the player ends. Listeners hear of it on the main looper.
 * Calls after release() are ignored.
 */
public class SimpleExoPlayer extends BasePlayer {
    /**
     * Listeners are always called on the main looper here, whereas ExoPlayer calls them on the
     * looper of the thread that made the player.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private final Runnable windowEnd = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };
    private MediaSource mediaSource;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int windowIndex;
    private double positionMs;
    private long clockMs;
    private float speed = 1f;
    private boolean released;

    SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener listener) {
        if (!released) {
            listeners.add(listener);
        }
    }

    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    /**
     * resetState is ignored here, and the state goes straight to STATE_READY, whereas ExoPlayer
     * first reports STATE_BUFFERING while the media loads.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (released) {
            return;
        }
        this.mediaSource = mediaSource;
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        }
        state = STATE_READY;
        clockMs = SystemClock.elapsedRealtime();
        postStateChanged();
        update();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (released) {
            return;
        }
        update();
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            if (state != STATE_IDLE) {
                postStateChanged();
            }
            update();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        if (released) {
            return;
        }
        update();
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
        if (state != STATE_IDLE) {
            post(listener -> listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK));
        }
        if (state == STATE_ENDED) {
            state = STATE_READY;
            postStateChanged();
        }
        update();
    }

    @Override
    public int getCurrentWindowIndex() {
        update();
        return windowIndex;
    }

    public long getCurrentPosition() {
        update();
        return (long) positionMs;
    }

    /** The length of the current window in ms, C.TIME_UNSET when it is not known. */
    public long getDuration() {
        update();
        List<Long> durations = windowDurations();
        return windowIndex < durations.size() ? durations.get(windowIndex) : C.TIME_UNSET;
    }

    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        if (released) {
            return;
        }
        update();
        speed = playbackParameters.speed;
        update();
    }

    /** The stand-in plays no sound. */
    public void setVolume(float volume) {
    }

    public void release() {
        released = true;
        state = STATE_IDLE;
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private List<Long> windowDurations() {
        List<Long> durations = new ArrayList<>();
        if (mediaSource != null) {
            mediaSource.addWindowDurations(durations);
        }
        return durations;
    }

    /** Moves the position on to now, across window ends, and sets a wake-up for the next window end. */
    private void update() {
        if (released) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        boolean moving = playWhenReady && state == STATE_READY;
        if (moving) {
            positionMs += (now - clockMs) * (double) speed;
        }
        clockMs = now;
        handler.removeCallbacks(windowEnd);
        if (!moving) {
            return;
        }
        List<Long> durations = windowDurations();
        long total = 0;
        for (long duration : durations) {
            total += duration == C.TIME_UNSET ? 0 : duration;
        }
        boolean loop = mediaSource instanceof LoopingMediaSource && total > 0;
        while (windowIndex < durations.size() && durations.get(windowIndex) != C.TIME_UNSET
                && positionMs >= durations.get(windowIndex)) {
            if (windowIndex + 1 < durations.size() || loop) {
                positionMs -= durations.get(windowIndex);
                windowIndex = (windowIndex + 1) % durations.size();
                post(listener -> listener.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION));
            } else {
                positionMs = durations.get(windowIndex);
                state = STATE_ENDED;
                postStateChanged();
                return;
            }
        }
        if (windowIndex < durations.size() && durations.get(windowIndex) != C.TIME_UNSET) {
            long left = (long) Math.ceil((durations.get(windowIndex) - positionMs) / speed);
            handler.postDelayed(windowEnd, left);
        }
    }

    private void postStateChanged() {
        final boolean playWhenReady = this.playWhenReady;
        final int state = this.state;
        post(listener -> listener.onPlayerStateChanged(playWhenReady, state));
    }

    private interface Event {
        void send(Player.EventListener listener);
    }

    private void post(final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : new ArrayList<>(listeners)) {
                    event.send(listener);
                }
            }
        });
    }
}
