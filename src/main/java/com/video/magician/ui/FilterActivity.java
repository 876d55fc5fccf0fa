/*
 * Previews a list of video clips as one continuous stream, rendered through a GPU-backed player
 * view, and lets the user pick one of 33 colour or distortion filters before returning the edited
 * VideoModel to the caller. onCreate reads the model from the launching intent, builds the main
 * ExoPlayer over all clips, and, when an audio path is set, adds a second player for that audio
 * and mutes the main one. It also applies the speed setting, binds the views and restores the
 * saved filter. Clicks on filter tiles write an integer code into progressData.filter, and Done
 * sends the model back under the same "progressdata" key it was read from. The play flag, the
 * handler and playRunnable are shared with FilterProgressUpdater, FilterPlayerListener and
 * FilterLayoutSyncer, all of which receive this activity.
 */
package com.video.magician.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.video.magician.R;
import com.video.magician.view.SquareRelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.model.VideoDetails;
import app.model.VideoModel;

import app.common.support.player.PlayerHelper;
import com.video.magician.filter.FilterType;
import app.editor.callbacks.FilterLayoutSyncer;
import app.editor.callbacks.FilterPlayerListener;
import app.editor.callbacks.FilterProgressUpdater;

import com.daasuu.gpuv.player.GPUPlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both listener interfaces so one instance handles every tap, told apart by view id,
 * and the layout changes of the ad container.
 */
public class FilterActivity extends AppCompatActivity implements View.OnClickListener, View.OnLayoutChangeListener {

    /**
     * playerView holds the GPU view and is resized by ratio once the square bottom layout is
     * measured; emptyLayout is shrunk by the ad container's height in onLayoutChange.
     */
    public RelativeLayout videoLayout, playerView, playControlLayout, topEmptyLayout, emptyLayout;
    /**
     * secondaryPlayer stays null unless progressData carries a non-empty audioPath, so every use
     * of it is guarded by a null check.
     */
    public SimpleExoPlayer player, secondaryPlayer;
    public RelativeLayout adContainer;
    public ImageView playPauseView, replayView, cancelView, doneView, stickerImage, textStickerImage;
    public TextView currentTimeLabel, endTimeLabel;
    /**
     * Mirrors whether playback was last requested; it is set by the play/pause tap and cleared in
     * onPause, and both players are told to follow it.
     */
    public boolean playing = false;
    /**
     * The model read from the launching intent; filter codes are written into it and it is
     * returned as the result on Done.
     */
    public VideoModel progressData;
    /**
     * One label per filter tile; resetLabelColors whitens all of them and the selected one is
     * tinted with the accent colour.
     */
    public TextView noneLabel, sepiaLabel, invertLabel, hazeLabel, bnwLabel, blurLabel, sharpLabel, monoLabel,
            halftoneLabel, hueLabel, luminanceLabel, luminanceThreshLabel, opacityLabel,
            pixelationLabel, posterSizeLabel, rgbLabel, saturationLabel, solarizeLabel,
            swirlLabel, vibranceLabel, whiteBalanceLabel, zoomBlurLabel, brightnessLabel, contrastLabel,
            crosshatchLabel, exposureLabel, gammaLabel, highlightShadowLabel, vignetteLabel, bludgeLabel,
            cgaLabel, rggbLabel, rrgbLabel;
    /**
     * The tappable filter tiles; each id is handled by a case in onClick.
     */
    public LinearLayout noneEffect, sepiaEffect, invertEffect, hazeEffect, bnwEffect, blurEffect, sharpEffect,
            monoEffect, halftoneEffect, hueEffect, luminanceEffect, luminanceThreshEffect, opacityEffect,
            pixelationEffect, posterSizeEffect, rgbEffect, saturationEffect, solarizeEffect,
            swirlEffect, vibranceEffect, whiteBalanceEffect, zoomBlurEffect, brightnessEffect, contrastEffect,
            crosshatchEffect, exposureEffect, gammaEffect, highlightShadowEffect, vignetteEffect, bludgeEffect,
            cgaEffect, rggbEffect, rrgbEffect;
    public HorizontalScrollView filterScroll;
    public SquareRelativeLayout bottomLayoutSquare;
    /**
     * The GPU player view created in onCreate; every filter is applied to this view, not to the
     * player.
     */
    public GPUPlayerView videoView;
    public Runnable playRunnable;
    /**
     * Created while the activity is constructed on the main thread, so it posts progress updates
     * to the UI thread's looper.
     */
    public Handler handler = new Handler();
    /**
     * Holds the reciprocal of the player's speed, for example 4.0 when the player runs at 0.25,
     * and stays 1 when no speed case matches.
     */
    public float playbackSpeed = 1;
    /**
     * The ad container height last handled, so onLayoutChange only reacts when that height
     * actually changes.
     */
    public int lastContainerHeight = 0;
    // The empty area's height before the ad first shrank it, read once.
    public int emptyHeight = 0;

