/*
 * Previews a multi-clip video with its chosen filter and lets the user give it a new soundtrack:
 * either a file from the audio picker, or a bundled song trimmed in a bottom sheet and cut with
 * FFmpeg. On creation the activity reads a VideoModel from the intent. setupPlayer concatenates
 * the clips into one ExoPlayer source and writes the total duration and clip start times back into
 * the model. applyFilter then puts a GPU filter on the player view. A second player, trimPlayer,
 * plays the song being trimmed; the play and pause buttons drive both players together, and back,
 * pause and destroy stop or release both. Done writes the audio path and duration into the model
 * and either returns it to the caller or opens ProgressActivity. Two of the songs require a
 * finished rewarded ad unless the "purchased" preference is set.
 */
package com.video.magician.ui;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.video.magician.R;
import com.video.magician.view.SquareRelativeLayout;
import com.vincent.filepicker.Constant;
import com.vincent.filepicker.activity.AudioPickActivity;
import com.vincent.filepicker.filter.entity.AudioFile;

import androidx.appcompat.app.AppCompatActivity;
import d.u.AppUtils;

import com.video.magician.AppConfig;
import com.video.magician.filter.FilterType;
import app.common.support.player.PlayerHelper;
import app.editor.callbacks.ChangeAudioCallback;
import app.editor.callbacks.ChangeAudioProgressUpdater;
import app.editor.callbacks.ChangeAudioLayoutSyncer;
import app.editor.callbacks.ChangeAudioVideoSizer;
import app.model.VideoDetails;
import app.model.VideoModel;
import app.ads.RewardCallback;
import app.ads.RewardedAdManager;
import app.picker.PreferenceStore;

import com.daasuu.gpuv.player.GPUPlayerView;

import nl.bravobit.ffmpeg.FFmpeg;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handles every button and music row through one onClick switch on the view id. Also watches the
 * ad container's layout so the spacer above it can shrink as the ad grows.
 */
public class ChangeAudioActivity extends AppCompatActivity implements View.OnClickListener, View.OnLayoutChangeListener {
    public LinearLayout dawnMusicLayout, rainMusicLayout;
    /**
     * player plays the concatenated video clips through the GPU view. trimPlayer plays the bundled
     * song clipped to the chosen range, and is null whenever no song is being previewed.
     */
    public SimpleExoPlayer player, trimPlayer;
    public AppCompatButton chooseAudioButton;
    public ImageView doneButton;
    public AppCompatButton playButton;
    /**
     * Requested play state that the click handlers apply to both players at once. setupPlayer
     * reads it at start, while it is still false, so the video opens paused.
     */
    public boolean playWhenReady = false;
    /**
     * Index of the clip inside concatSource that is currently playing; it is kept in step by
     * onPositionDiscontinuity.
     */
    public int currentWindowIndex = 0;
    /**
     * Model passed in and out under the "progressdata" extra. setupPlayer fills duration and
     * trackStartTimes, and Done fills audioPath and audioDuration before handing it on.
     */
    public VideoModel progressData;
    public GPUPlayerView videoView;
    public SquareRelativeLayout bottomLayout;
    public RelativeLayout playerContainer;
    /**
     * One child source per entry of progressData.videoDetails, in list order, so window index j is
     * clip j.
     */
    public ConcatenatingMediaSource concatSource;
    /**
     * Path of the audio picked in AudioPickActivity. When it is null or empty, Done refuses to
     * continue, and the "none" row sets it back to null.
     */
    public String audioPath;
    public TextView audioLabel;
    public RelativeLayout topEmptyLayout, emptyLayout;
    public RelativeLayout adContainer;
    /**
     * Last height seen for adContainer; onLayoutChange compares against it so the spacer is
     * resized only when the ad height really changes.
     */
    public int adHeight = 0;
    /** The spacer's own height, read at the first ad height change; 0 until then. */
    public int emptyHeight = 0;
    public ImageView stickerImage, textStickerImage;
    public LinearLayout noneMusicLayout, breathMusicLayout, scarboroMusicLayout,
            massMusicLayout;
    public ImageView cancelButton;
    public TextView currentTimeText, endTimeText;
    /**
     * Created with the looper of the thread that builds the activity. The progress updater is
     * posted here, and stopProgressUpdates clears everything queued on it.
     */
    public Handler handler = new Handler();
    /**
     * The most recent progress updater; a new one is made each time playback starts from the
     * play/pause icon.
     */
    public Runnable updateRunnable;
    public ImageView playPauseButton;

