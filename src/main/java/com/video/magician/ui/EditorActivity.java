/*
 * Runs the video editor screen: the clips listed in the incoming VideoModel play back to back as
 * one ExoPlayer playlist drawn through a GPUPlayerView, with a seek bar and time labels mapped
 * onto the combined timeline. Tapping a tool pauses playback and then does one of three things: it
 * opens a tool activity directly (trim, rotate), shows a bottom sheet (ratio), or records the tool
 * in selectedToolId and shows a subscription dialog whose purchase callback later opens that tool.
 * Each tool returns an updated model under "progressdata", which onActivityResult swaps in before
 * it rebuilds the playlist or changes speed, filter, audio or overlay images. The model's duration
 * and trackStartTimes are written when the playlist is built, and the progress loop and seek
 * listener use them to convert between one overall position and a clip index plus an offset.
 */
package com.video.magician.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.ads.UnityAds;
import com.video.magician.R;
import com.video.magician.view.SquareRelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import d.u.AppUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.video.magician.AppConfig;
import app.common.support.player.PlayerHelper;
import com.video.magician.filter.FilterType;
import app.ads.AdAnalytics;
import app.ads.InterstitialAdManager;
import app.ads.RewardedAdManager;
import app.billing.BillingManager;
import app.billing.PurchaseTask;
import app.model.VideoDetails;
import app.model.VideoModel;
import app.editor.callbacks.AdBannerLayoutListener;
import app.editor.callbacks.EditorLayoutSync;
import app.editor.callbacks.EditorPlayerListener;
import app.editor.callbacks.ExportClickListener;
import app.editor.callbacks.RatioClickListener;
import app.editor.callbacks.WatchAdClickListener;
import app.picker.PreferenceStore;

import com.daasuu.gpuv.player.GPUPlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives its own view clicks through onClick and purchase results through onPurchasesUpdated, so
 * tool taps and the billing outcome both come back to this instance.
 */
public class EditorActivity extends AppCompatActivity implements android.view.View.OnClickListener, PurchasesUpdatedListener {
    public LinearLayout lay_trim, lay_rotate;
    public LinearLayout lay_filter;
    public LinearLayout lay_speed, lay_reverse;
    public PreferenceStore preferenceStore;
    public ImageView iv_play_pause, iv_replay;
    public AppCompatSeekBar player_seekbar;
    public TextView tv_current_pos, tv_total_time;
    /**
     * Intended play state shared by the play button, the tool buttons (which set it false before
     * leaving), the audio player and the seek bar listener, which resumes after a drag only when
     * this is true. It starts true, so onCreate begins playback as soon as the player is prepared.
     */
    public boolean playing = true;
    public LinearLayout ll_ratio;
    /**
     * Main-thread handler that runs the progress runnable every 200 ms; the same handler removes
     * it, so stopProgressUpdates must go through this instance.
     */
    public Handler mHandler = new Handler();
    public Runnable runnable;
    public RelativeLayout ad_container;
    public RelativeLayout lay_videoview;
    public SquareRelativeLayout ll_controller;

    public GPUPlayerView gPlayerView;
    public RewardedAdManager rewardedAdManager;
    /**
     * Playlist holding one source per clip; the result handlers clear and refill this same object
     * instead of replacing it, so the player stays prepared with it.
     */
    public ConcatenatingMediaSource mediaSource;
    public int prev_index = 0;
    public int adHeight = 0;
    /**
     * Selects which entry of videoModel.trackStartTimes the progress runnable adds to the player's
     * position; it starts at 0, the first clip.
     */
    public int index = 0;
    /**
     * Current edit state; each accepted tool result replaces this reference with the deserialized
     * model it returns rather than changing it in place.
     */
    public VideoModel videoModel;
    public BillingManager billingManager;
    public FirebaseAnalytics firebaseAnalytics;
    public CountDownTimer downTimer;
    public RelativeLayout lay_emty;
    public LinearLayout lay_music;
    public SimpleExoPlayer player;
    public ImageView iv_stickerImage;
    public RelativeLayout lay_root;
    /**
     * Blurred snapshot of the whole layout, filled by the delayed task at the end of onCreate; it
     * is null until that task has run.
     */
    public Bitmap previewBitmap;
    public LinearLayout lay_sticker;
    public LinearLayout lay_text;