    /**
     * Every filter case follows one pattern: whiten all labels, tint the tapped one, store the
     * filter code and apply the matching FilterType to videoView. The codes must match the restore
     * switch in onCreate.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Code 0 is the unfiltered state, and the restore switch in onCreate maps 0 back to
            // FilterType.DEFAULT.
            case R.id.effect_none:
                // The labels are reset before tinting so only one label ever shows the accent
                // colour after a tap.
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, noneLabel);
                progressData.filter = 0;
                PlayerHelper.applyFilter(this, FilterType.DEFAULT, videoView);
                break;

            case R.id.effect_sepia:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, sepiaLabel);
                progressData.filter = 1;
                PlayerHelper.applyFilter(this, FilterType.SEPIA, videoView);
                break;

            case R.id.effect_inevrt:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, invertLabel);
                progressData.filter = 2;
                PlayerHelper.applyFilter(this, FilterType.INVERT, videoView);
                break;

            case R.id.effect_haze:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, hazeLabel);
                progressData.filter = 3;
                PlayerHelper.applyFilter(this, FilterType.HAZE, videoView);
                break;

            case R.id.effect_bnw:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, bnwLabel);
                progressData.filter = 4;
                PlayerHelper.applyFilter(this, FilterType.GRAY_SCALE, videoView);
                break;

            case R.id.effect_blur:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, blurLabel);
                progressData.filter = 5;
                PlayerHelper.applyFilter(this, FilterType.GAUSSIAN_FILTER, videoView);
                break;

            case R.id.effect_sharp:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, sharpLabel);
                progressData.filter = 6;
                PlayerHelper.applyFilter(this, FilterType.SHARP, videoView);
                break;

            case R.id.effect_mono:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, monoLabel);
                progressData.filter = 7;
                PlayerHelper.applyFilter(this, FilterType.MONOCHROME, videoView);
                break;

            case R.id.effect_brightness:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, brightnessLabel);
                progressData.filter = 8;
                PlayerHelper.applyFilter(this, FilterType.BRIGHTNESS, videoView);
                break;

            case R.id.effect_contrast:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, contrastLabel);
                progressData.filter = 9;
                PlayerHelper.applyFilter(this, FilterType.CONTRAST, videoView);
                break;

            case R.id.effect_crosshatch:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, crosshatchLabel);
                progressData.filter = 10;
                PlayerHelper.applyFilter(this, FilterType.CROSS_HATCH, videoView);
                break;

            case R.id.effect_exposure:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, exposureLabel);
                progressData.filter = 11;
                PlayerHelper.applyFilter(this, FilterType.EXPOSURE, videoView);
                break;

            case R.id.effect_gaama:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, gammaLabel);
                progressData.filter = 12;
                PlayerHelper.applyFilter(this, FilterType.GAMMA, videoView);
                break;

            case R.id.effect_halftone:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, halftoneLabel);
                progressData.filter = 13;
                PlayerHelper.applyFilter(this, FilterType.HALFTONE, videoView);
                break;

            case R.id.effect_highlightshadow:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, highlightShadowLabel);
                progressData.filter = 14;
                PlayerHelper.applyFilter(this, FilterType.HIGHLIGHTSHADOW, videoView);
                break;

            case R.id.effect_hue:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, hueLabel);
                progressData.filter = 15;
                PlayerHelper.applyFilter(this, FilterType.HUE, videoView);
                break;

            // The luminance tile stores 16 and applies BILATERAL_BLUR, and onCreate's case 16 does
            // the same, so the pairing is consistent across both switches.
            case R.id.effect_luminance:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, luminanceLabel);
                progressData.filter = 16;
                PlayerHelper.applyFilter(this, FilterType.BILATERAL_BLUR, videoView);
                break;

            case R.id.effect_luminancethresh:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, luminanceThreshLabel);
                progressData.filter = 17;
                PlayerHelper.applyFilter(this, FilterType.BOX_BLUR, videoView);
                break;

            case R.id.effect_opicity:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, opacityLabel);
                progressData.filter = 18;
                PlayerHelper.applyFilter(this, FilterType.SPHERE_REFRACTION, videoView);
                break;

            // The codes do not follow the order of the cases. Pixelation stores 20 while poster
            // size below stores 19, and onCreate maps 20 back to pixelationLabel and PIXELEATION.
            case R.id.effect_pixlation:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, pixelationLabel);
                progressData.filter = 20;
                PlayerHelper.applyFilter(this, FilterType.PIXELEATION, videoView);
                break;

            case R.id.effect_postersize:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, posterSizeLabel);
                progressData.filter = 19;
                PlayerHelper.applyFilter(this, FilterType.POSTERSIZE, videoView);
                break;

            case R.id.effect_rgb:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, rgbLabel);
                progressData.filter = 21;
                PlayerHelper.applyFilter(this, FilterType.RGB, videoView);
                break;

            // The rggb tile stores 23 and rrgb stores 22, matching cases 23 (RGB_G) and 22 (RGB_R)
            // in onCreate.
            case R.id.effect_rggb:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, rggbLabel);
                progressData.filter = 23;
                PlayerHelper.applyFilter(this, FilterType.RGB_G, videoView);
                break;

            case R.id.effect_rrgb:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, rrgbLabel);
                progressData.filter = 22;
                PlayerHelper.applyFilter(this, FilterType.RGB_R, videoView);
                break;

            case R.id.effect_saturation:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, saturationLabel);
                progressData.filter = 24;
                PlayerHelper.applyFilter(this, FilterType.SATURATION, videoView);
                break;

            case R.id.effect_solarize:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, solarizeLabel);
                progressData.filter = 25;
                PlayerHelper.applyFilter(this, FilterType.SOLARIZE, videoView);
                break;

            case R.id.effect_swirl:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, swirlLabel);
                progressData.filter = 26;
                PlayerHelper.applyFilter(this, FilterType.SWIRL, videoView);
                break;

            case R.id.effect_vibrance:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, vibranceLabel);
                progressData.filter = 27;
                PlayerHelper.applyFilter(this, FilterType.VIBRANCE, videoView);
                break;

            case R.id.effect_whitebalance:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, whiteBalanceLabel);
                progressData.filter = 28;
                PlayerHelper.applyFilter(this, FilterType.WeakPixel, videoView);
                break;

            case R.id.effect_zoomblur:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, zoomBlurLabel);
                progressData.filter = 29;
                PlayerHelper.applyFilter(this, FilterType.ZOOMBLUR, videoView);
                break;

            case R.id.effect_vignette:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, vignetteLabel);
                progressData.filter = 30;
                PlayerHelper.applyFilter(this, FilterType.VIGNETTE, videoView);
                break;

            case R.id.effect_bludge:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, bludgeLabel);
                progressData.filter = 31;
                PlayerHelper.applyFilter(this, FilterType.BULGE_DISTORTION, videoView);
                break;

            case R.id.effect_cga:
                resetLabelColors();
                PlayerHelper.setTextColor(this, R.color.colorAccent, cgaLabel);
                progressData.filter = 32;
                PlayerHelper.applyFilter(this, FilterType.CGA_COLORSPACE, videoView);
                break;

            // The branch is chosen from the player's own play-when-ready flag, not from the
            // playing field, so the toggle follows the player even if the field were stale.
            case R.id.iv_play_pause:
                if (player.getPlayWhenReady()) {
                    playPauseView.setImageResource(R.mipmap.ic_play_player);
                    playing = false;
                    // Removes the queued progress updater so the time labels stop advancing while
                    // paused.
                    stopProgressUpdates();
                } else {
                    // A fresh FilterProgressUpdater is created on every play tap and posted with
                    // no delay, so the first update runs on the next pass of the main looper.
                    playRunnable = new FilterProgressUpdater(this);
                    handler.postDelayed(playRunnable, 0);
                    playPauseView.setImageResource(R.mipmap.ic_pause_player);
                    playing = true;
                }
                // Both players receive the same flag, which keeps the separate audio track
                // starting and stopping together with the video.
                player.setPlayWhenReady(playing);
                if (secondaryPlayer != null) {
                    secondaryPlayer.setPlayWhenReady(playing);
                }
                break;

            case R.id.iv_replay:
                // seekTo(0, 0) jumps to the first clip of the concatenated source at position 0.
                // The audio player has a single source, so a plain seekTo(0) is enough there.
                player.seekTo(0, 0);
                if (secondaryPlayer != null) {
                    secondaryPlayer.seekTo(0);
                }
                break;

            // Returns the model under the same "progressdata" key onCreate read it from, so the
            // caller can read back the chosen filter code and trackStartTimes.
            case R.id.iv_done:
                Intent intent = new Intent();
                intent.putExtra("progressdata", progressData);
                setResult(RESULT_OK, intent);
                finish();
                break;

            // Cancel returns no data, so the caller gets nothing from this screen.
            case R.id.iv_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;

        }
    }

    /**
     * Every label must already be bound when this runs, which is why onCreate calls it only after
     * all labels are found. A new filter needs its label added here as well, or it will stay
     * tinted after another is chosen.
     */
    public void resetLabelColors() {
        PlayerHelper.setTextColor(this, android.R.color.white, noneLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, sepiaLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, invertLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, hazeLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, bnwLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, blurLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, sharpLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, monoLabel);

        PlayerHelper.setTextColor(this, android.R.color.white, halftoneLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, hueLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, luminanceLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, luminanceThreshLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, opacityLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, pixelationLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, posterSizeLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, rgbLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, saturationLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, solarizeLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, swirlLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, vibranceLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, whiteBalanceLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, zoomBlurLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, brightnessLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, contrastLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, crosshatchLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, exposureLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, gammaLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, highlightShadowLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, vignetteLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, bludgeLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, cgaLabel);

        PlayerHelper.setTextColor(this, android.R.color.white, rggbLabel);
        PlayerHelper.setTextColor(this, android.R.color.white, rrgbLabel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // to keep screen on
        setContentView(R.layout.activity_filter);

        // The launching intent must carry a serializable VideoModel under "progressdata". Without
        // any extras, getExtras() returns null and this line throws.
        progressData = (VideoModel) getIntent().getExtras().getSerializable("progressdata");
        bottomLayoutSquare = (SquareRelativeLayout) findViewById(R.id.lay_bottom);
        playerView = (RelativeLayout) findViewById(R.id.ePlayerView);
        // On a new activity instance the field is still null, so this block always creates the
        // player and the GPU view that the filter switch further down relies on.
        if (player == null) {
            // 0.5625 is 9/16; the log shows the 16:9 width that would match the bottom layout's
            // height at this point.
            Log.e("RelativeLayout", "initializePlayer: " + (bottomLayoutSquare.getHeight() * .5625f) + " : " + bottomLayoutSquare.getHeight());

            player = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this),
                    new DefaultTrackSelector(), new DefaultLoadControl());

            // The GPU view wraps the player and draws its frames with the current filter, so it is
            // attached to playerView rather than using a plain surface.
            videoView = new GPUPlayerView(this);
            videoView.setPlayer(player);

            player.setPlayWhenReady(playing);
            player.seekTo(0, 0);
            videoView.onResume();

            playerView.addView(videoView);
            videoView.setRatio(progressData.ratio);
        }