    /**
     * A new bottom sheet is built on each playBackgroundMusic call and kept here, so onResume can
     * tell whether a trim preview is on screen.
     */
    public BottomSheetDialog trimDialog;
    public LinearLayout progressLayout, rootLayout;
    /**
     * Labels inside the trim sheet: the song title, the selected start, end and length, all
     * formatted from milliseconds.
     */
    public TextView titleText, startTimeText, trimEndTimeText, durationText;
    public AppCompatButton addMusicButton, cancelMusicButton;
    public CrystalRangeSeekbar rangeSeekbar;
    /**
     * Multiplier applied to player positions before they are shown as times; at 1 the times appear
     * as the player reports them.
     */
    public float speedRatio = 1;

    public PreferenceStore prefs;
    public RewardedAdManager adManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is shown, so a long preview does not let
        // the display sleep.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_change_audio);
        prefs = new PreferenceStore(this);
        adManager = new RewardedAdManager(this);
        // Unity Ads is set up here because it is used as a fallback when the rewarded ad from
        // adManager fails to load.
        UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", AppConfig.testMode);
        // The model must be in the intent extras; getExtras() returns null when the intent has
        // none, and the cast expects a VideoModel.
        progressData = (VideoModel) getIntent().getExtras().getSerializable("progressdata");
        int type = progressData.type;
        bottomLayout = findViewById(R.id.lay_bottom);
        playerContainer = findViewById(R.id.playerView);
        chooseAudioButton = findViewById(R.id.btn_choose_audio);
        doneButton = findViewById(R.id.btn_done);
        audioLabel = findViewById(R.id.tv_audio);
        chooseAudioButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        // setupPlayer must run after progressData and playerContainer are set, and before
        // applyFilter, which uses the videoView created there.
        setupPlayer();
        applyFilter();
        // Posting delays the sizer until bottomLayout has been laid out, so the sizes it reads are
        // real rather than 0.
        bottomLayout.post(new ChangeAudioVideoSizer(this));
        playButton = findViewById(R.id.btn_play);
        playButton.setOnClickListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        topEmptyLayout = findViewById(R.id.lay_top_empty);
        emptyLayout = findViewById(R.id.lay_empty);
        adContainer = findViewById(R.id.ad_container);
        stickerImage = findViewById(R.id.iv_sticker_image);
        textStickerImage = findViewById(R.id.iv_Textsticker_image);
        // The watermark image is set only when a non-empty path was given; otherwise the view
        // keeps its layout default.
        if (progressData.watermarkPath != null && progressData.watermarkPath.length() != 0) {
            stickerImage.setImageURI(Uri.parse(progressData.watermarkPath));
        }
        // The same rule applies to the text sticker, which is loaded from thumbnailPath.
        if (progressData.thumbnailPath != null && progressData.thumbnailPath.length() != 0) {
            textStickerImage.setImageURI(Uri.parse(progressData.thumbnailPath));
        }
        noneMusicLayout = findViewById(R.id.lay_music_none);
        breathMusicLayout = findViewById(R.id.lay_music_breath);
        scarboroMusicLayout = findViewById(R.id.lay_music_scarboro);
        massMusicLayout = findViewById(R.id.lay_music_mass);
        dawnMusicLayout = findViewById(R.id.lay_music_dawn);
        rainMusicLayout = findViewById(R.id.lay_music_rain);
        // All six music rows share this activity's onClick, which picks the track by row id.
        noneMusicLayout.setOnClickListener(this);
        breathMusicLayout.setOnClickListener(this);
        scarboroMusicLayout.setOnClickListener(this);
        massMusicLayout.setOnClickListener(this);
        dawnMusicLayout.setOnClickListener(this);
        rainMusicLayout.setOnClickListener(this);

        cancelButton = findViewById(R.id.cancle);
        cancelButton.setOnClickListener(this);
        currentTimeText = findViewById(R.id.current_time);
        endTimeText = findViewById(R.id.end_time);
        playPauseButton = findViewById(R.id.iv_play_pause);
        playPauseButton.setOnClickListener(this);
        // Runs the layout syncer once after the top spacer's first layout pass.
        topEmptyLayout.post(new ChangeAudioLayoutSyncer(this));