    public ImageView iv_textStickerImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the editor is visible, so the screen does not time out during
        // playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_editor);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        preferenceStore = new PreferenceStore(this);
        billingManager = new BillingManager(this, this);
        // The launching intent must carry extras with a VideoModel under "progressdata";
        // getExtras() returns null when no extras were put, and the cast fails for any other type,
        // so the screen cannot start without it.
        videoModel = (VideoModel) getIntent().getExtras().getSerializable("progressdata");
        ad_container = findViewById(R.id.ad_container);
        ll_controller = findViewById(R.id.lay_bottom);
        lay_videoview = findViewById(R.id.videoview_1);
        player_seekbar = findViewById(R.id.player_seek);
        tv_current_pos = findViewById(R.id.tv_current_time);
        tv_total_time = findViewById(R.id.tv_total_time);
        scroll_view = findViewById(R.id.horizontal_scroll);
        ll_ratio = findViewById(R.id.lay_ratio);
        lay_trim = findViewById(R.id.lay_trim);
        lay_rotate = findViewById(R.id.lay_rotate);
        lay_music = findViewById(R.id.lay_music);
        lay_filter = findViewById(R.id.lay_filter);
        lay_speed = findViewById(R.id.lay_speed);
        lay_reverse = findViewById(R.id.lay_reverse);
        lay_emty = findViewById(R.id.emty);
        lay_controller = findViewById(R.id.lay_controller);
        layempty = findViewById(R.id.layempty);
        lay_root = findViewById(R.id.lay_root);
        lay_sticker = findViewById(R.id.lay_sticker);
        lay_text = findViewById(R.id.lay_text);
        iv_stickerImage = findViewById(R.id.iv_sticker_image);
        iv_textStickerImage = findViewById(R.id.iv_Textsticker_image);
        gPlayerView = new GPUPlayerView(this);
        // The main player is built with default renderers, track selection and buffering, then
        // bound to the GPU view so filters later set through PlayerHelper.applyFilter act on its
        // frames.
        player = ExoPlayerFactory.newSimpleInstance(this,
                new DefaultRenderersFactory(this),
                new DefaultTrackSelector(), new DefaultLoadControl());
        gPlayerView.setPlayer(player);
        gPlayerView.onResume();
        // Because playing is initially true, playback starts as soon as the prepare call below has
        // buffered enough; the seek to window 0, position 0 places it at the first clip's start.
        player.setPlayWhenReady(playing);
        player.seekTo(0, 0);
        // The GPU view is created in code and added into the videoview_1 container, so the layout
        // only reserves its space.
        lay_videoview.addView(gPlayerView);
        List<VideoDetails> videoDetails = videoModel.videoDetails;
        MediaSource[] mediaSources = new MediaSource[videoDetails.size()];
        ArrayList<Long> trackStartTimes = new ArrayList<>();
        long duration = 0L;
        // Builds one file source per clip, keeps a running total of their durations, and starts
        // the offset list with 0. PlayerHelper.addTrackStart is called with the running total
        // after every clip except the last. For clips of "10000" and "20000" it is called once
        // with 10000, and the final total is 30000.
        for (int i = 0; i < videoDetails.size(); i++) {
            if (i == 0) {
                trackStartTimes.add(0L);
            }
            mediaSources[i] = new ProgressiveMediaSource.Factory(new FileDataSourceFactory())
                    .createMediaSource(Uri.parse(videoDetails.get(i).path));
            // Durations are held as strings; Long.parseLong throws NumberFormatException on
            // anything that is not a plain integer, which would abort onCreate.
            duration += Long.parseLong(videoDetails.get(i).duration);
            if (i < videoDetails.size() - 1) {
                PlayerHelper.addTrackStart(duration, 1L, trackStartTimes);
            }
        }
        Log.e("longs", duration + " : " + trackStartTimes);
        // Both values are written back into the shared model because the progress runnable, the
        // seek listener, indexForTime and the time labels all read them from there.
        videoModel.duration = duration;
        videoModel.trackStartTimes = trackStartTimes;
        mediaSource = new ConcatenatingMediaSource(mediaSources);
        // The flags reset the position to the playlist's default start without also clearing the
        // player's state, so playback begins at the first clip.
        player.prepare(mediaSource, true, false);
        player.addListener(new EditorPlayerListener(this));
        lay_play_control = findViewById(R.id.lay_play_control);
        iv_play_pause = findViewById(R.id.iv_play_pause);
        iv_replay = findViewById(R.id.iv_replay);
        ll_ratio.setOnClickListener(this);
        iv_play_pause.setOnClickListener(this);
        iv_replay.setOnClickListener(this);
        lay_trim.setOnClickListener(this);
        lay_rotate.setOnClickListener(this);
        lay_music.setOnClickListener(this);
        lay_speed.setOnClickListener(this);
        lay_reverse.setOnClickListener(this);
        lay_filter.setOnClickListener(this);
        lay_sticker.setOnClickListener(this);
        lay_text.setOnClickListener(this);

        // AdBannerLayoutListener is given this activity and is called whenever the ad container's
        // bounds change.
        ad_container.addOnLayoutChangeListener(new AdBannerLayoutListener(this));
        // Banner ad is only shown to users without a subscription
        AppUtils.editorPreferences = new PreferenceStore(this);
        // Reads the same "purchased" flag that the billing callback onPurchasesUpdated writes.
        if (AppUtils.editorPreferences.prefs.getBoolean("purchased", false)) {
            ad_container.setVisibility(View.GONE);
            Log.e("ShowInterstial", "Ad is blocked");
        } else {
            AdView adView = new AdView(this);
            // SMART_BANNER lets the ad library choose the banner height from the screen width and
            // orientation.
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.loadAd(new AdRequest.Builder().build());
            ad_container.addView(adView);
        }
        // Posted rather than called directly, so EditorLayoutSync runs later on the main thread,
        // after onCreate has returned.
        layempty.post(new EditorLayoutSync(this));
        adHelper = new InterstitialAdManager(this);
        rewardedAdManager = new RewardedAdManager(this);

        // Test mode comes from AppConfig.testMode; unboxing it throws if that Boolean is null.
        UnityAds.initialize(this, "UNITY_GAME_ID", AppConfig.testMode.booleanValue());