        // Builds one progressive source per clip and records where each clip starts on the
        // combined timeline. For durations "4000", "6000" and "5000", startTimes begins with 0,
        // and addTrackStart is called with 4000 and then 10000; the last total, 15000, is not
        // added because no clip follows it.
        List<VideoDetails> vidPaths = progressData.videoDetails;
        long currentTime = 0;

        ArrayList<Long> startTimes = new ArrayList<>();
        // With an empty clip list the array has length 0, the loop never runs and startTimes stays
        // empty, so trackStartTimes is set to an empty list.
        MediaSource[] mediaSource = new MediaSource[vidPaths.size()];

        for (int i = 0; i < vidPaths.size(); i++) {

            if (i == 0) {
                startTimes.add((long) 0);
            }
            mediaSource[i] = new ProgressiveMediaSource.Factory(new FileDataSourceFactory()).createMediaSource(Uri.parse(vidPaths.get(i).path));
            // Each duration is stored as a string and parsed here; a non-numeric value throws
            // NumberFormatException and stops onCreate.
            currentTime = currentTime + Long.parseLong(vidPaths.get(i).duration);
            if (i < vidPaths.size() - 1) {
                PlayerHelper.addTrackStart(currentTime, 1, startTimes);
            }
        }
        // The computed start offsets are written back into the model, so they travel with it when
        // Done returns the result.
        progressData.trackStartTimes = startTimes;
        final ConcatenatingMediaSource concatenatingMediaSource = new ConcatenatingMediaSource(mediaSource);

