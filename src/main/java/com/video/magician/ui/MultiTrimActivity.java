/*
 * Previews a sequence of local video clips as one timeline, lets the user pick a range on it, and
 * cuts that range out with FFmpeg. onCreate builds one ExoPlayer over all clips through a
 * ConcatenatingMediaSource. It records where each clip starts on the shared timeline in
 * videoDetails.trackStartTimes, and applies the model's speed step, filter, ratio and optional
 * separate audio track. seekToTimelinePosition, getSegmentIndex and getSegmentOffset turn timeline
 * positions into a clip index and an offset inside that clip, and all three depend on
 * trackStartTimes being filled first. Trimming rewrites the model's clip entries to the chosen
 * sub-ranges, cuts the first entry in startTrim, and gives the FFmpeg handler the last entry's
 * index. Public fields and static helpers hold the state that the separate callback classes, each
 * built with this activity, work with.
 */
package com.video.magician.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.LongSparseArray;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.video.magician.R;
import com.video.magician.view.SquareRelativeLayout;
import com.video.magician.view.rangeview.RangeView;

import d.u.AppUtils;

import app.common.support.player.PlayerHelper;
import com.video.magician.filter.FilterType;
import app.model.VideoDetails;
import app.model.VideoModel;
import app.editor.callbacks.MultiTrimRangeListener;
import app.editor.callbacks.MultiTrimThumbnailRunnable;
import app.editor.callbacks.MultiTrimProgressUpdater;
import app.editor.callbacks.MultiTrimResetRunnable;
import app.editor.callbacks.MultiTrimFfmpegHandler;
import app.editor.callbacks.MultiTrimRetryClickListener;
import app.editor.callbacks.MultiTrimLayoutRunnable;
import app.editor.callbacks.MultiTrimAspectRunnable;
import app.editor.callbacks.MultiTrimSaveRunnable;
import app.editor.callbacks.MultiTrimPlayerListener;

import com.daasuu.gpuv.player.GPUPlayerView;

import nl.bravobit.ffmpeg.FFmpeg;
import nl.bravobit.ffmpeg.FFtask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Click handling for play/pause, replay, cancel and trim goes through onClick. Player events,
 * range changes, thumbnails, progress, reset, retry and FFmpeg results go to separate callback
 * classes that are each constructed with this activity.
 */
