/*
 * Lets the user place stickers over a preview of the edited video and bakes them into one PNG
 * overlay for the video. onCreate reads a VideoModel from the launching intent and joins its clips
 * into one ExoPlayer source. It writes the total duration and track start times back into that
 * model, then applies the chosen filter and speed, plus an optional separate audio track on a
 * second player. Stickers picked in the horizontal list arrive through setStickerDrawable. Done
 * draws every sticker onto a square bitmap, saves it and returns the model with watermarkPath set;
 * cancel returns RESULT_CANCELED. Play/pause, onPause and onDestroy keep both players and the
 * handler-posted progress runnable in step.
 */
package com.video.magician.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.video.magician.adapter.StickerAdapter;
import com.video.magician.filter.FilterType;
import app.model.VideoDetails;
import app.model.VideoModel;
import app.sticker.DrawableSticker;
import app.sticker.Sticker;
import app.sticker.StickerRefreshTask;
import com.video.magician.sticker.StickerView;
import app.sticker.TextSticker;
import com.video.magician.view.SquareRelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import app.common.support.player.PlayerHelper;
import app.editor.callbacks.StickerEventAdapter;
import app.editor.callbacks.StickerLayoutRunnable;
import app.editor.callbacks.StickerPlayerListener;
import app.editor.callbacks.StickerTimeRunnable;
import com.daasuu.gpuv.player.GPUPlayerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class StickerActivity extends AppCompatActivity implements View.OnClickListener, View.OnLayoutChangeListener, StickerAdapter.Callback {
    /**
     * Built in code in onCreate and added to videoContainer; it renders the main player through
     * the selected filter.
     */
    public GPUPlayerView playerView;

    public SimpleExoPlayer player;
    /**
     * Created only when the model has a non-empty audioPath, so it can be null. Every call on it
     * is guarded.
     */
    public SimpleExoPlayer secondaryPlayer;

    public RelativeLayout emptyLayout, topEmptyLayout, videoContainer, videoLayout;
    public SquareRelativeLayout bottomLayout;
    public LinearLayout manageLayout;
    public TextView currentTimeView, endTimeView;
    public RecyclerView stickerRecycler;
    public RelativeLayout adContainer;
    public ImageView cancelButton, doneButton, stickerImage, playPauseButton;
    /**
     * The VideoModel passed in under "progressdata". onCreate fills in its duration and
     * trackStartTimes, and Done sets its watermarkPath before it is returned.
     */
    public VideoModel progressData;
    public StickerView stickerView;


    public Handler handler = new Handler();
    /**
     * The runnable last posted by play/pause. stopProgressUpdates removes only the runnable this
     * field references.
     */
    public Runnable progressUpdater;

    public boolean playing = false;
    /**
     * Holds the reciprocal of the player speed chosen in onCreate: speed 0.25 gives 4.0, and speed
     * 4 gives 0.25. It stays 1.0 for any other speedMotion.
     */
    public float playbackSpeed = 1.0f;

    /**
     * Ad container height seen at the last layout change. It starts at 0, so an ad that stays at
     * height 0 never triggers a resize.
     */
    public int lastAdHeight = 0;
    // The empty area's height before the ad first shrank it, read once.
    public int emptyHeight = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_cancle) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.iv_done) {
            // The overlay is always 1280 by 1280 pixels, whatever the view's size.
            Bitmap bmOverlay = Bitmap.createBitmap(1280, 1280, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOverlay);

            for (Sticker sticker : stickerView.getStickerList()) {
                Matrix matrix = new Matrix();
                // Works on a copy, so the sticker's own matrix on screen is not changed by the
                // scaling below.
                matrix.set(sticker.matrix);

                // Maps view coordinates onto the bitmap. A 640 by 640 view scales by 2 on both
                // axes. A 720 by 960 view scales by about 1.78 across and 1.33 down, so on a
                // non-square view stickers are stretched unevenly.
                matrix.postScale(1280f / stickerView.getWidth(), 1280f / stickerView.getHeight());
                // setMatrix replaces the whole canvas transform, so each sticker is drawn with
                // only its own matrix.
                canvas.setMatrix(matrix);

                if (sticker instanceof TextSticker) {
                    // Every sticker's drawable must be a BitmapDrawable; any other type throws
                    // ClassCastException here.
                    canvas.drawBitmap(((BitmapDrawable) sticker.getDrawable()).getBitmap(), 0, 0, null);
                } else {
                    canvas.drawBitmap(((BitmapDrawable) sticker.getDrawable()).getBitmap(), 0, 0, null);
                }
            }

            File myDir = new File(PlayerHelper.buildPath(new StringBuilder().append(Environment.getExternalStorageDirectory())
                    .append(File.separator).append(getString(R.string.app_name)), File.separator, ".caches"));

            File f = null;
            // When the directory can neither be found nor created, or the PNG cannot be written,
            // f is null and the activity returns RESULT_CANCELED.
            if (myDir.exists() || myDir.mkdirs()) {
                // The file name is the current time in milliseconds.
                String fname = System.currentTimeMillis() + ".png";
                f = new File(myDir, fname);
                // try-with-resources closes the stream on both the success and the failure path.
                try (FileOutputStream out = new FileOutputStream(f)) {
                    // compress answers false when the stream fails, e.g. on a full disk.
                    if (!bmOverlay.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                        f = null;
                    }
                    out.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    f = null;
                }
                Log.e("saveBitmap", "saveBitmap: done");
            }

            // The result carries the whole VideoModel back, with watermarkPath set to the saved PNG.
            if (f != null) {
                progressData.watermarkPath = f.getAbsolutePath();
                Intent intent = new Intent();
                intent.putExtra("progressdata", progressData);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        } else if (v.getId() == R.id.iv_play_pause) {
            // The branch is chosen from the player's own playWhenReady state, not from the playing
            // field.
            if (player.getPlayWhenReady()) {
                playing = false;
                playPauseButton.setImageResource(R.mipmap.ic_play_player);
                stopProgressUpdates();
            } else {
                playing = true;
                playPauseButton.setImageResource(R.mipmap.ic_pause_player);
                progressUpdater = new StickerTimeRunnable(this);
                // A delay of 0 runs the new runnable on the next pass of the main looper.
                handler.postDelayed(progressUpdater, 0);

            }
            // Both players get the same flag, so the separate audio track starts and stops with
            // the video.
            player.setPlayWhenReady(playing);
            if (secondaryPlayer != null)
                secondaryPlayer.setPlayWhenReady(playing);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_sticker);

        // Requires the intent extras to hold a VideoModel under "progressdata". Missing extras
        // throw NullPointerException here.
        progressData = (VideoModel) getIntent().getExtras().getSerializable("progressdata");

        stickerView = findViewById(R.id.sticker_view);
        stickerView.setShowBorder(true);
        stickerView.setShowIcons(true);
        // Sticker events are routed to a listener that gets this activity.
        stickerView.stickerListener = new StickerEventAdapter(this);

        topEmptyLayout = findViewById(R.id.lay_top_empty);
        videoLayout = findViewById(R.id.layvid);
        bottomLayout = findViewById(R.id.lay_bottom);
        videoContainer = findViewById(R.id.videoview_1);
        playPauseButton = findViewById(R.id.iv_play_pause);
        manageLayout = findViewById(R.id.lay_manage);
        emptyLayout = findViewById(R.id.lay_empty);
        adContainer = findViewById(R.id.ad_container);
        stickerRecycler = findViewById(R.id.recyler_sticker);
        cancelButton = findViewById(R.id.iv_cancle);
        doneButton = findViewById(R.id.iv_done);

        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);


        // Horizontal list of stickers; the adapter reports picks through setStickerDrawable.
        stickerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        StickerAdapter stickerAdapter = new StickerAdapter(this);
        stickerRecycler.setAdapter(stickerAdapter);

        playPauseButton.setOnClickListener(this);

        if (player == null) {
            playerView = new GPUPlayerView(this);

            player = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this),
                    new DefaultTrackSelector(), new DefaultLoadControl());
            playerView.setPlayer(player);
            // playing is false at this point, so the video starts paused.
            player.setPlayWhenReady(playing);
            playerView.onResume();
            playerView.setId(ViewCompat.generateViewId());

            playerView.setRatio(progressData.ratio);
            videoContainer.addView(playerView);

            // Starts at window 0, position 0, which is the first clip of the joined source.
            player.seekTo(0, 0);

        }


        List<VideoDetails> videoDetails = progressData.videoDetails;

        MediaSource[] mediaSources = new MediaSource[videoDetails.size()];

        ArrayList<Long> trackStartTimes = new ArrayList<>();
        long totalDuration = 0;

        for (int i = 0; i < videoDetails.size(); i++) {
            // The first clip always starts at 0.
            if (i == 0) trackStartTimes.add(0L);

            ProgressiveMediaSource.Factory progressiveMediaSourceFactory = new ProgressiveMediaSource.Factory(
                    new FileDataSourceFactory());

            mediaSources[i] = progressiveMediaSourceFactory.createMediaSource(Uri.parse(videoDetails.get(i).path));

            // Durations are strings. A non-numeric value makes Long.parseLong throw
            // NumberFormatException.
            totalDuration = totalDuration + Long.parseLong(videoDetails.get(i).duration);
            // Called with the running total after each clip except the last. For clips of 3000 and
            // 5000, it is called once with 3000 and the total ends at 8000.
            if (i < videoDetails.size() - 1)
                PlayerHelper.addTrackStart(totalDuration, 1L, trackStartTimes);

        }
        PlayerHelper.logTrackStartTimes(totalDuration, " : ", trackStartTimes, "longs");
        progressData.duration = totalDuration;
        progressData.trackStartTimes = trackStartTimes;


        // Plays the clips one after another as a single timeline.
        ConcatenatingMediaSource mediaSourceJoined = new ConcatenatingMediaSource(mediaSources);

        // Resets position and state before playing the joined source.
        player.prepare(mediaSourceJoined, true, false);

        FilterType filterType = FilterType.DEFAULT;
        // Maps the stored filter index to a FilterType: 4 gives GRAY_SCALE and 30 gives VIGNETTE.
        // Any value outside 0 to 32 keeps DEFAULT.
        switch (progressData.filter) {
            case 0:
                filterType = FilterType.DEFAULT;
                break;
            case 1:
                filterType = FilterType.SEPIA;
                break;
            case 2:
                filterType = FilterType.INVERT;
                break;
            case 3:
                filterType = FilterType.HAZE;
                break;
            case 4:
                filterType = FilterType.GRAY_SCALE;
                break;
            case 5:
                filterType = FilterType.GAUSSIAN_FILTER;
                break;
            case 6:
                filterType = FilterType.SHARP;
                break;
            case 7:
                filterType = FilterType.MONOCHROME;
                break;
            case 8:
                filterType = FilterType.BRIGHTNESS;
                break;
            case 9:
                filterType = FilterType.CONTRAST;
                break;
            case 10:
                filterType = FilterType.CROSS_HATCH;
                break;
            case 11:
                filterType = FilterType.EXPOSURE;
                break;
            case 12:
                filterType = FilterType.GAMMA;
                break;
            case 13:
                filterType = FilterType.HALFTONE;
                break;
            case 14:
                filterType = FilterType.HIGHLIGHTSHADOW;
                break;
            case 15:
                filterType = FilterType.HUE;
                break;
            case 16:
                filterType = FilterType.BILATERAL_BLUR;
                break;
            case 17:
                filterType = FilterType.BOX_BLUR;
                break;
            case 18:
                filterType = FilterType.SPHERE_REFRACTION;
                break;
            case 19:
                filterType = FilterType.POSTERSIZE;
                break;
            case 20:
                filterType = FilterType.PIXELEATION;
                break;
            case 21:
                filterType = FilterType.RGB;
                break;
            case 22:
                filterType = FilterType.RGB_R;
                break;
            case 23:
                filterType = FilterType.RGB_G;
                break;
            case 24:
                filterType = FilterType.SATURATION;
                break;
            case 25:
                filterType = FilterType.SOLARIZE;
                break;
            case 26:
                filterType = FilterType.SWIRL;
                break;
            case 27:
                filterType = FilterType.VIBRANCE;
                break;
            case 28:
                filterType = FilterType.WeakPixel;
                break;
            case 29:
                filterType = FilterType.ZOOMBLUR;
                break;
            case 30:
                filterType = FilterType.VIGNETTE;
                break;
            case 31:
                filterType = FilterType.BULGE_DISTORTION;
                break;
            case 32:
                filterType = FilterType.CGA_COLORSPACE;
                break;
        }

        PlayerHelper.applyFilter(this, filterType, playerView);

        // A separate audio file replaces the clips' own sound: it plays on the second player and
        // the main player is muted.
        if (progressData.audioPath != null && !progressData.audioPath.isEmpty()) {
            secondaryPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this),
                    new DefaultTrackSelector(), new DefaultLoadControl());

            secondaryPlayer.setPlayWhenReady(playing);
            secondaryPlayer.seekTo(0, 0);

            ProgressiveMediaSource.Factory progressiveMediaSourceFactory = new ProgressiveMediaSource.Factory(
                    new FileDataSourceFactory());

            MediaSource audioSource = progressiveMediaSourceFactory.createMediaSource(Uri.parse(progressData.audioPath));


            PlayerHelper.preparePlayer(audioSource, secondaryPlayer, true, false);

            player.seekTo(player.getCurrentPosition());
            player.setPlayWhenReady(playing);
            player.setVolume(0f);

        }
        // Added after preparation and speed setup; it gets this activity so it can reach its views
        // and fields.
        player.addListener(new StickerPlayerListener(this));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        topEmptyLayout = findViewById(R.id.lay_top_empty);
        emptyLayout = findViewById(R.id.lay_empty);
        adContainer = findViewById(R.id.ad_container);
        stickerImage = findViewById(R.id.iv_sticker_image);
        if (progressData.thumbnailPath != null && progressData.thumbnailPath.length() != 0) {
            stickerImage.setImageURI(Uri.parse(progressData.thumbnailPath));
        }
        currentTimeView = findViewById(R.id.current_time);
        endTimeView = findViewById(R.id.end_time);

        // Posted so that it runs after bottomLayout has been measured; before layout its width and
        // height read 0.
        bottomLayout.post(new Runnable() {
            @Override
            public void run() {

                switch (progressData.ratio) {
                    case 0:
                        // Landscape box: a 1080 pixel wide area gives 1080 by 607, since 607.5 is
                        // truncated by the int cast.
                        RelativeLayout.LayoutParams displayLayoutParams = new RelativeLayout.LayoutParams(bottomLayout.getWidth(), (int) (bottomLayout.getWidth() * 0.5625f));
                        displayLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        videoContainer.setLayoutParams(displayLayoutParams);

                        break;
                    case 1:
                        // Fills the whole bottom area.
                        RelativeLayout.LayoutParams displayLayoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        videoContainer.setLayoutParams(displayLayoutParams1);

                        break;

                    case 2:
                        // Portrait box: a 1600 pixel high area gives 900 by 1600. Any ratio other
                        // than 0, 1 or 2 leaves the layout untouched.
                        RelativeLayout.LayoutParams displayLayoutParams2 = new RelativeLayout.LayoutParams((int) (bottomLayout.getHeight() * 0.5625f), bottomLayout.getHeight());
                        displayLayoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        videoContainer.setLayoutParams(displayLayoutParams2);

                        break;


                }

            }
        });


        // Only the four exact values 0, 25, 75 and 100 change the speed. Each one also seeks back
        // to the start, and pitch stays at 1.
        if (progressData.speedMotion == 0.0f) {

            PlaybackParameters param = new PlaybackParameters(0.25f, 1f);
            player.setPlaybackParameters(param);
            player.seekTo(0, 0);
            playbackSpeed = 4.0f;

        }// 25 %
        else if (progressData.speedMotion == 25.0f) {

            PlaybackParameters param = new PlaybackParameters(0.5f, 1f);
            player.setPlaybackParameters(param);
            player.seekTo(0, 0);
            playbackSpeed = 2.0f;

        }// 75%
        else if (progressData.speedMotion == 75.0f) {

            PlaybackParameters param = new PlaybackParameters(2f, 1f);
            player.setPlaybackParameters(param);
            player.seekTo(0, 0);

            playbackSpeed = 0.5f;

        }// 100 %
        else if (progressData.speedMotion == 100.0f) {

            PlaybackParameters param = new PlaybackParameters(4f, 1f);
            player.setPlaybackParameters(param);
            player.seekTo(0, 0);
            playbackSpeed = 0.25f;

        }


        // Runs after topEmptyLayout has been laid out.
        topEmptyLayout.post(new StickerLayoutRunnable(this));

        // Watches the ad container so the empty area can shrink when the ad's height changes.
        adContainer.addOnLayoutChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending progress update first, so none runs after the players are released.
        stopProgressUpdates();

        player.setPlayWhenReady(false);
        player.release();
        if (secondaryPlayer != null) {
            secondaryPlayer.setPlayWhenReady(false);
            secondaryPlayer.release();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Acts only when the ad height changes. The empty area's first height shrinks by the ad
        // height and never goes below 0. With a 300 pixel empty area, a 120 pixel ad leaves 180
        // and a 400 pixel ad leaves 0.
        if (lastAdHeight != adContainer.getHeight()) {
            lastAdHeight = adContainer.getHeight();
            // Read only while still 0, so the first non-zero height is kept as the base for later
            // resizes.
            if (emptyHeight == 0) {
                emptyHeight = emptyLayout.getHeight();
            }
            int h = emptyHeight - lastAdHeight;
            if (h < 0) {
                // Clamped, so an ad taller than the empty area never gives a negative height.
                emptyLayout.getLayoutParams().height = 0;
            } else {
                emptyLayout.getLayoutParams().height = h;
            }
            emptyLayout.requestLayout();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The action bar's up arrow behaves like the back key.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here and resetting the icon keeps the button in line with the players when the
        // activity comes back.
        stopProgressUpdates();
        playing = false;
        playPauseButton.setImageResource(R.mipmap.ic_play_player);
        player.setPlayWhenReady(playing);
        if (secondaryPlayer != null)
            secondaryPlayer.setPlayWhenReady(playing);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Seeks one millisecond past the current position, leaving the play flag as onPause left
        // it.
        player.seekTo(player.getCurrentPosition() + 1L);
    }

    @Override
    public void setStickerDrawable(int drawableRes) {
        if (drawableRes == 0) {
            // a resource id of 0 removes every sticker
            stickerView.stickers.clear();
            // The selected sticker is released and cleared as well, so the view keeps no reference
            // to a removed sticker.
            Sticker currentSticker = stickerView.currentSticker;
            if (currentSticker != null) {
                currentSticker.release();
                stickerView.currentSticker = null;
            }
            stickerView.invalidate();
        } else {
            // Any non-zero id is loaded as a drawable and wrapped as a new sticker.
            Drawable drawable = ContextCompat.getDrawable(this, drawableRes);
            DrawableSticker sticker = new DrawableSticker(drawable);
            if (ViewCompat.isLaidOut(stickerView)) {
                stickerView.addStickerImmediately(sticker, 1);
            } else {
                // not laid out yet, so the sticker is added after layout
                stickerView.post(new StickerRefreshTask(stickerView, sticker, 1));
            }
        }
    }

    public final void stopProgressUpdates() {
        // Removes only pending posts of the runnable that progressUpdater references at call time.
        handler.removeCallbacks(progressUpdater);
    }


}