        // The snapshot is taken one second later, when the layout has normally been measured and
        // drawn; before that the drawing cache can be empty or null.
        lay_root.postDelayed(new Runnable() {
            @Override
            public void run() {
                lay_root.setDrawingCacheEnabled(true);
                // Bitmap.createBitmap copies the cache because the cached bitmap belongs to the
                // view and is discarded when caching is switched off right after; if
                // getDrawingCache returns null, as it can for a view of zero size, this call
                // throws.
                Bitmap viewbitmap = Bitmap.createBitmap(lay_root.getDrawingCache());
                previewBitmap = AppUtils.blurBitmap(viewbitmap, 50);
                lay_root.setDrawingCacheEnabled(false);
            }
        }, 1000);
    }

    /**
     * Starts the progress loop: it attaches a new SeekBarListener and sets the total-time label.
     * It then posts a runnable that updates the seek bar and the current-time label and reposts
     * itself every 200 ms until stopProgressUpdates removes it.
     */
    public final void startProgressUpdates() {
        player_seekbar.setOnSeekBarChangeListener(new SeekBarListener());
        // Displayed times are multiplied by playbackSpeed, the reciprocal of the player's speed,
        // so at 0.5x (playbackSpeed 2) a 30000 ms video shows as 60000 ms.
        tv_total_time.setText(AppUtils.formatTime((long) (videoModel.duration * playbackSpeed)));
        runnable = new Runnable() {
            @Override
            public void run() {
                Log.e("getseekbarProgress", "getseekbarProgress: ");
                // Converts the clip offset plus the in-clip position into per-mille of the whole
                // timeline: an offset of 10000 plus a position of 5000 in a 60000 total gives
                // 15000 * 1000 / 60000 = 250. This is integer long division, so
                // videoModel.duration must be non-zero.
                player_seekbar.setProgress((int) ((videoModel.trackStartTimes.get(index) + player.getCurrentPosition()) * 1000 / videoModel.duration));
                mHandler.postDelayed(runnable, 200);
                // The current-time label uses the same position sum as the seek bar, scaled by
                // playbackSpeed like the total.
                tv_current_pos.setText(AppUtils.formatTime((long) ((videoModel.trackStartTimes.get(index) + player.getCurrentPosition()) * playbackSpeed)));
            }
        };
        mHandler.postDelayed(runnable, 0);
    }

    /**
     * Removes only pending posts of the runnable now held in the field; the player keeps whatever
     * play state it has.
     */
    public final void stopProgressUpdates() {
        mHandler.removeCallbacks(runnable);
    }


    public LinearLayout lay_play_control;
    public HorizontalScrollView scroll_view;
    public RelativeLayout layempty;
    public RelativeLayout lay_controller;

    // Builds one media source per clip and records the start offset of each clip.
    public static List buildMediaSources(EditorActivity editorActivity, List videoDetails) {
        long duration;
        ArrayList arrayList = new ArrayList();
        ArrayList<Long> arrayList2 = new ArrayList<>();
        duration = 0L;
        for (int i = 0; i < videoDetails.size(); i++) {
            if (i == 0) {
                arrayList2.add(duration);
            }
            arrayList.add(
                    new ProgressiveMediaSource.Factory(new FileDataSourceFactory()).createMediaSource(Uri.parse(((VideoDetails) videoDetails.get(i)).path)));
            duration += Long.parseLong(((VideoDetails) videoDetails.get(i)).duration);
            if (i < videoDetails.size() - 1) PlayerHelper.addTrackStart(duration, 1L, arrayList2);
        }
        Log.e("longs", duration + " : " + arrayList2);
        // Besides returning the sources, it overwrites duration and trackStartTimes on
        // editorActivity.videoModel. Callers that format times must therefore call it first, as
        // the result handlers do before setting the labels. The returned list is raw and holds
        // MediaSource objects.
        editorActivity.videoModel.duration = duration;
        editorActivity.videoModel.trackStartTimes = arrayList2;
        return arrayList;
    }

    /**
     * Every tool except ratio first pauses both players and stops the progress loop, so nothing
     * plays behind the next screen or dialog; play/pause and replay control playback directly, and
     * ratio leaves it running under the bottom sheet.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play_pause: {
                // Toggles from the player's actual playWhenReady rather than from the playing
                // field, then brings the field, the icon, the progress loop and the optional audio
                // player into line with the new state.
                if (player.getPlayWhenReady()) {
                    iv_play_pause.setImageResource(R.mipmap.ic_play_player);
                    playing = false;
                    stopProgressUpdates();
                } else {
                    iv_play_pause.setImageResource(R.mipmap.ic_pause_player);
                    playing = true;
                    startProgressUpdates();
                }
                player.setPlayWhenReady(playing);
                if (audioPlayer != null) {
                    audioPlayer.setPlayWhenReady(playing);
                }


                break;
            }
            case R.id.iv_replay:
                // Replay rewinds both players without changing whether they play: the audio player
                // goes to the start of its current item and the video player to the first clip.
                if (audioPlayer != null) {
                    audioPlayer.seekTo(0);
                }
                player.seekTo(0, 0);
                break;
            case R.id.lay_trim: {
                iv_play_pause.setImageResource(R.mipmap.ic_play_player);
                playing = false;
                stopProgressUpdates();
                if (audioPlayer != null) {
                    audioPlayer.setPlayWhenReady(playing);
                }
                player.setPlayWhenReady(playing);

                Intent intent = new Intent(this, MultiTrimActivity.class);
                // The trim screen receives the model under the key "path", while its result is
                // read back under "progressdata" in onActivityResult_13.
                intent.putExtra("path", videoModel);
                startActivityForResult(intent, 13);
                break;
            }
            case R.id.lay_rotate:
                iv_play_pause.setImageResource(R.mipmap.ic_play_player);
                playing = false;
                stopProgressUpdates();
                player.setPlayWhenReady(playing);
                if (audioPlayer != null) {
                    audioPlayer.setPlayWhenReady(playing);
                }
                Intent intent = new Intent(this, RotateActivity.class);
                intent.putExtra("progressdata", videoModel);
                startActivityForResult(intent, 18);
                break;
            case R.id.lay_speed: {
                iv_play_pause.setImageResource(R.mipmap.ic_play_player);
                playing = false;
                stopProgressUpdates();
                player.setPlayWhenReady(playing);
                if (audioPlayer != null) {
                    audioPlayer.setPlayWhenReady(playing);
                }

                // Each tool from here down records its id and opens the pay dialog;
                // launchSelectedTool reads selectedToolId to open the tapped tool once the
                // dialog's purchase flow reports success.
                selectedToolId = R.id.lay_speed;
                {
                    if (!preferenceStore.prefs.getBoolean("purchased", false)) {
                        showPayDialog();
                    } else {
                        showPayDialog();
                    }
                }
                break;
            }
            case R.id.lay_filter: {
                iv_play_pause.setImageResource(R.mipmap.ic_play_player);
                playing = false;
                stopProgressUpdates();
                player.setPlayWhenReady(playing);
                if (audioPlayer != null) {
                    audioPlayer.setPlayWhenReady(playing);
                }
                selectedToolId = R.id.lay_filter;
                {
                    if (!preferenceStore.prefs.getBoolean("purchased", false)) {
                        showPayDialog();
                    } else {
                        showPayDialog();
                    }
                }
                break;
            }
            case R.id.lay_music: {
                iv_play_pause.setImageResource(R.mipmap.ic_play_player);
                playing = false;
                stopProgressUpdates();
                player.setPlayWhenReady(playing);
                if (audioPlayer != null) {
                    audioPlayer.setPlayWhenReady(playing);
                }
                selectedToolId = R.id.lay_music;
                {
                    if (!preferenceStore.prefs.getBoolean("purchased", false)) {
                        showPayDialog();
                    } else {
                        showPayDialog();
                    }
                }
                break;
            }
            case R.id.lay_reverse: {
                iv_play_pause.setImageResource(R.mipmap.ic_play_player);
                playing = false;
                stopProgressUpdates();
                player.setPlayWhenReady(playing);
                if (audioPlayer != null) {
                    audioPlayer.setPlayWhenReady(playing);
                }
                selectedToolId = R.id.lay_reverse;
                {
                    if (!preferenceStore.prefs.getBoolean("purchased", false)) {
                        showPayDialog();
                    } else {
                        showPayDialog();
                    }
                }
                break;
            }
            case R.id.lay_ratio: {
                // Allows vector drawables from resources to be used in the inflated bottom sheet
                // on older platform versions.
                AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
                View view2 = getLayoutInflater().inflate(R.layout.bottom_sheet_aspectratio, null);
                RadioGroup rg = view2.findViewById(R.id.ratio_group);
                AppCompatRadioButton rb1 = view2.findViewById(R.id.ratio_16_9_hori);
                AppCompatRadioButton rb2 = view2.findViewById(R.id.ratio_1_1);
                AppCompatRadioButton rb3 = view2.findViewById(R.id.ratio_16_9_verti);
                Button btn = view2.findViewById(R.id.btn_ratio_submit);
                // Ratio codes 0, 1 and 2 check the buttons with ids ratio_16_9_hori, ratio_1_1 and
                // ratio_16_9_verti; any other value leaves the group with nothing checked.
                switch (videoModel.ratio) {
                    case 0:
                        rb1.setChecked(true);
                        break;
                    case 1:
                        rb2.setChecked(true);
                        break;
                    case 2:
                        rb3.setChecked(true);
                        break;
                }

                final BottomSheetDialog sheetDialog = new BottomSheetDialog(this);
                sheetDialog.setContentView(view2);
                sheetDialog.show();
                // RatioClickListener receives the sheet and the radio group and handles the submit
                // button, so applying the chosen ratio happens there.
                btn.setOnClickListener(new RatioClickListener(this, sheetDialog, rg));

                break;
            }
            case R.id.lay_sticker: {
                iv_play_pause.setImageResource(R.mipmap.ic_play_player);
                playing = false;
                stopProgressUpdates();
                player.setPlayWhenReady(playing);
                if (audioPlayer != null) {
                    audioPlayer.setPlayWhenReady(playing);
                }
                selectedToolId = R.id.lay_sticker;
                {
                    if (!preferenceStore.prefs.getBoolean("purchased", false)) {
                        showPayDialog();
                    } else {
                        showPayDialog();
                    }
                }
                break;
            }
            case R.id.lay_text: {
                iv_play_pause.setImageResource(R.mipmap.ic_play_player);
                playing = false;
                stopProgressUpdates();
                player.setPlayWhenReady(playing);
                if (audioPlayer != null) {
                    audioPlayer.setPlayWhenReady(playing);
                }
                selectedToolId = R.id.lay_text;
                {
                    if (!preferenceStore.prefs.getBoolean("purchased", false)) {
                        showPayDialog();
                    } else {
                        showPayDialog();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 13 to 21 each go to their own handler, and any other code is ignored after
        // the superclass call. Codes 13 and 18 are started in onClick; 14 to 17, 20 and 21 are
        // started in launchSelectedTool.
        switch (requestCode) {
            case 13: {
                onActivityResult_13(requestCode, resultCode, data);
                break;
            }
            case 14:
                onActivityResult_14(requestCode, resultCode, data);
                break;
            case 15:
                onActivityResult_15(requestCode, resultCode, data);
                break;
            case 16:
                onActivityResult_16(requestCode, resultCode, data);
                break;
            case 17:
                onActivityResult_17(requestCode, resultCode, data);
                break;
            case 18:
                onActivityResult_18(requestCode, resultCode, data);
                break;
            case 19:
                onActivityResult19(requestCode, resultCode, data);
                break;
            case 20: {
                onActivityResult_20(requestCode, resultCode, data);
                break;
            }
            case 21: {
                onActivityResult_21(requestCode, resultCode, data);
                break;
            }
        }
    }

    private void onActivityResult_20(int requestCode, int resultCode, Intent data) {
        // On success the returned model replaces the current one, and the sticker overlay shows
        // the image at watermarkPath.
        if (resultCode == RESULT_OK) {
            videoModel = (VideoModel) data.getSerializableExtra("progressdata");
            iv_stickerImage.setImageURI(Uri.parse(videoModel.watermarkPath));

        } else {
            // Any other result code leaves the model and playlist unchanged; the player only moves
            // one millisecond forward in the current clip and keeps its play state.
            player.seekTo(player.getCurrentPosition() + 1);
        }
        // A new RewardedAdManager replaces the previous one after every sticker result, whatever
        // the result code.
        rewardedAdManager = new RewardedAdManager(this);
    }

    private void onActivityResult_21(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            videoModel = (VideoModel) data.getSerializableExtra("progressdata");
            // For the text tool, the rendered text image comes back in thumbnailPath and is shown
            // in its own overlay view, separate from the sticker overlay.
            iv_textStickerImage.setImageURI(Uri.parse(videoModel.thumbnailPath));
        } else {
            player.seekTo(player.getCurrentPosition() + 1);
        }
        rewardedAdManager = new RewardedAdManager(this);
    }

    // onActivityResult_18 — rotate activity result; rebuilds the clip sources from the returned model

    private void onActivityResult_18(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            videoModel = (VideoModel) data.getSerializableExtra("progressdata");
            // clear takes a handler and a runnable that ExoPlayer calls once the playlist is
            // empty, so the new sources, durations and labels apply only after the old clips are
            // gone. buildMediaSources runs first, so the total-time label reads the refreshed
            // duration.
            mediaSource.clear(new Handler(), new Runnable() {
                @Override
                public void run() {
                    List mediaSources = buildMediaSources(EditorActivity.this, videoModel.videoDetails);
                    mediaSource.addMediaSources(mediaSources);
                    player.seekTo(0, 0);
                    tv_total_time.setText(AppUtils.formatTime((long) (videoModel.duration * playbackSpeed)));
                    tv_current_pos.setText(AppUtils.formatTime((long) (player.getCurrentPosition() * playbackSpeed)));
                    player.setPlayWhenReady(true);
                }
            });

        } else {
            player.seekTo(player.getCurrentPosition() + 1);
        }
    }

    // onActivityResult_19 — save result; closes the editor or opens MyCreationActivity

    private void onActivityResult19(int requestCode, int resultCode, Intent data) {
        // Request 19 is a save result: RESULT_OK closes the editor, and the custom code 21 closes
        // it and opens MyCreationActivity; other codes leave the editor open.
        if (resultCode == RESULT_OK) {
            finish();
        } else if (resultCode == 21) {
            finish();
            startActivity(new Intent(this, MyCreationActivity.class));
        }
    }

    // onActivityResult_17 — filter activity result; applies the chosen filter to the player view

    private void onActivityResult_17(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            videoModel = (VideoModel) data.getSerializableExtra("progressdata");
            // Filter codes 1 to 32 map one to one onto the FilterType values in the order listed,
            // so for example 4 gives GRAY_SCALE; 0 and any unlisted code fall back to
            // FilterType.DEFAULT.
            switch (videoModel.filter) {
                case 1:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.SEPIA, gPlayerView);
                    break;
                case 2:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.INVERT, gPlayerView);
                    break;
                case 3:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.HAZE, gPlayerView);
                    break;
                case 4:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.GRAY_SCALE, gPlayerView);
                    break;
                case 5:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.GAUSSIAN_FILTER, gPlayerView);
                    break;
                case 6:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.SHARP, gPlayerView);
                    break;
                case 7:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.MONOCHROME, gPlayerView);
                    break;
                case 8:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.BRIGHTNESS, gPlayerView);
                    break;
                case 9:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.CONTRAST, gPlayerView);
                    break;
                case 10:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.CROSS_HATCH, gPlayerView);
                    break;
                case 11:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.EXPOSURE, gPlayerView);
                    break;
                case 12:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.GAMMA, gPlayerView);
                    break;
                case 13:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.HALFTONE, gPlayerView);
                    break;
                case 14:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.HIGHLIGHTSHADOW, gPlayerView);
                    break;
                case 15:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.HUE, gPlayerView);
                    break;
                case 16:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.BILATERAL_BLUR, gPlayerView);
                    break;
                case 17:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.BOX_BLUR, gPlayerView);
                    break;
                case 18:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.SPHERE_REFRACTION, gPlayerView);
                    break;
                case 19:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.POSTERSIZE, gPlayerView);
                    break;
                case 20:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.PIXELEATION, gPlayerView);
                    break;
                case 21:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.RGB, gPlayerView);
                    break;
                case 22:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.RGB_R, gPlayerView);
                    break;
                case 23:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.RGB_G, gPlayerView);
                    break;
                case 24:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.SATURATION, gPlayerView);
                    break;
                case 25:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.SOLARIZE, gPlayerView);
                    break;
                case 26:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.SWIRL, gPlayerView);
                    break;
                case 27:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.VIBRANCE, gPlayerView);
                    break;
                case 28:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.WeakPixel, gPlayerView);
                    break;
                case 29:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.ZOOMBLUR, gPlayerView);
                    break;
                case 30:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.VIGNETTE, gPlayerView);
                    break;
                case 31:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.BULGE_DISTORTION, gPlayerView);
                    break;
                case 32:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.CGA_COLORSPACE, gPlayerView);
                    break;
                case 0:
                default:
                    PlayerHelper.applyFilter(EditorActivity.this, FilterType.DEFAULT, gPlayerView);
                    break;
            }

        } else {
            player.seekTo(player.getCurrentPosition() + 1);
        }
        rewardedAdManager = new RewardedAdManager(this);
    }

    // onActivityResult_16 — reverse activity result; rebuilds the clip sources and resumes playback
    private void onActivityResult_16(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            videoModel = (VideoModel) data.getSerializableExtra("progressdata");
            // Rebuilds the playlist the same way as the rotate result, then restarts playback from
            // the first clip with setPlayWhenReady(true).
            mediaSource.clear(new Handler(), new Runnable() {
                @Override
                public void run() {
                    List mediaSources = buildMediaSources(EditorActivity.this, videoModel.videoDetails);
                    mediaSource.addMediaSources(mediaSources);
                    player.seekTo(0, 0);
                    tv_total_time.setText(AppUtils.formatTime((long) (videoModel.duration * playbackSpeed)));
                    tv_current_pos.setText(AppUtils.formatTime((long) (player.getCurrentPosition() * playbackSpeed)));
                    player.setPlayWhenReady(true);
                }
            });

        } else {
            player.seekTo(player.getCurrentPosition() + 1);
        }
        rewardedAdManager = new RewardedAdManager(this);
    }

    // onActivityResult_15 — speed activity result; sets the playback speed
    private void onActivityResult_15(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            VideoModel videoModel1 = (VideoModel) data.getSerializableExtra("progressdata");
            Log.e("Change_Audio", "old: " + videoModel);
            videoModel = videoModel1;
            Log.e("Change_Audio", "new: " + videoModel);
            // Together with the seek to 0 in each recognised speed branch, this rewinds the
            // soundtrack and the video together.
            if (audioPlayer != null) {
                audioPlayer.seekTo(0);
            }

            // speedMotion values 0, 25, 50, 75 and 100 select player speeds 0.25, 0.5, 1, 2 and 4
            // with pitch left at 1. playbackSpeed is set to the reciprocal so the displayed times
            // reflect the slowed or sped-up output; for example, 75 gives speed 2 and
            // playbackSpeed 0.5. Any other value is compared exactly as a float and changes
            // nothing but the label below.
            if (videoModel.speedMotion == 0.0f) {
                // 0.25x speed
                playbackSpeed = 4.0f;
                PlaybackParameters param = new PlaybackParameters(0.25f, 1f);
                player.setPlaybackParameters(param);
                player.seekTo(0, 0);
            } else if (videoModel.speedMotion == 25.0f) {
                // 0.5x speed
                playbackSpeed = 2.0f;
                PlaybackParameters param = new PlaybackParameters(0.5f, 1f);
                player.setPlaybackParameters(param);
                player.seekTo(0, 0);
            } else if (videoModel.speedMotion == 50.0f) {
                // 1x speed
                playbackSpeed = 1.0f;
                PlaybackParameters param = new PlaybackParameters(1f, 1f);
                player.setPlaybackParameters(param);
                player.seekTo(0, 0);
            } else if (videoModel.speedMotion == 75.0f) {
                // 2x speed
                playbackSpeed = 0.5f;
                PlaybackParameters param = new PlaybackParameters(2f, 1f);
                player.setPlaybackParameters(param);
                player.seekTo(0, 0);
            } else if (videoModel.speedMotion == 100.0f) {
                // 4x speed
                playbackSpeed = 0.25f;
                PlaybackParameters param = new PlaybackParameters(4f, 1f);
                player.setPlaybackParameters(param);
                player.seekTo(0, 0);
            }
            // Recomputed after the branches, so a 40000 ms video at 4x shows as 10000 ms.
            tv_total_time.setText(AppUtils.formatTime((long) (videoModel.duration * playbackSpeed)));
        } else {
            player.seekTo(player.getCurrentPosition() + 1);
        }
        rewardedAdManager = new RewardedAdManager(this);
    }

    // onActivityResult_14 (Change_Audio logs) — music picker result; sets audioPlayer stream.
    private void onActivityResult_14(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            VideoModel videoModel1 = (VideoModel) data.getSerializableExtra("progressdata");
            Log.e("Change_Audio", "old: " + videoModel);
            videoModel = videoModel1;
            Log.e("Change_Audio", "new: " + videoModel1);

            // A missing or empty audioPath leaves both players as they are, though the model is
            // still replaced.
            if (videoModel.audioPath != null && !videoModel.audioPath.isEmpty()) {
                playing = false;
                player.seekTo(0, 0);
                if (audioPlayer != null) {
                    // The previous audio player is released before the field is replaced, so at
                    // most one extra player holds decoder resources.
                    audioPlayer.release();
                }
                // The new audio player is prepared paused at position 0, matching the video, which
                // is reset to its first clip and paused; the play icon is set to match.
                audioPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this), new DefaultTrackSelector(), new DefaultLoadControl());
                audioPlayer.setPlayWhenReady(playing);
                audioPlayer.seekTo(0, 0);
                MediaSource audioSource = new ProgressiveMediaSource.Factory(new FileDataSourceFactory()).createMediaSource(Uri.parse(videoModel.audioPath));
                audioPlayer.prepare(audioSource, true, false);
                iv_play_pause.setImageResource(R.mipmap.ic_play_player);
                player.seekTo(player.getCurrentPosition());
                player.setPlayWhenReady(playing);
                // The video player is muted from here on, so only the chosen audio track is heard.
                player.setVolume(0f);
            }


        } else {
            player.seekTo(player.getCurrentPosition() + 1);
        }
        rewardedAdManager = new RewardedAdManager(this);
    }

    // onActivityResult_13 — trim result; re-prepares the ConcatenatingMediaSource with the trimmed clips.
    private void onActivityResult_13(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            videoModel = (VideoModel) data.getSerializableExtra("progressdata");

            // These indexes are computed from the returned model's trackStartTimes, before the
            // rebuild below refreshes them, and are only logged.
            int startIndex = indexForTime(videoModel.startTime);
            int endIndex = indexForTime(videoModel.endTime);
            Log.e("onActivityResult", "onActivityResult: " + videoModel.videoDetails);

            // Rebuilds the playlist from the trimmed clip list. Unlike the rotate and reverse
            // results, playback is not restarted, so the player stays paused as the trim tap left
            // it.
            mediaSource.clear(new Handler(), new Runnable() {
                @Override
                public void run() {
                    List mediaSources = buildMediaSources(EditorActivity.this, videoModel.videoDetails);
                    mediaSource.addMediaSources(mediaSources);
                    player.seekTo(0, 0);
                    tv_total_time.setText(AppUtils.formatTime((long) (videoModel.duration * playbackSpeed)));
                    tv_current_pos.setText(AppUtils.formatTime((long) (player.getCurrentPosition() * playbackSpeed)));
                }
            });

            Log.e("videoModel", "" + startIndex + " : " + endIndex + " : " + (player == null));


        } else {
            player.seekTo(player.getCurrentPosition() + 1);
        }
    }

    /**
     * Returns the index of the last clip whose start offset is below startTime, scanning until it
     * reaches the first offset at or past it. With offsets [0, 10000, 25000], 12000 gives 1,
     * exactly 10000 gives 0, 30000 gives 2, and 0 or an empty list gives 0.
     */
    public final int indexForTime(long startTime) {
        int index2 = 0;
        for (int i = 0; i < videoModel.trackStartTimes.size(); i++) {
            if (startTime <= videoModel.trackStartTimes.get(i).longValue()) {
                break;
            } else {
                index2 = i;
            }
        }
        return index2;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu m) {
        getMenuInflater().inflate(R.menu.menu_editor, m);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save item opens a dialog of export choices; ExportClickListener receives its radio
        // group and the dialog and handles the save button.
        if (item.getItemId() == R.id.save) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_save_choose);
            final RadioGroup radioGroup = dialog.findViewById(R.id.radiogroup);
            AppCompatButton save = dialog.findViewById(R.id.save);
            save.setOnClickListener(new ExportClickListener(this, radioGroup, dialog));
            dialog.show();
        }
        // Whatever the superclass returns is passed on, for the save item as well.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDestroy() {
        // Both players are released when the activity is destroyed; the null check matters for
        // audioPlayer, which exists only after a music result with a non-empty path.
        if (player != null) {
            player.release();
        }
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the progress loop so it does not keep posting while the screen is hidden; the
        // player's play state is left unchanged.
        stopProgressUpdates();
    }

    /**
     * Shows the subscription offer. Each button closes the dialog and logs its own analytics event
     * before making the purchase request, and a countdown closes the dialog if nothing is tapped.
     * The purchase outcome is matched to the tool through selectedToolId, which onClick sets
     * before calling this.
     */
    public final void showPayDialog() {
        Dialog payDialog = new Dialog(this, R.style.AppTheme_NoActionBar);
        payDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        payDialog.setContentView(R.layout.dialog_pay_n);
        // A transparent window background lets the dialog layout's own shapes show instead of the
        // default dialog frame.
        payDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button pay = payDialog.findViewById(R.id.btn_pay_pay);
        Button btnfree = payDialog.findViewById(R.id.btn_pay_free);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                payDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("type", "pay_now_button");
                firebaseAnalytics.logEvent("pay_now_button", bundle);
                // Both buttons start the same subscription purchase, and the outcome arrives
                // through onPurchasesUpdated.
                billingManager.executeServiceRequest(new PurchaseTask(billingManager, "com.minivideo.month199"));
            }
        });

        final TextView mtext_time = payDialog.findViewById(R.id.tv_timer);

        // Runs for 60900 ms with a tick every 200 ms; the label shows the whole seconds left, so
        // it starts at "00:60" (60900 / 1000) and counts down.
        downTimer = new CountDownTimer(60900, 200) {
            public void onTick(long millisUntilFinished) {
                mtext_time.setText("00:" + (millisUntilFinished / 1000) + "");
            }

            // When time runs out, the dialog is cancelled, which also fires its cancel listener,
            // and the timer label is hidden.
            public void onFinish() {
                if (payDialog.isShowing()) {
                    payDialog.cancel();
                }

                mtext_time.setVisibility(View.INVISIBLE);
            }
        }.start();

        btnfree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("type", "try_for_free_button");
                firebaseAnalytics.logEvent("try_for_free_button", bundle);
                billingManager.executeServiceRequest(new PurchaseTask(billingManager, "com.minivideo.month199"));
            }
        });


        // Closing the dialog by any route cancels the countdown, so onTick and onFinish no longer
        // touch the dialog's views; the listeners use the downTimer field, which each call to this
        // method overwrites.
        payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                downTimer.cancel();
            }
        });
        payDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                downTimer.cancel();
            }
        });

        // The dialog is shown only while the activity is not finishing, since attaching a dialog
        // window to a finishing activity can fail.
        if (!(isFinishing())){
            payDialog.show();

        }

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Response code 0 is the billing library's OK code. In that case the purchase flag is
        // saved, the purchases are handed to BillingManager, and the tool remembered in
        // selectedToolId opens. Any other code, including a cancelled purchase, shows the watch-ad
        // dialog instead.
        if (billingResult.getResponseCode() == 0) {
            preferenceStore.saveBoolean("purchased", true);
            billingManager.handlePurchases(purchases);
            launchSelectedTool();
            // Reads the first purchase and the SKU details map held by billingManager, so on
            // success the purchases list must be non-empty and the map must already be loaded.
            AdAnalytics.logStartTrial(purchases.get(0), billingManager.skusWithSkuDetails.getValue().get(purchases.get(0).getSku()));
            Toast.makeText(getApplicationContext(), "You are successfully Subscribed", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // WatchAdClickListener receives this activity and the dialog and handles the watch-ad
            // button.
            Dialog watchDialog = new Dialog(this, R.style.AppTheme_NoActionBar);
            {
                watchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                watchDialog.setContentView(R.layout.dialog_pay_watch_n);
                watchDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Button btnpay = watchDialog.findViewById(R.id.btn_pay_pay);
                btnpay.setOnClickListener(new WatchAdClickListener(this, watchDialog));
                watchDialog.show();
            }
        }

    }

    /**
     * Second player for a replacement soundtrack; it stays null until onActivityResult_14 accepts
     * a non-empty audioPath, which is why every use checks it first.
     */
    public SimpleExoPlayer audioPlayer;
    /**
     * Factor applied to player positions when formatting labels; it starts at 1 and is set to the
     * reciprocal of the ExoPlayer speed in onActivityResult_15.
     */
    public float playbackSpeed = 1f;
    public InterstitialAdManager adHelper;
    /**
     * Id of the last tapped paid tool; it is -1 until one is tapped, and launchSelectedTool does
     * nothing for -1 or for any id it does not list.
     */
    public int selectedToolId = -1;

    /**
     * Opens the activity for selectedToolId, passing the current model under "progressdata" and
     * the request code its result handler expects: speed 15, filter 17, music 14, reverse 16,
     * sticker 20 and text 21. The id is not reset, so calling this again reopens the same tool.
     */
    public final void launchSelectedTool() {
        switch (selectedToolId) {
            case R.id.lay_speed: {
                Intent speedIntent = new Intent(this, MultiSlowmotionActivity.class);
                speedIntent.putExtra("progressdata", videoModel);
                startActivityForResult(speedIntent, 15);
                break;
            }
            case R.id.lay_filter: {
                Intent filterIntent = new Intent(this, FilterActivity.class);
                filterIntent.putExtra("progressdata", videoModel);
                startActivityForResult(filterIntent, 17);
                break;
            }

            case R.id.lay_music: {
                Intent musicIntent = new Intent(this, ChangeAudioActivity.class);
                musicIntent.putExtra("progressdata", videoModel);
                startActivityForResult(musicIntent, 14);
                break;
            }
            case R.id.lay_reverse: {
                Intent reverseIntent = new Intent(this, ReverseActivity.class);
                reverseIntent.putExtra("progressdata", videoModel);
                startActivityForResult(reverseIntent, 16);
                break;
            }

            case R.id.lay_sticker: {
                Intent stickerIntent = new Intent(this, StickerActivity.class);
                stickerIntent.putExtra("progressdata", videoModel);
                startActivityForResult(stickerIntent, 20);
                break;

            }
            case R.id.lay_text:
                Intent textIntent = new Intent(this, TextStickerActivity.class);
                textIntent.putExtra("progressdata", videoModel);
                startActivityForResult(textIntent, 21);
                break;

        }
    }

    /**
     * Static entry point that opens the remembered tool on the given activity, for callers that
     * hold only an EditorActivity reference.
     */
    public static void resumeSelectedTool(EditorActivity editorActivity) {
        editorActivity.launchSelectedTool();
    }

    /**
     * Turns seek bar drags into player seeks across the concatenated clips; its constructor is
     * private, so only the enclosing activity creates it, through startProgressUpdates.
     */
    public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        private SeekBarListener() {
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (fromUser) {
                // Reverses the per-mille mapping used by the progress loop: progress 250 of a
                // 60000 total gives 250 * 60000 / 1000 = 15000. The product is formed in long, so
                // it does not overflow int.
                long val = (long) ((((long) progress) * EditorActivity.this.videoModel.duration) / 1000);
                if (audioPlayer != null) {
                    // The soundtrack position wraps around its own length, so with audioDuration
                    // 8000 the position 15000 becomes 7000; audioDuration must then parse as a
                    // non-zero long.
                    audioPlayer.seekTo(val % Long.parseLong(videoModel.audioDuration));
                }
                Log.e("current_seek_time", "seekplayer: " + val);
                int index2 = 0;
                long seekTo = 0;
                int index3 = 0;
                // Walks the start offsets while the target lies past them, keeping the last clip
                // it passed and the offset into that clip. With offsets [0, 10000] and a target of
                // 15000, the loop ends on clip 1 at 5000; a target of 0 skips the loop and seeks
                // to clip 0 at 0.
                while (index3 < videoModel.trackStartTimes.size() && val > videoModel.trackStartTimes.get(index3)) {
                    seekTo = val - videoModel.trackStartTimes.get(index3);
                    index2 = index3;
                    index3++;
                }
                player.seekTo(index2, seekTo);
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // While a drag is in progress, the video is held paused if it was meant to be playing,
            // so it does not run ahead of the thumb.
            if (playing) {
                player.setPlayWhenReady(false);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Playback resumes after the drag only when the playing field says the editor was
            // playing, so a paused editor stays paused.
            if (playing) {
                player.setPlayWhenReady(true);
            }
        }
    }
}