public class MultiTrimActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView progressText;
    public VideoModel videoDetails;
    public TextView currentTimeText, endTimeText, startTimeText;
    public ImageView trimButton,playPauseButton,replayButton;

    public SquareRelativeLayout bottomLayout;
    public RelativeLayout playControlLayout;
    public SeekBar playerSeekBar;
    public GPUPlayerView gpuImageView;
    public RelativeLayout videoContainer;
    public RangeView rangeView;
    public BottomSheetDialog trimSheetDialog;
    /**
     * Created as the activity is built, so it is bound to the main looper. It carries only the
     * progress updater, which pausePlayback removes by reference.
     */
    public Handler uiHandler = new Handler();
    /**
     * The updater most recently posted by startPlayback. pausePlayback removes exactly this
     * instance.
     */
    public Runnable progressRunnable;
    public LinearLayout frameView;
    public RelativeLayout emptyLayout, adContainer, emptyContainer;
    public ImageView stickerImageView, textStickerImageView, cancelButton;
    /**
     * Carries the end-of-selection reset runnable. pausePlayback clears everything queued on it at
     * once.
     */
    public Handler progressHandler;
    /**
     * Factor from media time to wall-clock time at the preview speed: 4 when the player runs at
     * 0.25x, 0.25 when it runs at 4x, and 1 when no speed step matched.
     */
    public float playbackSpeed = 1f;
    /**
     * Captures the clock after "time=" in an FFmpeg line. \w does not match '.', so
     * "time=00:01:05.20" yields "00:01:05" and the fraction of a second is dropped.
     */
    public Pattern timePattern = Pattern.compile("time=([\\d\\w:]+)");
    /**
     * Start state for both players; false means they load paused.
     */
    public boolean playWhenReady = false;
    public SimpleExoPlayer videoPlayer, audioPlayer;
    /**
     * Length in whole seconds that FFmpeg progress is measured against. The trim branch of onClick
     * sets it before startTrim runs.
     */
    public long totalSeconds;
    /**
     * Read from the "from" extra. The model is loaded only when this is 0; any other value leaves
     * videoDetails null, so onCreate shows an error and finishes.
     */
    public int sourceMode;
    /**
     * Last percentage stored by getProgress for any mode other than 0.
     */
    public float progressPercent;
    /**
     * Handle of the FFmpeg job started by startTrim.
     */
    public FFtask ffmpegTask;

    /**
     * Builds the whole preview from the model in the intent. The order matters: trackStartTimes is
     * set before the player listener, the range listener and the seeks that read timeline
     * positions. duration and endTime are filled from the clip durations near the end. A clip
     * duration that is not a decimal long makes Long.parseLong throw, and the activity fails to
     * start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is shown, both during preview and while the trim
        // sheet waits on FFmpeg.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_trim);

        // getExtras() must be non-null; an intent without extras makes this line throw.
        sourceMode = getIntent().getExtras().getInt("from");
        if (sourceMode == 0)
            videoDetails = (VideoModel) getIntent().getExtras().getSerializable("path");

        progressHandler = new Handler();
        if (videoDetails != null && !videoDetails.equals("")) {

            try {
                // This snapshot is taken before the trim step replaces videoDetails.videoDetails
                // and edits its entries, so it copies the entries too.
                ByteArrayOutputStream snapshot = new ByteArrayOutputStream();
                ObjectOutputStream snapshotOut = new ObjectOutputStream(snapshot);
                snapshotOut.writeObject(videoDetails);
                snapshotOut.flush();
                originalDetails = (VideoModel) new ObjectInputStream(new ByteArrayInputStream(snapshot.toByteArray())).readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
            frameView = findViewById(R.id.frameView);
            rangeView = findViewById(R.id.rangeView);
            bottomLayout = findViewById(R.id.lay_bottom);
            playControlLayout=findViewById(R.id.lay_play_control);
            playPauseButton=findViewById(R.id.iv_play_pause);
            replayButton=findViewById(R.id.iv_replay);

            startTimeText = findViewById(R.id.start_time);
            currentTimeText = findViewById(R.id.current_time);
            endTimeText = findViewById(R.id.end_time);
            playerSeekBar = findViewById(R.id.player_seekBar);
            trimButton = findViewById(R.id.iv_trim);
            videoContainer = findViewById(R.id.videoview_1);

            playPauseButton.setOnClickListener(this);
            replayButton.setOnClickListener(this);
            trimButton.setOnClickListener(this);
            // Queued on the UI thread, so it runs after onCreate returns.
            bottomLayout.post(new MultiTrimAspectRunnable(this));

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // On a fresh activity videoPlayer is null, so this always builds the GL preview view
            // and its player, paused at window 0, and adds the view to the container.
            if (videoPlayer == null) {
                gpuImageView = new GPUPlayerView(this);
                videoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this), new DefaultTrackSelector(), new DefaultLoadControl());
                gpuImageView.setPlayer(videoPlayer);
                gpuImageView.onResume();
                videoPlayer.setPlayWhenReady(playWhenReady);
                videoPlayer.seekTo(0, 0);
                videoContainer.addView(gpuImageView);
            }
            // Each clip becomes one window of the concatenated source, in list order, so a window
            // index equals an index into videoDetails.videoDetails.
            List<VideoDetails> videoTracks = videoDetails.videoDetails;
            ArrayList<Long> videoTrackStartTimeList = new ArrayList<>();
            MediaSource[] mediaSources = new MediaSource[videoTracks.size()];
            // Running sum of clip durations in ms. After clip i it is the timeline position where
            // clip i+1 starts, e.g. durations 5000 and 7000 give 5000, then 12000.
            long trackStartTimeTotal = 0;
            for (int i = 0; i < videoTracks.size(); i++) {
                //set first time
                if (i == 0) {
                    videoTrackStartTimeList.add(0L);
                }
                DataSource.Factory tempdataSourceFactory = new FileDataSourceFactory();
                MediaSource videoTrackSource = new ProgressiveMediaSource.Factory(tempdataSourceFactory).createMediaSource(Uri.parse(videoTracks.get(i).path));
                mediaSources[i] = videoTrackSource;
                //track playback positions
                trackStartTimeTotal += Long.parseLong(videoTracks.get(i).duration);

                // The last clip's end is not the start of anything. So the list gets 0 for the
                // first clip, then one addTrackStart call with the running total for each later
                // clip.
                if (i < videoTracks.size() - 1) {
                    PlayerHelper.addTrackStart(trackStartTimeTotal,1L,videoTrackStartTimeList);
                }
            }
            videoDetails.trackStartTimes=videoTrackStartTimeList;
            MediaSource videoSource = new ConcatenatingMediaSource(mediaSources);

            // resetPosition true puts playback at the start of the first window; resetState false
            // keeps other player state.
            videoPlayer.prepare(videoSource, true, false);
            playPauseButton.setImageResource(R.mipmap.ic_play_player);

            // With a separate audio file, a second player plays that file and the video player is
            // muted, so only the file is heard. Both players follow playWhenReady.
            if (videoDetails.audioPath!=null&&!videoDetails.audioPath.isEmpty()) {
                audioPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this), new DefaultTrackSelector(), new DefaultLoadControl());
                audioPlayer.setPlayWhenReady(playWhenReady);
                audioPlayer.seekTo(0, 0);

                DataSource.Factory dataSourceFactory = new FileDataSourceFactory();
                PlayerHelper.preparePlayer(new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoDetails.audioPath)),audioPlayer,true,false);
                videoPlayer.seekTo(videoPlayer.getCurrentPosition());
                videoPlayer.setPlayWhenReady(playWhenReady);
                videoPlayer.setVolume(0f);
            }

            // speedMotion selects one of four fixed steps by exact float compare; any other value
            // leaves the player at normal speed and playbackSpeed at 1. playbackSpeed is the
            // inverse of the player speed: 0 gives 0.25x and 4, 25 gives 0.5x and 2, 75 gives 2x
            // and 0.5, and 100 gives 4x and 0.25. Pitch stays at 1 throughout.
            if (videoDetails.speedMotion == 0f) {
                PlaybackParameters param = new PlaybackParameters(0.25f, 1f);
                videoPlayer.setPlaybackParameters(param);
                videoPlayer.seekTo(0,0L);
                playbackSpeed = 4f;
            } else if (videoDetails.speedMotion == 25f) {
                PlaybackParameters param = new PlaybackParameters(0.5f, 1f);
                videoPlayer.setPlaybackParameters(param);
                videoPlayer.seekTo(0,0L);
                playbackSpeed = 2f;
            } else if (videoDetails.speedMotion == 75f) {
                PlaybackParameters param = new PlaybackParameters(2f, 1f);
                videoPlayer.setPlaybackParameters(param);
                videoPlayer.seekTo(0,0L);
                playbackSpeed = 0.5f;
            } else if (videoDetails.speedMotion == 100f) {
                PlaybackParameters param = new PlaybackParameters(4f, 1f);
                videoPlayer.setPlaybackParameters(param);
                videoPlayer.seekTo(0,0L);
                playbackSpeed = 0.25f;
            }

            // Maps the model's filter number to a FilterType. 0 and any number outside 1 to 32
            // both give the default filter.
            FilterType filterId = FilterType.DEFAULT;
            switch (videoDetails.filter) {
                case 0:
                    PlayerHelper.applyFilter(this,filterId,gpuImageView);
                    break;
                case 1:
                    PlayerHelper.applyFilter(this, FilterType.SEPIA,gpuImageView);
                    break;
                case 2:
                    PlayerHelper.applyFilter(this, FilterType.INVERT,gpuImageView);
                    break;
                case 3:
                    PlayerHelper.applyFilter(this, FilterType.HAZE,gpuImageView);
                    break;
                case 4:
                    PlayerHelper.applyFilter(this, FilterType.GRAY_SCALE,gpuImageView);
                    break;
                case 5:
                    PlayerHelper.applyFilter(this, FilterType.GAUSSIAN_FILTER,gpuImageView);
                    break;
                case 6:
                    PlayerHelper.applyFilter(this, FilterType.SHARP,gpuImageView);
                    break;
                case 7:
                    PlayerHelper.applyFilter(this, FilterType.MONOCHROME,gpuImageView);
                    break;
                case 8:
                    PlayerHelper.applyFilter(this, FilterType.BRIGHTNESS,gpuImageView);
                    break;
                case 9:
                    PlayerHelper.applyFilter(this, FilterType.CONTRAST,gpuImageView);
                    break;
                case 10:
                    PlayerHelper.applyFilter(this, FilterType.CROSS_HATCH,gpuImageView);
                    break;
                case 11:
                    PlayerHelper.applyFilter(this, FilterType.EXPOSURE,gpuImageView);
                    break;
                case 12:
                    PlayerHelper.applyFilter(this, FilterType.GAMMA,gpuImageView);
                    break;
                case 13:
                    PlayerHelper.applyFilter(this, FilterType.HALFTONE,gpuImageView);
                    break;
                case 14:
                    PlayerHelper.applyFilter(this, FilterType.HIGHLIGHTSHADOW,gpuImageView);
                    break;
                case 15:
                    PlayerHelper.applyFilter(this, FilterType.HUE,gpuImageView);
                    break;
                case 16:
                    PlayerHelper.applyFilter(this, FilterType.BILATERAL_BLUR,gpuImageView);
                    break;
                case 17:
                    PlayerHelper.applyFilter(this, FilterType.BOX_BLUR,gpuImageView);
                    break;
                case 18:
                    PlayerHelper.applyFilter(this, FilterType.SPHERE_REFRACTION,gpuImageView);
                    break;
                case 19:
                    PlayerHelper.applyFilter(this, FilterType.POSTERSIZE,gpuImageView);
                    break;
                case 20:
                    PlayerHelper.applyFilter(this, FilterType.PIXELEATION,gpuImageView);
                    break;
                case 21:
                    PlayerHelper.applyFilter(this, FilterType.RGB,gpuImageView);
                    break;
                case 22:
                    PlayerHelper.applyFilter(this, FilterType.RGB_R,gpuImageView);
                    break;
                case 23:
                    PlayerHelper.applyFilter(this, FilterType.RGB_G,gpuImageView);
                    break;
                case 24:
                    PlayerHelper.applyFilter(this, FilterType.SATURATION,gpuImageView);
                    break;
                case 25:
                    PlayerHelper.applyFilter(this, FilterType.SOLARIZE,gpuImageView);
                    break;
                case 26:
                    PlayerHelper.applyFilter(this, FilterType.SWIRL,gpuImageView);
                    break;
                case 27:
                    PlayerHelper.applyFilter(this, FilterType.VIBRANCE,gpuImageView);
                    break;
                case 28:
                    PlayerHelper.applyFilter(this, FilterType.WeakPixel,gpuImageView);
                    break;
                case 29:
                    PlayerHelper.applyFilter(this, FilterType.ZOOMBLUR,gpuImageView);
                    break;
                case 30:
                    PlayerHelper.applyFilter(this, FilterType.VIGNETTE,gpuImageView);
                    break;
                case 31:
                    PlayerHelper.applyFilter(this, FilterType.BULGE_DISTORTION,gpuImageView);
                    break;
                case 32:
                    PlayerHelper.applyFilter(this, FilterType.CGA_COLORSPACE,gpuImageView);
                    break;

                default:
                    PlayerHelper.applyFilter(this, filterId,gpuImageView);
                    break;
            }

            gpuImageView.setRatio(videoDetails.ratio);
            // Queued on the UI thread, so it runs after onCreate returns and frameView is
            // attached.
            frameView.post(new MultiTrimSaveRunnable(this));


            // Attached only after the source is prepared and trackStartTimes is stored, so the
            // listener can already map windows to timeline positions.
            videoPlayer.addListener(new MultiTrimPlayerListener(this));
            videoPlayer.seekTo(1L);

            // The range listener gets this activity. It is attached before the range bounds are
            // set below, so it may see those calls.
            rangeView.setRangeValueChangeListener(new MultiTrimRangeListener(this));

            emptyLayout = findViewById(R.id.layempty);
            emptyContainer = findViewById(R.id.lay_empty);
            adContainer = findViewById(R.id.ad_container);
            stickerImageView = findViewById(R.id.iv_sticker_image);
            textStickerImageView = findViewById(R.id.iv_Textsticker_image);

            // Each image view is filled only when its path is non-empty; otherwise it keeps what
            // the layout gives it.
            if (videoDetails.watermarkPath != null && videoDetails.watermarkPath.length() != 0) {
                Uri imageUri = Uri.parse(videoDetails.watermarkPath);
                stickerImageView.setImageURI(imageUri);
            }

            if (videoDetails.thumbnailPath != null && videoDetails.thumbnailPath.length() != 0) {
                Uri imageUri = Uri.parse(videoDetails.thumbnailPath);
                textStickerImageView.setImageURI(imageUri);
            }

            cancelButton = findViewById(R.id.iv_cancel);
            cancelButton.setOnClickListener(this);

            // Same sum as trackStartTimeTotal above. It is stored as both duration and endTime, so
            // the initial selection is the whole timeline: clips of 5000, 7000 and 6000 ms give
            // 18000.
            long totalDuration = 0;
            for (int i = 0; i < videoDetails.videoDetails.size(); i++) {
                totalDuration += Long.parseLong(videoDetails.videoDetails.get(i).duration);
            }
            videoDetails.duration = totalDuration;
            videoDetails.endTime = totalDuration;

            // Range bounds are in ms of media time, from 0 to the total, and start fully selected.
            rangeView.setMaxValue(totalDuration);
            rangeView.setMinValue(0f);
            rangeView.setRange(0f, videoDetails.duration);

            startTimeText.setText(AppUtils.formatTime(0L));
            // The end label shows wall-clock length at preview speed: 18000 ms with playbackSpeed
            // 4 displays the time for 72000 ms.
            endTimeText.setText(AppUtils.formatTime((long) (videoDetails.duration * playbackSpeed)));
            currentTimeText.setText(AppUtils.formatTime(0L));
            emptyLayout.post(new MultiTrimLayoutRunnable(this));
            adContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top,
                                           int right, int bottom,
                                           int oldLeft, int oldTop,
                                           int oldRight, int oldBottom) {

                    // This runs only when the ad height changes, so repeated layout passes do not
                    // shrink the spacer again. The spacer becomes its first height minus the ad's,
                    // clamped at 0; 300 and 120 give 180.
                    if (adHeight != adContainer.getHeight()) {
                        adHeight = adContainer.getHeight();
                        if (emptyHeight == 0) {
                            emptyHeight = emptyContainer.getHeight();
                        }
                        int heightDiff = emptyHeight - adHeight;
                        if (heightDiff < 0) {
                            emptyContainer.getLayoutParams().height = 0;
                        } else {
                            emptyContainer.getLayoutParams().height = heightDiff;
                        }
                        emptyContainer.requestLayout();
                    }
                }
            });
        } else {
            // Reached when sourceMode is not 0 or the extra held null. finish ends the activity
            // before it is shown.
            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Deep copy of the model as received, made in onCreate before the trim step rewrites the clip
     * entries. It stays null if the copy threw.
     */
    public VideoModel originalDetails;

    /**
     * Converts a timeline position in ms to a window index and an offset inside that window by
     * taking the last clip start strictly below the position. With starts [0, 5000, 12000], 7000
     * gives window 1 at 2000, 5000 gives window 0 at 5000 (the end of the first clip), and 0 gives
     * window 0 at 0. Requires trackStartTimes to be set and videoPlayer to be non-null.
     */
    public static void seekToTimelinePosition(MultiTrimActivity activity, long timeLinePosition) {
        int videoIndex = 0;
        long videoSeekPosition = 0;

        // The loop stops at the first start that is not below the position, so it relies on the
        // list being in ascending order.
        for (int i = 0; i < activity.videoDetails.trackStartTimes.size(); i++) {
            long currentTrackTime = activity.videoDetails.trackStartTimes.get(i);
            if (timeLinePosition > currentTrackTime) {
                videoIndex = i;
                videoSeekPosition = timeLinePosition - currentTrackTime;
            } else {
                break;
            }
        }
        Log.e("seekplayer", videoIndex + " : " + videoSeekPosition);
        activity.videoPlayer.seekTo(videoIndex, videoSeekPosition);
    }

    /**
     * Parses the "time=" value of an FFmpeg output line and converts it
     * to a percentage of the total trim length.
     */
    public static float getProgress(MultiTrimActivity activity, String message, int mode) {
        // Only FFmpeg stats lines contain "speed"; any other line, or one whose clock fails to
        // parse, gives 0.
        if (message.contains("speed")) {
            try {
                Matcher matcher = activity.timePattern.matcher(message);
                matcher.find();
                String tempTime = String.valueOf(matcher.group(1));
                Log.d("setprogress", "getProgress: tempTime " + tempTime);
                String[] timeParts = tempTime.split(":");
                // Converts hours, minutes and seconds to total seconds: "00:01:05" gives 65, and
                // with totalSeconds 130 that is 50%.
                long currentSeconds = TimeUnit.HOURS.toSeconds(Long.parseLong(timeParts[0]))
                        + TimeUnit.MINUTES.toSeconds(Long.parseLong(timeParts[1])) + Long.parseLong(timeParts[2]);
                // This is float division, so totalSeconds of 0 gives Infinity, or NaN when
                // currentSeconds is also 0, rather than an exception.
                float percent = currentSeconds * 100f / activity.totalSeconds;
                // Mode 0 only computes the value; any other mode also stores it in
                // progressPercent.
                if (mode == 0) {
                    return percent;
                }
                Log.d("setprogress", "currentTime -> " + currentSeconds + "s % -> " + percent);
                activity.progressPercent = percent;
                return percent;
            } catch (Exception e) {
                // unparsable line, reported as no progress
            }
        }
        return 0f;
    }

    /**
     * Routes the four buttons registered in onCreate by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_play_pause:
                // getPlayWhenReady serves as the toggle state; the two helpers also switch the
                // button icon.
                if (videoPlayer.getPlayWhenReady()) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
                break;
            case R.id.iv_replay:
                if (videoPlayer.getPlayWhenReady()) {
                    pausePlayback();
                    // Replay moves to the selection start on the timeline and moves the audio to 0.
                    // Playback resumes only if it was already playing.
                    seekToTimelinePosition(this, videoDetails.startTime);
                    if (audioPlayer!=null) {
                        audioPlayer.seekTo(0);
                    }
                    startPlayback();
                } else {
                    pausePlayback();
                    seekToTimelinePosition(this, videoDetails.startTime);
                    if (audioPlayer!=null) {
                        audioPlayer.seekTo(0);
                    }
                }
                break;
            case R.id.iv_cancel:
                onBackPressed();
                break;
            // Trim needs at least 1000 ms selected. It rewrites each affected clip entry in place,
            // so the objects in videoDetails.videoDetails change even though a new list is built;
            // originalDetails keeps the earlier values.
            case R.id.iv_trim:
                pausePlayback();
                long startPosition = videoDetails.startTime;
                long endPosition = videoDetails.endTime;
                if (endPosition - startPosition >= 1000) {
                    // Both ends map to a clip index and offset by the same rule as
                    // seekToTimelinePosition. With starts [0, 5000, 12000] and clips of 5000, 7000
                    // and 6000, a selection from 3000 to 14000 gives indexes 0 and 2 with offsets
                    // 3000 and 2000.
                    int startIndex = getSegmentIndex(videoDetails.startTime);
                    int endIndex = getSegmentIndex(videoDetails.endTime);
                    ArrayList<VideoDetails> videoTracks = new ArrayList<>();
                    // When both ends fall in the same clip, a single entry is cut from the start
                    // offset to the end offset.
                    if (startIndex == endIndex) {
                        VideoDetails details = videoDetails.videoDetails.get(startIndex);
                        details.starttime = getSegmentOffset(videoDetails.startTime);
                        details.endtime = getSegmentOffset(videoDetails.endTime);
                        details.duration = String.valueOf(videoDetails.duration);
                        videoTracks.add(details);
                    } else {
                        // When the ends fall in different clips, the first keeps its start offset
                        // up to its own end, the last keeps 0 up to the end offset, and any clip
                        // between is kept whole. The example above gives 3000 to 5000, 0 to 7000
                        // and 0 to 2000.
                        for (int i = startIndex; i <= endIndex; i++) {
                            if (startIndex == i) {
                                VideoDetails tempVideoDetail = videoDetails.videoDetails.get(i);
                                tempVideoDetail.starttime = getSegmentOffset(videoDetails.startTime);
                                // The clip end comes from the duration string, which must parse as
                                // a long.
                                tempVideoDetail.endtime = Long.parseLong(tempVideoDetail.duration);
                                tempVideoDetail.duration = String.valueOf(tempVideoDetail.endtime - tempVideoDetail.starttime);
                                videoTracks.add(tempVideoDetail);
                            } else if (endIndex == i) {
                                VideoDetails tempVideoDetail = videoDetails.videoDetails.get(i);
                                tempVideoDetail.starttime = 0;
                                tempVideoDetail.endtime = getSegmentOffset(videoDetails.endTime);
                                tempVideoDetail.duration = String.valueOf(tempVideoDetail.endtime);
                                videoTracks.add(tempVideoDetail);
                            } else {
                                VideoDetails tempVideoDetail = videoDetails.videoDetails.get(i);
                                tempVideoDetail.starttime = 0;
                                tempVideoDetail.endtime = Long.parseLong(tempVideoDetail.duration);
                                tempVideoDetail.duration = String.valueOf(tempVideoDetail.endtime - tempVideoDetail.starttime);
                                videoTracks.add(tempVideoDetail);
                            }
                        }
                    }
                    // From here the model lists only the kept clips, in timeline order.
                    videoDetails.videoDetails=videoTracks;
                    View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_trim, null);
                    trimSheetDialog = new BottomSheetDialog(this);
                    // Not cancelable, so neither back nor an outside tap closes the sheet. Its
                    // retry button and progress text are taken from the inflated view.
                    trimSheetDialog.setCancelable(false);
                    trimSheetDialog.setContentView(sheetView);
                    trimSheetDialog.show();
                    Button btn_retry = sheetView.findViewById(R.id.btn_ratio_submit);
                    progressText = sheetView.findViewById(R.id.tv_progress);
                    btn_retry.setOnClickListener(new MultiTrimRetryClickListener(this));
                    Log.e("list videoDetails", "onClick: " + videoTracks.toString());

                    // totalSeconds adds the kept length of the first entry and, when there are
                    // several, of the last entry. The example gives 2000 + 2000 = 4000 ms, so 4 s;
                    // toSeconds truncates, so 5999 ms would become 5.
                    int size=videoTracks.size()-1;
                    long endTime=videoDetails.videoDetails.get(0).endtime- videoDetails.videoDetails.get(0).starttime;
                    if(size!=0)
                    endTime+=videoDetails.videoDetails.get(size).endtime- videoDetails.videoDetails.get(size).starttime;

                    totalSeconds = TimeUnit.MILLISECONDS.toSeconds(endTime);
                    // Only the first entry is cut here. The handler is given the last entry's
                    // index, which is the list size minus 1.
                    startTrim(videoTracks.get(0), videoTracks.size() - 1);
                } else {
                    Toast.makeText(getApplicationContext(), "Select atleast Minimum 1 Second", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Posts the thumbnail runnable with the given bitmaps to the UI thread, so any thread can call
     * it.
     */
    public static void runOnUi(MultiTrimActivity activity, LongSparseArray<Bitmap> bitmapList) {
        activity.runOnUiThread(new MultiTrimThumbnailRunnable(activity, bitmapList));
    }

    /**
     * Pauses both players and stops both scheduled tasks. The whole body is guarded on
     * videoPlayer, so it does nothing after onBackPressed has released and nulled the player.
     */
    public void pausePlayback() {
        if (videoPlayer!=null) {
            videoPlayer.setPlayWhenReady(false);
            playPauseButton.setImageResource(R.mipmap.ic_play_player);
            // removeCallbacksAndMessages(null) drops everything queued on progressHandler,
            // including any pending reset runnable.
            progressHandler.removeCallbacksAndMessages(null);
            uiHandler.removeCallbacks(progressRunnable);
            playerSeekBar.setVisibility(View.INVISIBLE);
            if (audioPlayer!=null) {
                audioPlayer.setPlayWhenReady(false);
            }
        }
    }

    /**
     * Unlike pausePlayback, this assumes videoPlayer is non-null. Each call posts a new reset
     * runnable and overwrites progressRunnable, so pausePlayback's removeCallbacks can remove only
     * the latest updater.
     */
    public void startPlayback() {
        videoPlayer.setPlayWhenReady(true);
        playPauseButton.setImageResource(R.mipmap.ic_pause_player);
        // Schedules the end-of-selection reset for the remaining time at the preview speed:
        // endTime 10000 and position 4000 give 6000 ms at 1x, 12000 ms at 0.5x. A negative delay
        // makes the Handler run it at once.
        progressHandler.postDelayed(new MultiTrimResetRunnable(this), (long) ((videoDetails.endTime - getCurrentTimelinePosition()) * playbackSpeed));
        progressRunnable=new MultiTrimProgressUpdater(this);
        // A delay of 0 starts the updater on the next pass of the main looper.
        uiHandler.postDelayed(progressRunnable, 0);
        playerSeekBar.setVisibility(View.VISIBLE);
        if (audioPlayer!=null) {
            audioPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Returns the timeline position in ms: the start of the current clip plus the player's
     * position inside its window. For example, currentSegment 1 with a start of 5000 and the
     * player at 1500 gives 6500. If the lookup throws, as with a null trackStartTimes or
     * currentSegment out of range, the raw window position is returned.
     */
    public final long getCurrentTimelinePosition() {
        try {
            return videoDetails.trackStartTimes.get(currentSegment) + videoPlayer.getCurrentPosition();
        } catch (Exception e) {
            return videoPlayer.getCurrentPosition();
        }
    }

    /**
     * Index of the clip being played. getCurrentTimelinePosition uses it to pick the clip start,
     * so it has to match the player's current window.
     */
    public int currentSegment = 0;

    /**
     * Runs the same scan as seekToTimelinePosition and returns only the window index. A position
     * exactly on a clip start counts as the end of the earlier clip, and an empty list gives 0.
     */
    public final int getSegmentIndex(long timeLineValue) {
        int videoIndex = 0;
        for (int i = 0; i < videoDetails.trackStartTimes.size(); i++) {
            long currentTrackTime = videoDetails.trackStartTimes.get(i);
            if (timeLineValue > currentTrackTime) {
                videoIndex = i;
            } else {
                break;
            }
        }
        return videoIndex;
    }

    /**
     * Offset part of the same scan: 7000 with starts [0, 5000, 12000] gives 2000, while 0 or an
     * empty list gives 0.
     */
    public final long getSegmentOffset(long timeLineValue) {
        long videoSeekPosition = 0;
        for (int i = 0; i < videoDetails.trackStartTimes.size(); i++) {
            long currentTrackTime = videoDetails.trackStartTimes.get(i);
            if (timeLineValue > currentTrackTime) {
                videoSeekPosition = timeLineValue - currentTrackTime;
            } else {
                break;
            }
        }

        return videoSeekPosition;
    }

    /**
     * Last ad container height the layout listener acted on. Starting at 0 means the first
     * non-zero height triggers an adjustment.
     */
    public int adHeight = 0;
    // The spacer's height before the ad first shrank it, read once.
    public int emptyHeight = 0;

    /**
     * Cuts one clip entry to a new file under the cache folder with FFmpeg and rewrites the entry
     * to describe that file. The parameter shadows the activity's videoDetails field, so every
     * videoDetails in this method is the single VideoDetails entry, not the model. Path, start,
     * end and duration are changed when the job is started, not when it finishes; index is passed
     * on to the result handler.
     */
    public final void startTrim(VideoDetails videoDetails, int index) {
        // Output goes to a ".caches" folder under external storage. If that folder cannot be
        // created, no trim runs and the job ends as a failed trim does.
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator  + ".caches");
        boolean success = true;
        if (!folder.exists()) {
            success = folder.mkdirs();
        }

        if (success) {
            // The extension is the text from the last dot on, such as ".mp4". A path with no dot
            // makes substring(-1) throw.
            String extension = videoDetails.path.substring(videoDetails.path.lastIndexOf("."));
            String timeStamp = AppUtils.timeStamp();

            File finalDest = null;

            String tempDestVideoPath;
            // A .webm or .mkv source gets a .mp4 output name; every other extension is kept as it
            // is.
            if (extension.equals(".webm") || extension.equals(".mkv")) {
                String mp4ext = ".mp4";
                tempDestVideoPath = PlayerHelper.buildFileName(timeStamp, mp4ext);
                finalDest = new File(folder, tempDestVideoPath);
            } else {
                tempDestVideoPath = PlayerHelper.buildFileName(timeStamp, extension);
                finalDest = new File(folder, tempDestVideoPath);
            }

            int fileNo = 0;
            // Adds a rising number to the name until no file of that name exists in the folder, so
            // an earlier output is never overwritten, even when timestamps repeat.
            while (finalDest.exists()) {
                fileNo++;

                if (extension.equals(".webm") || extension.equals(".mkv")) {
                    String mp4ext = ".mp4";
                    tempDestVideoPath = PlayerHelper.buildIndexedFileName(timeStamp, fileNo, mp4ext);
                    finalDest = new File(folder, tempDestVideoPath);
                } else {
                    tempDestVideoPath = PlayerHelper.buildIndexedFileName(timeStamp, fileNo, extension);
                    finalDest = new File(folder, tempDestVideoPath);
                }
            }

            final String srcVideoPath = videoDetails.path;
            final String destVideoPath1 = finalDest.getAbsolutePath();
            Log.d("startTrim", "startTrim: src: " + srcVideoPath);
            Log.d("startTrim", "startTrim: dest: " + destVideoPath1);
            Log.d("startTrim", "startTrim: startMs: " + videoDetails.starttime);
            Log.d("startTrim", "startTrim: endMs: " + videoDetails.endtime);

            // These values go to -b:a, -ac, -ar, -b:v and -vcodec in the command below; FFmpeg
            // reads the bitrates as bits per second.
            String audioBitrate = "48000";
            String audioSampleRate = "22050";
            String audioChannel = "2";
            String videoBitrate = "2097152";
            String videoCodec = "mpeg4";

            // The entry now names the output file. The source path survives only in srcVideoPath,
            // which the command uses.
            videoDetails.path = destVideoPath1;
            // The command is built from the incoming start and end before the lines below rewrite
            // them, so those fields must not be reset first. -ss before -i seeks the input. Both
            // times are seconds with their fraction: starttime 2500 and endtime 8000 give
            // "-ss 2.5" and "-t 5.5".
            String[] complexCommand = {"-ss", "" + videoDetails.starttime / 1000.0, "-y", "-i", srcVideoPath, "-preset", "ultrafast", "-t", "" + (videoDetails.endtime - videoDetails.starttime) / 1000.0, "-vcodec", videoCodec, "-b:v", videoBitrate, "-b:a", audioBitrate, "-ac", audioChannel, "-ar", audioSampleRate, destVideoPath1};
            Log.e("executeCutVideoCommand", "executeCutVideoCommand: " + Arrays.toString(complexCommand));
            // Rebases the entry on the output file: a cut from 2500 to 8000 becomes starttime 0,
            // endtime 5500 and duration "5500".
            videoDetails.duration = String.valueOf(videoDetails.endtime - videoDetails.starttime);
            videoDetails.starttime = 0L;
            videoDetails.endtime = Long.parseLong(videoDetails.duration);
            Log.e("executeCutVideoCommand", "executeCutVideoCommand: " + Arrays.toString(complexCommand));
            // The returned task is kept in ffmpegTask; the handler gets this activity and the
            // index.
            ffmpegTask = FFmpeg.getInstance(this).execute(complexCommand, new MultiTrimFfmpegHandler(this, index));
        } else {
            new MultiTrimFfmpegHandler(this, index).onFailure(folder.getPath());
        }
    }

    /**
     * Stops playback, pauses the GL view and releases both players, nulling them so later null
     * checks skip them, then finishes. The cancel button and the up arrow also end up here.
     */
    @Override
    public void onBackPressed() {

        pausePlayback();
        if (gpuImageView != null) {
            gpuImageView.onPause();
        }
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        videoPlayer = null;
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        finish();
    }


    /**
     * The up arrow takes the same path as the back button. The result of super is returned in
     * every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only request code 19 is handled. RESULT_OK just closes this screen; result code 21 closes it
     * and opens MyCreationActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 19) {
            if (resultCode == RESULT_OK) {
                finish();
            }
            if (resultCode == 21) {
                finish();
                startActivity(new Intent(this, MyCreationActivity.class));
            }
        }
    }

    /**
     * gpuImageView must be set, which happens only on onCreate's success path. pausePlayback
     * itself does nothing once the player is released.
     */
    @Override
    public void onPause() {
        super.onPause();
        gpuImageView.onPause();
        pausePlayback();
    }

    /**
     * Resumes the GL view and seeks 1 ms ahead in the current window. videoPlayer must be non-null
     * here.
     */
    @Override
    public void onResume() {
        super.onResume();
        gpuImageView.onResume();
        videoPlayer.seekTo(videoPlayer.getCurrentPosition()+1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onBackPressed may have released and nulled the players already.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    public boolean trimCancelled=false;
}