        // The two flags are ExoPlayer's resetPosition (true) and resetState (false), so playback
        // starts at the beginning of the first clip.
        player.prepare(concatenatingMediaSource, true, false);
        // The listener receives this activity so it can reach the shared views and state when the
        // player's events arrive.
        player.addListener(new FilterPlayerListener(this));

        // A separate audio file plays on its own player with the same play flag, and the main
        // player's volume is set to 0 so only that audio is heard.
        if (progressData.audioPath != null && !progressData.audioPath.isEmpty()) {
            secondaryPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this),
                    new DefaultTrackSelector(), new DefaultLoadControl());
            secondaryPlayer.setPlayWhenReady(playing);
            secondaryPlayer.seekTo(0, 0);

            MediaSource audioSource = new ProgressiveMediaSource.Factory(new FileDataSourceFactory())
                    .createMediaSource(Uri.parse(progressData.audioPath));
            PlayerHelper.preparePlayer(audioSource, secondaryPlayer, true, false);

            player.seekTo(player.getCurrentPosition());
            player.setPlayWhenReady(playing);
            player.setVolume(0);
        }

        // Maps the speedMotion setting to a player speed with pitch kept at 1: 0 gives 0.25x, 25
        // gives 0.5x, 75 gives 2x and 100 gives 4x. Any other value, such as 50, leaves the player
        // at normal speed and playbackSpeed at 1.
        if (progressData.speedMotion == 0) {
            PlaybackParameters param = new PlaybackParameters(.25f, 1f);
            player.setPlaybackParameters(param);
            // Each speed case seeks back to the start of the first clip after changing the
            // parameters.
            player.seekTo(0, 0);
            playbackSpeed = 4.0f;
        } else if (progressData.speedMotion == 25) {
            PlaybackParameters param = new PlaybackParameters(.5f, 1f);
            player.setPlaybackParameters(param);
            player.seekTo(0, 0);
            playbackSpeed = 2.0f;
        } else if (progressData.speedMotion == 75) {
            PlaybackParameters param = new PlaybackParameters(2f, 1f);
            player.setPlaybackParameters(param);
            player.seekTo(0, 0);
            playbackSpeed = 0.5f;
        } else if (progressData.speedMotion == 100) {
            PlaybackParameters param = new PlaybackParameters(4f, 1f);
            player.setPlaybackParameters(param);
            player.seekTo(0, 0);
            playbackSpeed = 0.25f;
        }

        playControlLayout = (RelativeLayout) findViewById(R.id.lay_play_control);
        playPauseView = (ImageView) findViewById(R.id.iv_play_pause);
        replayView = (ImageView) findViewById(R.id.iv_replay);
        // Only the first eight filter tiles are bound and given listeners here; the remaining
        // tiles are bound further down, before the filter is restored.
        noneEffect = (LinearLayout) findViewById(R.id.effect_none);
        sepiaEffect = (LinearLayout) findViewById(R.id.effect_sepia);
        invertEffect = (LinearLayout) findViewById(R.id.effect_inevrt);
        hazeEffect = (LinearLayout) findViewById(R.id.effect_haze);
        bnwEffect = (LinearLayout) findViewById(R.id.effect_bnw);
        blurEffect = (LinearLayout) findViewById(R.id.effect_blur);
        sharpEffect = (LinearLayout) findViewById(R.id.effect_sharp);
        monoEffect = (LinearLayout) findViewById(R.id.effect_mono);
        doneView = (ImageView) findViewById(R.id.iv_done);
        noneEffect.setOnClickListener(this);
        sepiaEffect.setOnClickListener(this);
        invertEffect.setOnClickListener(this);
        hazeEffect.setOnClickListener(this);
        bnwEffect.setOnClickListener(this);
        blurEffect.setOnClickListener(this);
        sharpEffect.setOnClickListener(this);
        monoEffect.setOnClickListener(this);
        replayView.setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        doneView.setOnClickListener(this);

        // Shows the home-up arrow on the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        noneLabel = (TextView) findViewById(R.id.tv_none);
        sepiaLabel = (TextView) findViewById(R.id.tv_sepia);
        invertLabel = (TextView) findViewById(R.id.tv_invert);
        hazeLabel = (TextView) findViewById(R.id.tv_haze);
        bnwLabel = (TextView) findViewById(R.id.tv_bnw);
        blurLabel = (TextView) findViewById(R.id.tv_blur);
        sharpLabel = (TextView) findViewById(R.id.tv_sharp);
        monoLabel = (TextView) findViewById(R.id.tv_mono);
        topEmptyLayout = (RelativeLayout) findViewById(R.id.lay_top_empty);
        emptyLayout = (RelativeLayout) findViewById(R.id.lay_empty);
        adContainer = (RelativeLayout) findViewById(R.id.ad_container);
        videoLayout = (RelativeLayout) findViewById(R.id.layvid);
        filterScroll = (HorizontalScrollView) findViewById(R.id.lay_filter);

        // These labels must be bound before resetLabelColors runs below, because it sets the
        // colour on every label field.
        halftoneLabel = (TextView) findViewById(R.id.tv_halftone);
        hueLabel = (TextView) findViewById(R.id.tv_hue);
        luminanceLabel = (TextView) findViewById(R.id.tv_luminance);
        luminanceThreshLabel = (TextView) findViewById(R.id.tv_luminancethresh);
        opacityLabel = (TextView) findViewById(R.id.tv_opicity);
        pixelationLabel = (TextView) findViewById(R.id.tv_pixlation);
        posterSizeLabel = (TextView) findViewById(R.id.tv_postersize);
        rgbLabel = (TextView) findViewById(R.id.tv_rgb);
        saturationLabel = (TextView) findViewById(R.id.tv_saturation);
        solarizeLabel = (TextView) findViewById(R.id.tv_solarize);
        swirlLabel = (TextView) findViewById(R.id.tv_swirl);
        vibranceLabel = (TextView) findViewById(R.id.tv_vibrance);
        whiteBalanceLabel = (TextView) findViewById(R.id.tv_whitebalance);
        zoomBlurLabel = (TextView) findViewById(R.id.tv_zoomblur);
        brightnessLabel = (TextView) findViewById(R.id.tv_brightness);
        contrastLabel = (TextView) findViewById(R.id.tv_contrast);
        crosshatchLabel = (TextView) findViewById(R.id.tv_crosshatch);
        exposureLabel = (TextView) findViewById(R.id.tv_exposure);
        gammaLabel = (TextView) findViewById(R.id.tv_gamma);
        highlightShadowLabel = (TextView) findViewById(R.id.tv_highlightshadow);
        vignetteLabel = (TextView) findViewById(R.id.tv_vignette);
        bludgeLabel = (TextView) findViewById(R.id.tv_bludge);
        cgaLabel = (TextView) findViewById(R.id.tv_cga);
        rggbLabel = (TextView) findViewById(R.id.tv_rggb);
        rrgbLabel = (TextView) findViewById(R.id.tv_rrgb);

        rggbEffect = (LinearLayout) findViewById(R.id.effect_rggb);
        rrgbEffect = (LinearLayout) findViewById(R.id.effect_rrgb);
        brightnessEffect = (LinearLayout) findViewById(R.id.effect_brightness);
        contrastEffect = (LinearLayout) findViewById(R.id.effect_contrast);
        crosshatchEffect = (LinearLayout) findViewById(R.id.effect_crosshatch);
        exposureEffect = (LinearLayout) findViewById(R.id.effect_exposure);
        gammaEffect = (LinearLayout) findViewById(R.id.effect_gaama);
        halftoneEffect = (LinearLayout) findViewById(R.id.effect_halftone);
        highlightShadowEffect = (LinearLayout) findViewById(R.id.effect_highlightshadow);
        hueEffect = (LinearLayout) findViewById(R.id.effect_hue);
        luminanceEffect = (LinearLayout) findViewById(R.id.effect_luminance);
        luminanceThreshEffect = (LinearLayout) findViewById(R.id.effect_luminancethresh);
        opacityEffect = (LinearLayout) findViewById(R.id.effect_opicity);
        posterSizeEffect = (LinearLayout) findViewById(R.id.effect_postersize);
        pixelationEffect = (LinearLayout) findViewById(R.id.effect_pixlation);
        rgbEffect = (LinearLayout) findViewById(R.id.effect_rgb);
        saturationEffect = (LinearLayout) findViewById(R.id.effect_saturation);
        solarizeEffect = (LinearLayout) findViewById(R.id.effect_solarize);
        swirlEffect = (LinearLayout) findViewById(R.id.effect_swirl);
        vibranceEffect = (LinearLayout) findViewById(R.id.effect_vibrance);
        whiteBalanceEffect = (LinearLayout) findViewById(R.id.effect_whitebalance);
        zoomBlurEffect = (LinearLayout) findViewById(R.id.effect_zoomblur);
        vignetteEffect = (LinearLayout) findViewById(R.id.effect_vignette);
        bludgeEffect = (LinearLayout) findViewById(R.id.effect_bludge);
        cgaEffect = (LinearLayout) findViewById(R.id.effect_cga);

        brightnessEffect.setOnClickListener(this);
        contrastEffect.setOnClickListener(this);
        crosshatchEffect.setOnClickListener(this);
        exposureEffect.setOnClickListener(this);
        gammaEffect.setOnClickListener(this);
        halftoneEffect.setOnClickListener(this);
        highlightShadowEffect.setOnClickListener(this);
        hueEffect.setOnClickListener(this);
        luminanceEffect.setOnClickListener(this);
        luminanceThreshEffect.setOnClickListener(this);
        opacityEffect.setOnClickListener(this);
        posterSizeEffect.setOnClickListener(this);
        pixelationEffect.setOnClickListener(this);
        rgbEffect.setOnClickListener(this);
        saturationEffect.setOnClickListener(this);
        solarizeEffect.setOnClickListener(this);
        swirlEffect.setOnClickListener(this);
        vibranceEffect.setOnClickListener(this);
        whiteBalanceEffect.setOnClickListener(this);
        zoomBlurEffect.setOnClickListener(this);
        vignetteEffect.setOnClickListener(this);
        bludgeEffect.setOnClickListener(this);
        cgaEffect.setOnClickListener(this);
        rggbEffect.setOnClickListener(this);
        rrgbEffect.setOnClickListener(this);

        // Clears any tint before the switch below highlights the filter saved in the model.
        resetLabelColors();

        // Restores the filter saved in progressData.filter, using the same code-to-filter pairing
        // as onClick. An unknown code only highlights the None label and applies no filter to
        // videoView.
        switch (progressData.filter) {
            case 0:
                PlayerHelper.setTextColor(this, R.color.colorAccent, noneLabel);
                PlayerHelper.applyFilter(this, FilterType.DEFAULT, videoView);
                break;

            case 1:
                PlayerHelper.setTextColor(this, R.color.colorAccent, sepiaLabel);
                PlayerHelper.applyFilter(this, FilterType.SEPIA, videoView);
                break;

            case 2:
                PlayerHelper.setTextColor(this, R.color.colorAccent, invertLabel);
                PlayerHelper.applyFilter(this, FilterType.INVERT, videoView);
                break;

            case 3:
                PlayerHelper.setTextColor(this, R.color.colorAccent, hazeLabel);
                PlayerHelper.applyFilter(this, FilterType.HAZE, videoView);
                break;

            case 4:
                PlayerHelper.setTextColor(this, R.color.colorAccent, bnwLabel);
                PlayerHelper.applyFilter(this, FilterType.GRAY_SCALE, videoView);
                break;

            case 5:
                PlayerHelper.setTextColor(this, R.color.colorAccent, blurLabel);
                PlayerHelper.applyFilter(this, FilterType.GAUSSIAN_FILTER, videoView);
                break;

            case 6:
                PlayerHelper.setTextColor(this, R.color.colorAccent, sharpLabel);
                PlayerHelper.applyFilter(this, FilterType.SHARP, videoView);
                break;

            case 7:
                PlayerHelper.setTextColor(this, R.color.colorAccent, monoLabel);
                PlayerHelper.applyFilter(this, FilterType.MONOCHROME, videoView);
                break;

            case 8:
                PlayerHelper.setTextColor(this, R.color.colorAccent, brightnessLabel);
                PlayerHelper.applyFilter(this, FilterType.BRIGHTNESS, videoView);
                break;

            case 9:
                PlayerHelper.setTextColor(this, R.color.colorAccent, contrastLabel);
                PlayerHelper.applyFilter(this, FilterType.CONTRAST, videoView);
                break;

            case 10:
                PlayerHelper.setTextColor(this, R.color.colorAccent, crosshatchLabel);
                PlayerHelper.applyFilter(this, FilterType.CROSS_HATCH, videoView);
                break;

            case 11:
                PlayerHelper.setTextColor(this, R.color.colorAccent, exposureLabel);
                PlayerHelper.applyFilter(this, FilterType.EXPOSURE, videoView);
                break;

            case 12:
                PlayerHelper.setTextColor(this, R.color.colorAccent, gammaLabel);
                PlayerHelper.applyFilter(this, FilterType.GAMMA, videoView);
                break;

            case 13:
                PlayerHelper.setTextColor(this, R.color.colorAccent, halftoneLabel);
                PlayerHelper.applyFilter(this, FilterType.HALFTONE, videoView);
                break;

            case 14:
                PlayerHelper.setTextColor(this, R.color.colorAccent, highlightShadowLabel);
                PlayerHelper.applyFilter(this, FilterType.HIGHLIGHTSHADOW, videoView);
                break;

            case 15:
                PlayerHelper.setTextColor(this, R.color.colorAccent, hueLabel);
                PlayerHelper.applyFilter(this, FilterType.HUE, videoView);
                break;

            case 16:
                PlayerHelper.setTextColor(this, R.color.colorAccent, luminanceLabel);
                PlayerHelper.applyFilter(this, FilterType.BILATERAL_BLUR, videoView);
                break;

            case 17:
                PlayerHelper.setTextColor(this, R.color.colorAccent, luminanceThreshLabel);
                PlayerHelper.applyFilter(this, FilterType.BOX_BLUR, videoView);
                break;

            case 18:
                PlayerHelper.setTextColor(this, R.color.colorAccent, opacityLabel);
                PlayerHelper.applyFilter(this, FilterType.SPHERE_REFRACTION, videoView);
                break;

            case 19:
                PlayerHelper.setTextColor(this, R.color.colorAccent, posterSizeLabel);
                PlayerHelper.applyFilter(this, FilterType.POSTERSIZE, videoView);
                break;

            case 20:
                PlayerHelper.setTextColor(this, R.color.colorAccent, pixelationLabel);
                PlayerHelper.applyFilter(this, FilterType.PIXELEATION, videoView);
                break;

            case 21:
                PlayerHelper.setTextColor(this, R.color.colorAccent, rgbLabel);
                PlayerHelper.applyFilter(this, FilterType.RGB, videoView);
                break;

            case 22:
                PlayerHelper.setTextColor(this, R.color.colorAccent, rrgbLabel);
                PlayerHelper.applyFilter(this, FilterType.RGB_R, videoView);
                break;

            case 23:
                PlayerHelper.setTextColor(this, R.color.colorAccent, rggbLabel);
                PlayerHelper.applyFilter(this, FilterType.RGB_G, videoView);
                break;

            case 24:
                PlayerHelper.setTextColor(this, R.color.colorAccent, saturationLabel);
                PlayerHelper.applyFilter(this, FilterType.SATURATION, videoView);
                break;

            case 25:
                PlayerHelper.setTextColor(this, R.color.colorAccent, solarizeLabel);
                PlayerHelper.applyFilter(this, FilterType.SOLARIZE, videoView);
                break;

            case 26:
                PlayerHelper.setTextColor(this, R.color.colorAccent, swirlLabel);
                PlayerHelper.applyFilter(this, FilterType.SWIRL, videoView);
                break;

            case 27:
                PlayerHelper.setTextColor(this, R.color.colorAccent, vibranceLabel);
                PlayerHelper.applyFilter(this, FilterType.VIBRANCE, videoView);
                break;

            case 28:
                PlayerHelper.setTextColor(this, R.color.colorAccent, whiteBalanceLabel);
                PlayerHelper.applyFilter(this, FilterType.WeakPixel, videoView);
                break;

            case 29:
                PlayerHelper.setTextColor(this, R.color.colorAccent, zoomBlurLabel);
                PlayerHelper.applyFilter(this, FilterType.ZOOMBLUR, videoView);
                break;

            case 30:
                PlayerHelper.setTextColor(this, R.color.colorAccent, vignetteLabel);
                PlayerHelper.applyFilter(this, FilterType.VIGNETTE, videoView);
                break;

            case 31:
                PlayerHelper.setTextColor(this, R.color.colorAccent, bludgeLabel);
                PlayerHelper.applyFilter(this, FilterType.BULGE_DISTORTION, videoView);
                break;

            case 32:
                PlayerHelper.setTextColor(this, R.color.colorAccent, cgaLabel);
                PlayerHelper.applyFilter(this, FilterType.CGA_COLORSPACE, videoView);
                break;

            default:
                PlayerHelper.setTextColor(this, R.color.colorAccent, noneLabel);
                break;
        }


        stickerImage = (ImageView) findViewById(R.id.iv_sticker_image);
        textStickerImage = (ImageView) findViewById(R.id.iv_Textsticker_image);

        // The watermark path is shown in stickerImage and the thumbnail path in textStickerImage;
        // a null or empty path leaves the image view unchanged.
        if (progressData.watermarkPath != null && progressData.watermarkPath.length() != 0) {
            stickerImage.setImageURI(Uri.parse(progressData.watermarkPath));
        }

        if (progressData.thumbnailPath != null && progressData.thumbnailPath.length() != 0) {
            textStickerImage.setImageURI(Uri.parse(progressData.thumbnailPath));
        }

        currentTimeLabel = (TextView) findViewById(R.id.current_time);
        endTimeLabel = (TextView) findViewById(R.id.end_time);
        cancelView = (ImageView) findViewById(R.id.iv_cancel);
        cancelView.setOnClickListener(this);

        /* Player screen size */
        bottomLayoutSquare.post(new Runnable() {
            @Override
            public void run() {
                switch (progressData.ratio) {
                    case 0:
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bottomLayoutSquare.getWidth(), (int) (bottomLayoutSquare.getWidth() * .5625f));
                        playerView.setLayoutParams(params);
                        break;

                    case 1:
                        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        playerView.setLayoutParams(params1);
                        break;

                    case 2:
                        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int) (bottomLayoutSquare.getHeight() * .5625f), bottomLayoutSquare.getHeight());
                        playerView.setLayoutParams(params2);
                        break;
                }
            }
        });

        // Posted so the syncer runs after the first layout pass, when the top empty area has real
        // dimensions.
        topEmptyLayout.post(new FilterLayoutSyncer(this));
        // From now on, each change in the ad container's layout reaches onLayoutChange below.
        adContainer.addOnLayoutChangeListener(this);
    }


    /**
     * Pausing stops the progress updates, shows the play icon and pauses both players, so playback
     * stays paused until the user taps play again after returning.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopProgressUpdates();
        playing = false;
        playPauseView.setImageResource(R.mipmap.ic_play_player);
        player.setPlayWhenReady(playing);
        if (secondaryPlayer != null) {
            secondaryPlayer.setPlayWhenReady(playing);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //Resume video from exact position
        long playerPosition = player.getCurrentPosition();
        // Seeks one position unit past where the player currently is.
        player.seekTo(playerPosition + 1);
    }


    /**
     * The queued updater is removed before both players are released, and neither player may be
     * used after release.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopProgressUpdates();
        player.setPlayWhenReady(false);
        player.release();
        if (secondaryPlayer != null) {
            secondaryPlayer.setPlayWhenReady(false);
            secondaryPlayer.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in onCreate is routed to onBackPressed; the result of super is
        // still returned afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // Layout callbacks also fire when only the position changes, so work is done only when the
        // ad height differs from the height handled last time.
        if (lastContainerHeight != adContainer.getHeight()) {
            lastContainerHeight = adContainer.getHeight();

            // Shrinks emptyLayout by the ad container's height, starting from emptyLayout's
            // first height, and never goes below 0. An empty area of 300 with an ad of 250
            // leaves 50. An ad of 400 leaves 0.
            if (emptyHeight == 0) {
                // Only read while emptyHeight is still 0, so a first reading of 0 is retried on
                // later calls until a non-zero height is kept.
                emptyHeight = emptyLayout.getHeight();
            }
            int emptyLocation = emptyHeight;
            int diff = (emptyLocation - lastContainerHeight);
            if (diff < 0) {
                emptyLayout.getLayoutParams().height = 0;
            } else {
                emptyLayout.getLayoutParams().height = diff;
            }

            // The height is changed on the existing LayoutParams object, which does not schedule a
            // layout pass by itself, so one is requested here.
            emptyLayout.requestLayout();
        }
    }

    /**
     * Removes only pending posts of the runnable currently held in playRunnable; it is called on
     * pause, in onPause and in onDestroy.
     */
    public final void stopProgressUpdates() {
        handler.removeCallbacks(playRunnable);
    }
}