        // Registered last, after the spacer and ad container views have been looked up, because
        // onLayoutChange reads both of them.
        adContainer.addOnLayoutChangeListener(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Nothing is done unless the ad height differs from the last value seen, so ordinary
        // relayouts leave the spacer alone.
        if (adHeight != adContainer.getHeight()) {
            adHeight = adContainer.getHeight();
            // The spacer's height is captured only once, before any shrinking, so every later
            // resize starts from its full height.
            if (emptyHeight == 0) {
                emptyHeight = emptyLayout.getHeight();
            }
            // Example: a spacer of 300 px and an ad of 120 px leave 180 px. An ad of 350 px gives
            // -50, which is clamped to 0 below.
            int formatHeight = emptyHeight - (adHeight);
            if (formatHeight < 0) {
                emptyLayout.getLayoutParams().height = 0;
            } else {
                emptyLayout.getLayoutParams().height = formatHeight;
            }
            // Changing LayoutParams in place does not trigger a new layout by itself, so one is
            // requested explicitly.
            emptyLayout.requestLayout();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 19 is ProgressActivity, started from Done; the other branch is the audio picker
        // started from the choose-audio button.
        switch (requestCode) {
            case 19:
                // A successful render finishes this screen. Result 21 also finishes it and then
                // opens MyCreationActivity.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                if (resultCode == 21) {
                    finish();
                    startActivity(new Intent(this, MyCreationActivity.class));
                    break;
                }
                break;
            // The picker is started with MaxNumber 1, so only the first item of the returned list
            // is used as the new audio.
            case Constant.REQUEST_CODE_PICK_AUDIO:
                if (resultCode == RESULT_OK) {
                    ArrayList list = data.getParcelableArrayListExtra("ResultPickAudio");
                    Log.e("onActivityResult", "onActivityResult: " + list.toString());
                    audioPath = ((AudioFile) list.get(0)).getPath();
                    break;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Pending progress callbacks are removed before the players are released.
        stopProgressUpdates();
        if (player != null) {
            playPauseButton.setImageResource(R.mipmap.ic_play_player);
            player.setPlayWhenReady(false);
            player.release();
            // Both fields are set to null so that later null checks, such as those in onDestroy,
            // skip the released players.
            player = null;
        }
        if (trimPlayer != null) {
            trimPlayer.setPlayWhenReady(false);
            trimPlayer.release();
            trimPlayer = null;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel behaves like back; onBackPressed clears the progress updates again as well.
        if (id == R.id.cancle) {
            stopProgressUpdates();
            onBackPressed();
        } else if (id == R.id.iv_play_pause) {
            // The toggle is decided by the player's actual state rather than by the playWhenReady
            // field.
            if (player.getPlayWhenReady()) {
                playPauseButton.setImageResource(R.mipmap.ic_play_player);
                playWhenReady = false;
                stopProgressUpdates();
            } else {
                // Each start posts a fresh updater with no delay; pausing removes it through
                // stopProgressUpdates.
                updateRunnable = new ChangeAudioProgressUpdater(this);
                handler.postDelayed(updateRunnable, 0);
                playPauseButton.setImageResource(R.mipmap.ic_pause_player);
                playWhenReady = true;
            }
            // Both players receive the same state, so the song preview starts and stops together
            // with the video.
            player.setPlayWhenReady(playWhenReady);
            if (trimPlayer != null) {
                trimPlayer.setPlayWhenReady(playWhenReady);
            }
        } else {
            switch (id) {
                // Before the picker opens, the video is paused and any song preview is dropped, so
                // nothing keeps playing behind the picker.
                case R.id.btn_choose_audio:
                    playButton.setText("Play");
                    if (player != null) {
                        if (player.getPlayWhenReady()) {
                            player.setPlayWhenReady(false);
                        }
                    }
                    if (trimPlayer != null) {
                        trimPlayer.release();
                        trimPlayer = null;
                    }
                    Intent intent = new Intent(this, AudioPickActivity.class);
                    intent.putExtra("MaxNumber", 1);
                    startActivityForResult(intent, Constant.REQUEST_CODE_PICK_AUDIO);
                    break;
                case R.id.btn_done:
                    // Done needs a picked audio path; otherwise a toast asks for one and the
                    // method returns.
                    if (audioPath != null && !audioPath.equals("")) {
                        if (progressData.videoDetails == null || progressData.videoDetails.size() == 0) {
                            Toast.makeText(getApplicationContext(), "something went wrong.. Please try again", Toast.LENGTH_LONG).show();
                        }
                        if (player != null) {
                            if (player.getPlayWhenReady()) {
                                player.setPlayWhenReady(false);
                            }
                        }
                        if (trimPlayer != null) {
                            trimPlayer.release();
                            trimPlayer = null;
                        }
                        // The audio duration is read from the file's metadata; the retriever is
                        // released in finally whether or not the read succeeds.
                        try {
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            try {
                                retriever.setDataSource(ChangeAudioActivity.this, Uri.parse(audioPath));
                                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                // METADATA_KEY_DURATION is a string of milliseconds, and it is
                                // stored as a string in the model.
                                progressData.audioDuration = duration;
                                progressData.audioPath = audioPath;
                            } finally {
                                retriever.release();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Audio File is not Supported", Toast.LENGTH_LONG).show();
                            finish();
                            break;
                        }
                        // For model type 25 the updated model goes back to the caller as the
                        // result. For any other type it goes on to ProgressActivity, whose result
                        // is handled under request 19.
                        if (progressData.type == 25) {
                            Intent i = new Intent();
                            i.putExtra("progressdata", progressData);
                            setResult(RESULT_OK, i);
                            finish();
                        } else {
                            Intent data = new Intent(ChangeAudioActivity.this, ProgressActivity.class);
                            data.putExtra("progressdata", progressData);
                            startActivityForResult(data, 19);
                        }
                        break;
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Select any Music File", Toast.LENGTH_LONG).show();
                        return;
                    }
                // The text button toggles both players the same way as the icon, but it does not
                // start the progress updater; it does nothing while player is null.
                case R.id.btn_play:
                    if (player != null) {
                        if (player.getPlayWhenReady()) {
                            playButton.setText("Play");
                            playWhenReady = false;
                        } else {
                            playWhenReady = true;
                            playButton.setText("Pause");
                        }
                        player.setPlayWhenReady(playWhenReady);
                        if (trimPlayer != null) {
                            trimPlayer.setPlayWhenReady(playWhenReady);
                        }
                    }
                    break;
                default:
                    switch (id) {
                        case R.id.lay_music_breath:
                            playBackgroundMusic(0, "Breath and Life");
                            break;
                        case R.id.lay_music_dawn:
                            // Unless "purchased" is true, the Dawn track plays only after the
                            // rewarded ad reports success. If that ad fails, the Unity "video"
                            // placement is shown when it is ready.
                            if (!prefs.prefs.getBoolean("purchased", false)) {
                                adManager.showAd(new RewardCallback() {
                                    @Override
                                    public void onResult(boolean success) {
                                        if (success) {
                                            playBackgroundMusic(3, "The Dawn");
                                        } else {
                                            Toast.makeText(ChangeAudioActivity.this, "You should watch full ads", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onOpened() {
                                        
                                    }

                                    @Override
                                    public void onFailed() {
                                        // When the fallback placement is not ready, nothing plays
                                        // and no message is shown.
                                        if (UnityAds.isReady("video")) {
                                            UnityAds.show(ChangeAudioActivity.this);
                                            UnityAds.setListener(new IUnityAdsExtendedListener() {
                                                @Override
                                                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                                    UnityAds.removeListener(this);
                                                }

                                                @Override
                                                public void onUnityAdsStart(String s) {

                                                }

                                                @Override
                                                public void onUnityAdsReady(String s) {

                                                }

                                                @Override
                                                public void onUnityAdsClick(String s) {

                                                }

                                                @Override
                                                public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {

                                                }

                                                // The track plays on any finish state, skipped
                                                // included. The listener then removes itself so it
                                                // acts for one ad only.
                                                @Override
                                                public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                                    playBackgroundMusic(3, "The Dawn");
                                                    UnityAds.removeListener(this);
                                                }
                                            });
                                        }
                                    }
                                });
                            } else {
                                playBackgroundMusic(3, "The Dawn");
                            }
                            break;
                        case R.id.lay_music_mass:
                            playBackgroundMusic(2, "The Mass");
                            break;
                        case R.id.lay_music_none:
                            // Turns the video back to full volume, drops the song preview and
                            // clears audioPath, so Done will ask for music again.
                            player.setVolume(1.0f);
                            if (trimPlayer != null) {
                                trimPlayer.release();
                                trimPlayer = null;
                            }
                            audioPath = null;
                            break;
                        case R.id.lay_music_rain:
                            // Same gating as the Dawn row: a rewarded ad first, then the Unity
                            // fallback, and the ad is skipped once purchased.
                            if (!prefs.prefs.getBoolean("purchased", false)) {
                                adManager.showAd(new RewardCallback() {
                                    @Override
                                    public void onResult(boolean success) {
                                        if (success) {
                                            playBackgroundMusic(4, "Kiss the Rain");
                                        } else {
                                            Toast.makeText(ChangeAudioActivity.this, "You should watch full ads", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onOpened() {

                                    }

                                    @Override
                                    public void onFailed() {
                                        if (UnityAds.isReady("video")) {
                                            UnityAds.show(ChangeAudioActivity.this);
                                            UnityAds.setListener(new IUnityAdsExtendedListener() {
                                                @Override
                                                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                                    UnityAds.removeListener(this);
                                                }

                                                @Override
                                                public void onUnityAdsStart(String s) {

                                                }

                                                @Override
                                                public void onUnityAdsReady(String s) {

                                                }

                                                @Override
                                                public void onUnityAdsClick(String s) {

                                                }

                                                @Override
                                                public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {

                                                }

                                                @Override
                                                public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                                    playBackgroundMusic(4, "Kiss the Rain");
                                                    UnityAds.removeListener(this);
                                                }
                                            });
                                        }
                                    }
                                });
                            } else {
                                playBackgroundMusic(4, "Kiss the Rain");
                            }
                            break;
                        case R.id.lay_music_scarboro:
                            playBackgroundMusic(1, "Scarborough Fair");
                            break;
                    }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action bar's up arrow is treated as back, so the players are released the same way.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops the updater, shows the play icon and pauses both players.
        // videoView.onPause is required because the GL view follows the activity lifecycle.
        stopProgressUpdates();
        playPauseButton.setImageResource(R.mipmap.ic_play_player);

        if (player != null) {
            player.setPlayWhenReady(false);
            playButton.setText("Play");
        }
        videoView.onPause();
        if (trimPlayer != null) {
            trimPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the GL view, then seeks one millisecond past the current position so playback
        // continues from about where it stopped.
        videoView.onResume();
        player.seekTo(player.getCurrentPosition() + 1);
        // The song preview restarts only while its trim sheet is still on screen.
        if (trimDialog != null && trimDialog.isShowing() && trimPlayer != null) {
            trimPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both players are released here without being set to null, because the activity is going
        // away.
        stopProgressUpdates();
        if (player != null) {
            player.setPlayWhenReady(false);
            player.release();
        }
        if (trimPlayer != null) {
            trimPlayer.setPlayWhenReady(false);
            trimPlayer.release();
        }
    }

    /**
     * Called by the STATE_ENDED listener in setupPlayer; the only work is stopping the progress
     * updates for the given activity.
     */
    public static void handlePlaybackEnd(ChangeAudioActivity activity) {
        activity.stopProgressUpdates();
    }

    /**
     * Hands the command to the FFmpeg runner. ChangeAudioCallback receives this activity and the
     * same command array to handle the result.
     */
    public final void executeCommand(String[] command) {
        FFmpeg.getInstance(this).execute(command, new ChangeAudioCallback(this, command));
    }

    /**
     * Builds the GPU view and the video player, puts the view into playerContainer, and prepares
     * one concatenated source from progressData.videoDetails.
     */
    public final void setupPlayer() {
        videoView = new GPUPlayerView(this);
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this),
                new DefaultTrackSelector(), new DefaultLoadControl());
        videoView.setPlayer(player);
        videoView.onResume();
        videoView.setRatio(progressData.ratio);
        player.setPlayWhenReady(playWhenReady);
        // Window 0 at position 0, which is the first clip's start.
        player.seekTo(0, 0);
        playerContainer.addView(videoView);
        List<VideoDetails> data = progressData.videoDetails;
        // One source per clip; an empty list yields an empty concatenation with a total duration
        // of 0.
        MediaSource[] mediaSources = new MediaSource[data.size()];

        ArrayList<Long> longs = new ArrayList<>();
        long duration = 0;
        // Example with durations "4000", "6000" and "5000": longs becomes [0, 4001, 10001] and
        // duration becomes 15000. The end of the last clip is not added, so the list has one start
        // time per clip.
        for (int j = 0; j < data.size(); j++) {
            if (j == 0) {
                longs.add(0L);
            }
            mediaSources[j] = new ProgressiveMediaSource.Factory(new FileDataSourceFactory()).createMediaSource(Uri.parse(data.get(j).path));
            // Each clip's duration must be a numeric millisecond string; Long.parseLong throws on
            // anything else.
            duration += Long.parseLong(data.get(j).duration);
            if (j < data.size() - 1) {
                longs.add(duration + 1);
            }
        }
        Log.e("longs", duration + " : " + longs);
        progressData.duration = duration;
        progressData.trackStartTimes = longs;
        concatSource = new ConcatenatingMediaSource(mediaSources);
        // resetPosition and resetState are both true, so playback begins at window 0 with a fresh
        // timeline.
        player.prepare(concatSource, true, true);
        player.addListener(new Player.EventListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
            }
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    // At the end, the progress updates stop, both players rewind to the start and
                    // pause, and the icon goes back to play.
                    case Player.STATE_ENDED:
                        handlePlaybackEnd(ChangeAudioActivity.this);
                        if (trimPlayer != null) {
                            trimPlayer.setPlayWhenReady(false);
                            trimPlayer.seekTo(0, 0);
                        }
                        player.setPlayWhenReady(false);
                        player.seekTo(0, 0);
                        playPauseButton.setImageResource(R.mipmap.ic_play_player);
                        break;
                    case Player.STATE_READY:
                        // On ready, the current and total times are shown, each scaled by
                        // speedRatio.
                        currentTimeText.setText(AppUtils.formatTime((long) (player.getCurrentPosition() * speedRatio)));
                        endTimeText.setText(AppUtils.formatTime((long) (player.getDuration() * speedRatio)));
                        break;
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                // Moving into another clip of the concatenation changes the window index, and the
                // index is stored here.
                int latestWindowIndex = player.getCurrentWindowIndex();
                if (latestWindowIndex != currentWindowIndex) {
                    currentWindowIndex = latestWindowIndex;
                }
                Log.e("onPositionDiscontinuity", latestWindowIndex + " : ");
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.e("onPlayerError", "onPlayerError: " + error);
                // Playback errors are only logged and shown to the user; the player is left as it
                // is.
                Toast.makeText(getApplicationContext(),
                        "Something went wrong with Video, Please Try Again", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.e("onTracksChanged", "onTracksChanged: " + trackGroups.length + " : " + trackSelections.length);
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onSeekProcessed() {
            }
        });
    }

    /**
     * Maps the model's filter number 0 to 32 onto a FilterType and applies it to videoView. For
     * example, 4 gives GRAY_SCALE, while 0 and any number outside 0 to 32 give DEFAULT. It must
     * run after setupPlayer, because videoView is created there.
     */
    public final void applyFilter() {
        FilterType filterType = FilterType.DEFAULT;
        switch (progressData.filter) {
            case 0:
                PlayerHelper.applyFilter(this, filterType, videoView);
                return;
            case 1:
                PlayerHelper.applyFilter(this, FilterType.SEPIA, videoView);
                return;
            case 2:
                PlayerHelper.applyFilter(this, FilterType.INVERT, videoView);
                return;
            case 3:
                PlayerHelper.applyFilter(this, FilterType.HAZE, videoView);
                return;
            case 4:
                PlayerHelper.applyFilter(this, FilterType.GRAY_SCALE, videoView);
                return;
            case 5:
                PlayerHelper.applyFilter(this, FilterType.GAUSSIAN_FILTER, videoView);
                return;
            case 6:
                PlayerHelper.applyFilter(this, FilterType.SHARP, videoView);
                return;
            case 7:
                PlayerHelper.applyFilter(this, FilterType.MONOCHROME, videoView);
                return;
            case 8:
                PlayerHelper.applyFilter(this, FilterType.BRIGHTNESS, videoView);
                return;
            case 9:
                PlayerHelper.applyFilter(this, FilterType.CONTRAST, videoView);
                return;
            case 10:
                PlayerHelper.applyFilter(this, FilterType.CROSS_HATCH, videoView);
                return;
            case 11:
                PlayerHelper.applyFilter(this, FilterType.EXPOSURE, videoView);
                return;
            case 12:
                PlayerHelper.applyFilter(this, FilterType.GAMMA, videoView);
                return;
            case 13:
                PlayerHelper.applyFilter(this, FilterType.HALFTONE, videoView);
                return;
            case 14:
                PlayerHelper.applyFilter(this, FilterType.HIGHLIGHTSHADOW, videoView);
                return;
            case 15:
                PlayerHelper.applyFilter(this, FilterType.HUE, videoView);
                return;
            case 16:
                PlayerHelper.applyFilter(this, FilterType.BILATERAL_BLUR, videoView);
                return;
            case 17:
                PlayerHelper.applyFilter(this, FilterType.BOX_BLUR, videoView);
                return;
            case 18:
                PlayerHelper.applyFilter(this, FilterType.SPHERE_REFRACTION, videoView);
                return;
            case 19:
                PlayerHelper.applyFilter(this, FilterType.POSTERSIZE, videoView);
                return;
            case 20:
                PlayerHelper.applyFilter(this, FilterType.PIXELEATION, videoView);
                return;
            case 21:
                PlayerHelper.applyFilter(this, FilterType.RGB, videoView);
                return;
            case 22:
                PlayerHelper.applyFilter(this, FilterType.RGB_R, videoView);
                return;
            case 23:
                PlayerHelper.applyFilter(this, FilterType.RGB_G, videoView);
                return;
            case 24:
                PlayerHelper.applyFilter(this, FilterType.SATURATION, videoView);
                return;
            case 25:
                PlayerHelper.applyFilter(this, FilterType.SOLARIZE, videoView);
                return;
            case 26:
                PlayerHelper.applyFilter(this, FilterType.SWIRL, videoView);
                return;
            case 27:
                PlayerHelper.applyFilter(this, FilterType.VIBRANCE, videoView);
                return;
            case 28:
                PlayerHelper.applyFilter(this, FilterType.WeakPixel, videoView);
                return;
            case 29:
                PlayerHelper.applyFilter(this, FilterType.ZOOMBLUR, videoView);
                return;
            case 30:
                PlayerHelper.applyFilter(this, FilterType.VIGNETTE, videoView);
                return;
            case 31:
                PlayerHelper.applyFilter(this, FilterType.BULGE_DISTORTION, videoView);
                return;
            case 32:
                PlayerHelper.applyFilter(this, FilterType.CGA_COLORSPACE, videoView);
                return;
            default:
                PlayerHelper.applyFilter(this, filterType, videoView);
                return;
        }
    }

    /**
     * Opens the trim sheet for one bundled song. index 0 to 4 picks a file under filesDir/song,
     * and any other index falls back to the index 0 song. The video is paused, any old preview is
     * released, the song's length is read, and a new trimPlayer plays it in full until the user
     * moves the range.
     */
    public void playBackgroundMusic(int index, String musicName) {
        File songFile;
        player.setPlayWhenReady(false);
        playPauseButton.setImageResource(R.mipmap.ic_play_player);
        // The old preview is released but not nulled here; the field is replaced by the new player
        // further down.
        if (trimPlayer != null) {
            trimPlayer.setPlayWhenReady(false);
            trimPlayer.release();
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        if (index == 0) {
            songFile = new File(getFilesDir() + "/song", "breath_life.mp3");
        } else if (index == 1) {
            songFile = new File(getFilesDir() + "/song", "scarborough_fair.mp3");
        } else if (index == 2) {
            songFile = new File(getFilesDir() + "/song", "the_mass.mp3");
        } else if (index == 3) {
            songFile = new File(getFilesDir() + "/song", "the_dawn.mp3");
        } else if (index == 4) {
            songFile = new File(getFilesDir() + "/song", "kiss_the_rain.mp3");
        } else {
            songFile = new File(getFilesDir() + "/song", "breath_life.mp3");
        }
        // The song's length in milliseconds sets the seekbar range and the first clip.
        retriever.setDataSource(songFile.getAbsolutePath());
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        ProgressActivity.releaseRetriever(retriever);
        long longDuration = Long.parseLong(duration);

        View viewInflated = getLayoutInflater().inflate(R.layout.bottom_sheet_audio_trim, null);
        trimDialog = new BottomSheetDialog(this);
        // Not cancelable, so the sheet stays until its own add or cancel button acts.
        trimDialog.setCancelable(false);
        trimDialog.setContentView(viewInflated);
        trimDialog.show();
        progressLayout = trimDialog.findViewById(R.id.lay_progress);
        rootLayout = trimDialog.findViewById(R.id.lay_root);
        titleText = trimDialog.findViewById(R.id.tv_title);
        rangeSeekbar = trimDialog.findViewById(R.id.rangeSeekbar4);
        startTimeText = trimDialog.findViewById(R.id.tv_start_time);
        durationText = trimDialog.findViewById(R.id.tv_duration_time);
        trimEndTimeText = trimDialog.findViewById(R.id.tv_end_time);
        addMusicButton = trimDialog.findViewById(R.id.btn_add_music);
        cancelMusicButton = trimDialog.findViewById(R.id.btn_cancle_music);
        addMusicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The seekbar's selected values are milliseconds into the song.
                long start = rangeSeekbar.getSelectedMinValue().longValue();
                long end = rangeSeekbar.getSelectedMaxValue().longValue();
                // The controls are swapped for the progress view while FFmpeg runs.
                progressLayout.setVisibility(View.VISIBLE);
                rootLayout.setVisibility(View.GONE);
                if (trimPlayer != null) {
                    trimPlayer.release();
                    trimPlayer = null;
                }

                // Cut the selected range of the song into the cache folder with FFmpeg
                String sourcePath = songFile.getAbsolutePath();
                File cacheDir = new File(Environment.getExternalStorageDirectory() + File.separator
                        + getString(R.string.app_name) + File.separator + ".caches");
                // If the cache folder can neither be found nor made, no command runs and the cut
                // ends as a failed one does.
                if (cacheDir.exists() || cacheDir.mkdirs()) {
                    // The extension is taken from the last dot of the song path. .webm and .mkv
                    // sources get an .mp4 name, and any other extension is kept.
                    String extension = sourcePath.substring(sourcePath.lastIndexOf("."));
                    String baseName = AppUtils.timeStamp();
                    File destFile;
                    if (!extension.equals(".webm") && !extension.equals(".mkv")) {
                        destFile = new File(cacheDir, baseName + extension);
                    } else {
                        destFile = new File(cacheDir, baseName + ".mp4");
                    }
                    // Appends 1, 2 and so on to the timestamp name until it is free. Example: if
                    // stamp.mp3 and stamp1.mp3 exist, the file becomes stamp2.mp3.
                    int counter = 0;
                    while (destFile.exists()) {
                        counter++;
                        if (!extension.equals(".webm") && !extension.equals(".mkv")) {
                            destFile = new File(cacheDir, baseName + counter + extension);
                            continue;
                        }
                        destFile = new File(cacheDir, baseName + counter + ".mp4");
                    }
                    Log.d("startTrim", "startTrim: src: " + sourcePath);
                    Log.d("startTrim", "startTrim: dest: " + destFile.getAbsolutePath());
                    Log.d("startTrim", "startTrim: startMs: " + start);
                    Log.d("startTrim", "startTrim: endMs: " + end);
                    String destPath = destFile.getAbsolutePath();
                    // The times are passed as fractional seconds. Start 12500 and end 47900 give
                    // "-ss 12.5" and "-t 35.4". "-acodec copy" copies the audio stream without
                    // re-encoding it.
                    String[] command = {"-ss", "" + start / 1000.0, "-i", sourcePath,
                            "-preset", "ultrafast", "-t",
                            "" + (end - start) / 1000.0, "-acodec", "copy",
                            destPath};
                    Log.e("executeCutVideoCommand", "executeCutVideoCommand: " + Arrays.toString(command));
                    executeCommand(command);
                } else {
                    // The failure path builds the callback without a command and passes it the
                    // folder path.
                    new ChangeAudioCallback(ChangeAudioActivity.this, null).onFailure(cacheDir.getPath());
                }
            }
        });

        cancelMusicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the sheet and drops the preview, but leaves the video player and
                // audioPath as they were.
                trimDialog.dismiss();
                if (trimPlayer != null) {
                    trimPlayer.release();
                    trimPlayer = null;
                }
            }
        });
        titleText.setText(musicName);
        // The range spans the whole song, and the upper thumb starts at the end, so by default the
        // entire song is selected.
        rangeSeekbar.setMaxValue(longDuration).setMaxStartValue(longDuration);
        rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                // Labels follow the thumbs as they move. Example: min 5000 and max 20000 show a
                // length of 15000 ms.
                startTimeText.setText(AppUtils.formatTime(minValue.longValue()));
                trimEndTimeText.setText(AppUtils.formatTime(maxValue.longValue()));
                durationText.setText(AppUtils.formatTime(maxValue.longValue() - minValue.longValue()));
            }
        });

        rangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue) {
                // Only when a drag ends is the preview re-prepared. ClippingMediaSource takes
                // microseconds, so 5000 ms becomes 5000000.
                ProgressiveMediaSource extratedSource = new ProgressiveMediaSource.Factory(new FileDataSourceFactory()).createMediaSource(Uri.parse(songFile.getAbsolutePath()));
                ClippingMediaSource clippedSource = new ClippingMediaSource(extratedSource, minValue.longValue() * 1000, maxValue.longValue() * 1000);
                trimPlayer.prepare(clippedSource);
                startTimeText.setText(AppUtils.formatTime(minValue.longValue()));
                trimEndTimeText.setText(AppUtils.formatTime(maxValue.longValue()));
                durationText.setText(AppUtils.formatTime(maxValue.longValue() - minValue.longValue()));
            }
        });

        String audioUrl = songFile.getAbsolutePath();

        trimPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this),
                new DefaultTrackSelector(), new DefaultLoadControl());
        // The new preview plays at once from the start of the song.
        trimPlayer.setPlayWhenReady(true);
        trimPlayer.seekTo(0, 0);
        MediaSource extratedSource = new ProgressiveMediaSource.Factory(new FileDataSourceFactory()).createMediaSource(Uri.parse(audioUrl));
        // The first clip covers 0 to the full length, converted from milliseconds to microseconds.
        ClippingMediaSource clippedSource = new ClippingMediaSource(extratedSource, 0L, longDuration * 1000);
        // resetPosition is true and resetState is false, so playback starts at the beginning of
        // this source.
        trimPlayer.prepare(clippedSource, true, false);

        startTimeText.setText(AppUtils.formatTime(0));
        trimEndTimeText.setText(AppUtils.formatTime(longDuration));
        durationText.setText(AppUtils.formatTime(longDuration));
    }

    /**
     * removeCallbacksAndMessages(null) removes everything posted to this handler, the progress
     * updater included; removeCallbacks then targets updateRunnable alone.
     */
    public final void stopProgressUpdates() {
        handler.removeCallbacksAndMessages(null);
        handler.removeCallbacks(updateRunnable);
    }

}
