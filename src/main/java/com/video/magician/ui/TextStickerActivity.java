/*
 * Edits a video project by layering text stickers over a live preview, then flattens the stickers
 * into a single PNG whose path is written back into the project model. onCreate reads the model
 * from the launching intent, joins its clips into one player with its filter and speed, and starts
 * a second, muted-video setup when a separate audio file exists. The font list opens a dialog
 * where text and colour are chosen, and the add button hands the result to a listener built with
 * this activity. The done button renders the sticker layer and returns the model. Helper callbacks
 * receive this activity and share its public fields, so onCreate must finish before any of them
 * run.
 */
package com.video.magician.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;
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
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.video.magician.R;
import com.video.magician.sticker.StickerView;
import com.video.magician.view.SquareRelativeLayout;

import app.common.support.player.PlayerHelper;
import com.video.magician.filter.FilterType;
import com.video.magician.adapter.StickerAdapter;
import app.model.VideoDetails;
import app.model.VideoModel;
import app.editor.callbacks.StickerHeightSyncTask;
import app.editor.callbacks.TextStickerApplyListener;
import app.editor.callbacks.TextStickerEventAdapter;
import app.editor.callbacks.TextStickerPlayerListener;
import app.editor.callbacks.TextStickerTimeRunnable;
import com.daasuu.gpuv.player.GPUPlayerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the font-list callback, the click handler for cancel, done and play/pause, and the
 * layout listener that resizes the spacer when the ad container changes height.
 */
@SuppressLint({"NewApi"})
public class TextStickerActivity extends AppCompatActivity implements StickerAdapter.EditorListener, View.OnClickListener, View.OnLayoutChangeListener {
    // Created while the activity is constructed, which happens on the main thread, so runnables
    // posted here run on the UI thread.
    public Handler handler = new Handler();

    public Button actionButton;
    public ImageView cancelButton;
    public TextView currentTimeView;
    public Dialog dialog;
    public RelativeLayout emptyLayout;
    public TextView endTimeView;
    // Six font resources in order; the array is fixed at construction and never changes.
    public int[] fontResIds;
    // Set only when the model has a non-empty audio path; otherwise it stays null, and every use
    // checks for null first.
    public SimpleExoPlayer audioPlayer;

    public ImageView doneButton;
    public Runnable progressUpdater;
    public LinearLayout manageLayout;
    // The reciprocal of the playback rate set in onCreate: 4 for quarter speed and 0.25 for four
    // times speed. It stays 1.0 when the speed value matches none of the cases.
    public float playbackSpeed;
    public SimpleExoPlayer player;
    public ImageView playPauseButton;
    // Mirrors the play/pause state. The video player, the audio player and the button icon are all
    // set from it together.
    public boolean playing;
    public RecyclerView stickerList;
    public EditText textInput;
    public AppCompatButton colorButton1;
    public AppCompatButton colorButton10;
    public AppCompatButton colorButton11;
    public AppCompatButton colorButton12;
    public AppCompatButton colorButton13;
    public AppCompatButton colorButton14;
    public AppCompatButton colorButton15;
    public AppCompatButton colorButton2;
    public AppCompatButton colorButton3;
    public AppCompatButton colorButton4;
    public AppCompatButton colorButton5;
    public AppCompatButton colorButton6;
    public AppCompatButton colorButton7;
    public AppCompatButton colorButton8;
    public AppCompatButton colorButton9;
    // The project passed in under the "progressdata" extra. Its duration, track start times and
    // thumbnail path are overwritten here, and the same object is returned on done.
    public VideoModel stickerData;
    public GPUPlayerView videoView;
    public RelativeLayout videoContainer;
    public RelativeLayout videoLayout;
    public SquareRelativeLayout bottomLayout;
    // A colour resource id, not a colour value. Each use converts it with getColor.
    public int selectedColorRes;

    public RelativeLayout topEmptyLayout;
    public ImageView stickerImage;
    public StickerView stickerView;
    public RelativeLayout adContainer;
    // The last ad container height seen by onLayoutChange. It starts at 0, so the first nonzero
    // height triggers an adjustment.
    public int lastContainerHeight;
    // The spacer's height before the ad first shrank it, read once.
    public int emptyLayoutHeight;

    public TextStickerActivity() {
        playing = false;
        lastContainerHeight = 0;
        playbackSpeed = 1.0f;
        // Playback starts paused at normal speed until onCreate applies the model's speed.
        fontResIds = new int[]{R.font.font_1, R.font.font_2, R.font.font_3, R.font.font_4, R.font.font_5, R.font.font_6};
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    // Dispatches on the view id. Cancel and done both finish the activity, while play/pause
    // toggles both players without leaving.
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_cancle) {
            // A cancel leaves the caller's model untouched.
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.iv_done) {
            if (this.stickerView.getStickerCount() > 0) {
                // Maps the on-screen sticker layer onto a fixed 1280 by 1280 image, scaling each
                // axis on its own. For example, a 640 by 640 view gives scale 2 on both axes, and
                // a 720 by 1280 view gives about 1.78 across and 1 down.
                float scaleX = 1280.0F / stickerView.getWidth();
                float scaleY = 1280.0F / stickerView.getHeight();
                File file = null;
                // clear the selection so the border is not drawn into the image
                stickerView.currentSticker = null;
                // ARGB_8888 keeps transparency around the stickers. At 1280 by 1280 the bitmap
                // takes 6,553,600 bytes.
                Bitmap bitmap = Bitmap.createBitmap(1280, 1280, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Matrix matrix = new Matrix();
                matrix.postScale(scaleX, scaleY);
                canvas.setMatrix(matrix);
                // Drawing through the scaled canvas writes the view's current content into the
                // bitmap at output resolution.
                stickerView.draw(canvas);

                // The target directory is built from the external storage root, the app name and a
                // hidden ".caches" folder.
                File dir = new File(PlayerHelper.buildPath(new StringBuilder().append(Environment.getExternalStorageDirectory())
                        .append(File.separator).append(getString(R.string.app_name)), File.separator, ".caches"));
                // If the directory is missing and cannot be created, or the PNG cannot be written,
                // file is null and the activity returns a cancel result.
                if (dir.exists() || dir.mkdirs()) {
                    // Names the file by the current time in milliseconds, so each save makes a new
                    // file.
                    String imageFileName = System.currentTimeMillis() + ".png";
                    file = new File(dir, imageFileName);
                    // Try-with-resources closes the stream even when compress or flush throws.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // PNG is lossless, so the quality value of 90 has no effect on the output.
                        // compress answers false when the stream fails, e.g. on a full disk.
                        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                            file = null;
                        }
                        out.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                        file = null;
                    }
                    Log.e("saveBitmap", "saveBitmap: done");
                }
                // A non-null file here means the directory existed and the PNG was fully written.
                if (file != null) {
                    // Stores the absolute path of the rendered sticker image in the model before
                    // returning it.
                    stickerData.thumbnailPath = file.getAbsolutePath();
                    Intent intent = new Intent();
                    intent.putExtra("progressdata", stickerData);
                    // The "progressdata" extra uses the same key the model was read from in
                    // onCreate.
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.iv_play_pause) {
            if (player.getPlayWhenReady()) {
                playing = false;
                playPauseButton.setImageResource(R.mipmap.ic_play_player);
                // Only the most recently posted updater is removed, because progressUpdater holds
                // just the last one created.
                stopProgressUpdates();
            } else {
                playing = true;
                playPauseButton.setImageResource(R.mipmap.ic_pause_player);
                // A new updater is created on every play and posted with no delay, so its first
                // run happens on the next loop pass.
                progressUpdater = new TextStickerTimeRunnable(this);
                handler.postDelayed(progressUpdater, 0);
            }
            player.setPlayWhenReady(playing);
            // The audio player follows the video player's state only when a separate audio track
            // was loaded.
            if (audioPlayer != null) {
                audioPlayer.setPlayWhenReady(playing);
            }
        }
    }

    // A font in the list opens the text dialog: the text, one of the fifteen colours (the first
    // until another is tapped) and the add button that puts the text on a sticker in that font.
    @Override
    public void onFontSelected(int fontIndex) {
        // A new dialog is built on each font tap. The text and colour fields now point at this
        // dialog's views, which the colour listener and the apply listener then read.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_text_sticker);
        textInput = dialog.findViewById(R.id.et_text);
        colorButton1 = dialog.findViewById(R.id.color1);
        colorButton2 = dialog.findViewById(R.id.color2);
        colorButton3 = dialog.findViewById(R.id.color3);
        colorButton4 = dialog.findViewById(R.id.color4);
        colorButton5 = dialog.findViewById(R.id.color5);
        colorButton6 = dialog.findViewById(R.id.color6);
        colorButton7 = dialog.findViewById(R.id.color7);
        colorButton8 = dialog.findViewById(R.id.color8);
        colorButton9 = dialog.findViewById(R.id.color9);
        colorButton10 = dialog.findViewById(R.id.color10);
        colorButton11 = dialog.findViewById(R.id.color11);
        colorButton12 = dialog.findViewById(R.id.color12);
        colorButton13 = dialog.findViewById(R.id.color13);
        colorButton14 = dialog.findViewById(R.id.color14);
        colorButton15 = dialog.findViewById(R.id.color15);
        // One listener serves all fifteen buttons and tells them apart by view id.
        ColorClickListener colorClickListener = new ColorClickListener();
        for (AppCompatButton button : new AppCompatButton[]{colorButton1, colorButton2, colorButton3, colorButton4, colorButton5,
                colorButton6, colorButton7, colorButton8, colorButton9, colorButton10, colorButton11, colorButton12, colorButton13,
                colorButton14, colorButton15}) {
            button.setOnClickListener(colorClickListener);
        }
        // Each new dialog resets the colour to the first one, even if another was picked in an
        // earlier dialog.
        selectedColorRes = R.color.color1;
        textInput.setTextColor(getResources().getColor(selectedColorRes));
        actionButton = dialog.findViewById(R.id.btn_add_text);
        // The font index goes to the apply listener, which reads the text and selected colour when
        // the add button is pressed.
        actionButton.setOnClickListener(new TextStickerApplyListener(this, fontIndex));
        dialog.show();
    }

    // Runs the setup steps in order: read the model, bind the views, build the video player and
    // its concatenated source, apply the filter, optionally add the audio player, size the video
    // box once layout is known, apply speed, then add layout listeners.
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is in front during preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_sticker);
        // The caller must supply a VideoModel under "progressdata". Without extras, getExtras
        // returns null and this line throws.
        stickerData = (VideoModel) getIntent().getExtras().getSerializable("progressdata");

        //sticker view
        stickerView = this.findViewById(R.id.sticker_view);
        // Border and control icons show while editing. Done clears the current sticker before
        // rendering so the border is left out.
        stickerView.setShowBorder(true);
        stickerView.setShowIcons(true);
        // Sticker events go to an adapter that holds this activity.
        stickerView.stickerListener = new TextStickerEventAdapter(this);

        topEmptyLayout = this.findViewById(R.id.lay_top_empty);
        videoLayout = this.findViewById(R.id.layvid);
        bottomLayout = this.findViewById(R.id.lay_bottom);
        videoContainer = this.findViewById(R.id.videoview_1);
        playPauseButton = this.findViewById(R.id.iv_play_pause);
        manageLayout = this.findViewById(R.id.lay_manage);
        emptyLayout = this.findViewById(R.id.lay_empty);
        adContainer = this.findViewById(R.id.ad_container);
        stickerList = this.findViewById(R.id.recyler_sticker);
        cancelButton = this.findViewById(R.id.iv_cancle);
        doneButton = this.findViewById(R.id.iv_done);


        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        // A horizontal list of fonts. StickerAdapter reports taps back through onFontSelected.
        stickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stickerList.setAdapter(new StickerAdapter(this));

        playPauseButton.setOnClickListener(this);

        // On a new activity instance the field is still null, so the player and its view are built
        // here.
        if (player == null) {
            videoView = new GPUPlayerView(this);
            player = ExoPlayerFactory.newSimpleInstance(this,
                    new DefaultRenderersFactory(this)
                    , new DefaultTrackSelector()
                    , new DefaultLoadControl());

            videoView.setPlayer(player);
            // Starts paused, because playing is false at this point.
            player.setPlayWhenReady(playing);

            videoView.onResume();
            videoView.setId(ViewCompat.generateViewId());
            // The model's ratio value is given to the GPU view, the same value the posted layout
            // code uses to size the container.
            videoView.setRatio(stickerData.ratio);

            videoContainer.addView(videoView);

            // Seeks to window 0, position 0, which is the start of the first clip.
            player.seekTo(0, 0);
        }
        List<VideoDetails> videoDetails = stickerData.videoDetails;
        MediaSource[] mediaSources = new MediaSource[videoDetails.size()];
        long duration = 0;
        ArrayList<Long> trackStartTime = new ArrayList<Long>();
        // Sums the clip durations into a running total. The first clip starts at 0, and after each
        // clip except the last the running total is passed to PlayerHelper to record the next
        // start. For clips of 4000, 6000 and 5000, the running totals passed are 4000 and then
        // 10000, and the total is 15000.
        for (int i = 0; i < videoDetails.size(); i++) {
            if (i == 0) {
                long initialOffset = 0;
                trackStartTime.add(initialOffset);
            }
            DataSource.Factory createDatasource = new FileDataSourceFactory();
            mediaSources[i] = new ProgressiveMediaSource.Factory(createDatasource)
                    .createMediaSource(Uri.parse(videoDetails.get(i).path));
            // The duration is stored as a string. A non-numeric value makes parseLong throw
            // NumberFormatException and stops onCreate.
            long currentDuration = Long.parseLong(videoDetails.get(i).duration);
            duration = duration + currentDuration;
            if (i < videoDetails.size() - 1) {
                PlayerHelper.addTrackStart(duration, 1L, trackStartTime);
            }
        }
        PlayerHelper.logTrackStartTimes(duration, " : ", trackStartTime, "longs");
        // Writes the computed total and the start list back into the model, so the model returned
        // on done carries them.
        stickerData.duration = duration;
        stickerData.trackStartTimes = trackStartTime;
        MediaSource mediaSource = new ConcatenatingMediaSource(mediaSources);

        // The ConcatenatingMediaSource plays the clips back to back as one timeline. resetPosition
        // true and resetState false are passed to ExoPlayer's prepare.
        player.prepare(mediaSource, true, false);

        //Apply Filter
        FilterType filterType = FilterType.DEFAULT;
        // Maps the stored filter number to a filter type. Both 0 and any number outside 1 to 32
        // give the default filter.
        switch (stickerData.filter) {
            case 0:
                PlayerHelper.applyFilter(this, filterType, videoView);
                break;
            case 1:
                PlayerHelper.applyFilter(this, FilterType.SEPIA, videoView);
                break;
            case 2:
                PlayerHelper.applyFilter(this, FilterType.INVERT, videoView);
                break;
            case 3:
                PlayerHelper.applyFilter(this, FilterType.HAZE, videoView);
                break;
            case 4:
                PlayerHelper.applyFilter(this, FilterType.GRAY_SCALE, videoView);
                break;
            case 5:
                PlayerHelper.applyFilter(this, FilterType.GAUSSIAN_FILTER, videoView);
                break;
            case 6:
                PlayerHelper.applyFilter(this, FilterType.SHARP, videoView);
                break;
            case 7:
                PlayerHelper.applyFilter(this, FilterType.MONOCHROME, videoView);
                break;
            case 8:
                PlayerHelper.applyFilter(this, FilterType.BRIGHTNESS, videoView);
                break;
            case 9:
                PlayerHelper.applyFilter(this, FilterType.CONTRAST, videoView);
                break;
            case 10:
                PlayerHelper.applyFilter(this, FilterType.CROSS_HATCH, videoView);
                break;
            case 11:
                PlayerHelper.applyFilter(this, FilterType.EXPOSURE, videoView);
                break;
            case 12:
                PlayerHelper.applyFilter(this, FilterType.GAMMA, videoView);
                break;
            case 13:
                PlayerHelper.applyFilter(this, FilterType.HALFTONE, videoView);
                break;
            case 14:
                PlayerHelper.applyFilter(this, FilterType.HIGHLIGHTSHADOW, videoView);
                break;
            case 15:
                PlayerHelper.applyFilter(this, FilterType.HUE, videoView);
                break;
            case 16:
                PlayerHelper.applyFilter(this, FilterType.BILATERAL_BLUR, videoView);
                break;
            case 17:
                PlayerHelper.applyFilter(this, FilterType.BOX_BLUR, videoView);
                break;
            case 18:
                PlayerHelper.applyFilter(this, FilterType.SPHERE_REFRACTION, videoView);
                break;
            case 19:
                PlayerHelper.applyFilter(this, FilterType.POSTERSIZE, videoView);
                break;
            case 20:
                PlayerHelper.applyFilter(this, FilterType.PIXELEATION, videoView);
                break;
            case 21:
                PlayerHelper.applyFilter(this, FilterType.RGB, videoView);
                break;
            case 22:
                PlayerHelper.applyFilter(this, FilterType.RGB_R, videoView);
                break;
            case 23:
                PlayerHelper.applyFilter(this, FilterType.RGB_G, videoView);
                break;
            case 24:
                PlayerHelper.applyFilter(this, FilterType.SATURATION, videoView);
                break;
            case 25:
                PlayerHelper.applyFilter(this, FilterType.SOLARIZE, videoView);
                break;
            case 26:
                PlayerHelper.applyFilter(this, FilterType.SWIRL, videoView);
                break;
            case 27:
                PlayerHelper.applyFilter(this, FilterType.VIBRANCE, videoView);
                break;
            case 28:
                PlayerHelper.applyFilter(this, FilterType.WeakPixel, videoView);
                break;
            case 29:
                PlayerHelper.applyFilter(this, FilterType.ZOOMBLUR, videoView);
                break;
            case 30:
                PlayerHelper.applyFilter(this, FilterType.VIGNETTE, videoView);
                break;
            case 31:
                PlayerHelper.applyFilter(this, FilterType.BULGE_DISTORTION, videoView);
                break;
            case 32:
                PlayerHelper.applyFilter(this, FilterType.CGA_COLORSPACE, videoView);
                break;
            default:
                PlayerHelper.applyFilter(this, filterType, videoView);
        }

        // A null or empty audio path means the clips keep their own sound, and no second player is
        // made.
        if (stickerData.audioPath != null && !stickerData.audioPath.isEmpty()) {
            //Audio Player
            audioPlayer = ExoPlayerFactory.newSimpleInstance(this,
                    new DefaultRenderersFactory(this)
                    , new DefaultTrackSelector()
                    , new DefaultLoadControl());
            // The audio player starts with the same paused state as the video.
            audioPlayer.setPlayWhenReady(playing);
            audioPlayer.seekTo(0, 0);
            DataSource.Factory createDatasource = new FileDataSourceFactory();
            MediaSource mediaSourceAudio = new ProgressiveMediaSource.Factory(createDatasource)
                    .createMediaSource(Uri.parse(stickerData.audioPath));
            PlayerHelper.preparePlayer(mediaSourceAudio, audioPlayer, true, false);
            // Seeking to the current position and setting the same play state keeps the video
            // lined up with the freshly prepared audio.
            player.seekTo(player.getCurrentPosition());
            player.setPlayWhenReady(playing);
            // Mutes the clips so that only the separate audio track is heard.
            player.setVolume(0);
        }

        // The player listener also receives this activity and reads its shared fields.
        player.addListener(new TextStickerPlayerListener(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        topEmptyLayout = findViewById(R.id.lay_top_empty);
        emptyLayout = findViewById(R.id.lay_empty);
        adContainer = findViewById(R.id.ad_container);


        stickerImage = findViewById(R.id.iv_sticker_image);
        // The watermark image is shown only when a path is set. An empty path leaves the image
        // view as laid out.
        if (stickerData.watermarkPath != null && stickerData.watermarkPath.length() != 0) {
            stickerImage.setImageURI(Uri.parse(stickerData.watermarkPath));
        }

        currentTimeView = this.findViewById(R.id.current_time);
        endTimeView = this.findViewById(R.id.end_time);

        // Posted so it runs after the first layout pass, when bottomLayout reports its real width
        // and height instead of 0.
        bottomLayout.post(new Runnable() {
            public void run() {
                RelativeLayout.LayoutParams params;
                // 0.5625 is 9/16. Ratio 0 gives a landscape box from the width, ratio 2 gives a
                // portrait box from the height, and ratio 1 fills the parent. Any other value
                // keeps the container's existing layout.
                switch (stickerData.ratio) {
                    case 0:
                        // For example, a width of 1080 gives a height of 607, because casting
                        // 607.5 to int drops the fraction.
                        params = new RelativeLayout.LayoutParams(bottomLayout.getWidth(),
                                (int) (bottomLayout.getWidth() * 0.5625f));

                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                        videoContainer.setLayoutParams(params);
                        break;
                    case 1:
                        params = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        videoContainer.setLayoutParams(params);
                        break;
                    case 2:
                        // For example, a height of 1920 gives a width of 1080, centred in the
                        // parent.
                        params = new RelativeLayout.LayoutParams(
                                (int) (bottomLayout.getHeight() * 0.5625f),
                                bottomLayout.getHeight());

                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                        videoContainer.setLayoutParams(params);


                        break;
                }
            }
        });

        // speedMotion values 0, 25, 75 and 100 select 0.25x, 0.5x, 2x and 4x playback, with pitch
        // kept at 1. Any other value keeps normal speed.
        if (stickerData.speedMotion == 0) {
            PlaybackParameters param = new PlaybackParameters(0.25f, 1f);
            player.setPlaybackParameters(param);
            player.seekTo(0, 0);
            // Quarter speed makes a clip take four times as long, so playbackSpeed records 4.
            playbackSpeed = 4;
        } else if (stickerData.speedMotion == 25) {
            PlaybackParameters param = new PlaybackParameters(0.5f, 1f);
            player.setPlaybackParameters(param);
            player.seekTo(0, 0);
            playbackSpeed = 2;
        } else if (stickerData.speedMotion == 75) {
            PlaybackParameters param = new PlaybackParameters(2f, 1f);
            player.setPlaybackParameters(param);
            player.seekTo(0, 0);
            playbackSpeed = 0.5f;
        } else if (stickerData.speedMotion == 100) {
            PlaybackParameters param = new PlaybackParameters(4f, 1f);
            player.setPlaybackParameters(param);
            player.seekTo(0, 0);
            playbackSpeed = 0.25f;
        }


        // Posted on the top spacer so the height sync task runs after that view is laid out.
        topEmptyLayout.post(new StickerHeightSyncTask(this));

        // Registered last, after all the views it reads have been found.
        adContainer.addOnLayoutChangeListener(this);
    }

    // Stops playback and pending progress updates before releasing the players, so no posted
    // updater runs against a released player.
    public void onDestroy() {
        super.onDestroy();
        player.setPlayWhenReady(false);
        stopProgressUpdates();
        player.release();
        if (audioPlayer != null) {
            audioPlayer.setPlayWhenReady(false);
            audioPlayer.release();
        }
    }

    // When the ad container changes height, the empty spacer's first height shrinks by that
    // height, clamped at 0. For example, a 300 px spacer with a 50 px ad becomes 250 px. The check
    // only fires when the height differs from the last one seen, and that starts at 0, so a
    // container that stays at zero height changes nothing.
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Comparing with the last height seen stops the spacer from being resized again when the
        // layout changes for another reason.
        if (lastContainerHeight != adContainer.getHeight()) {
            lastContainerHeight = adContainer.getHeight();
            // Zero also marks "not yet read", so a spacer that measured 0 is read again on the
            // next change.
            if (emptyLayoutHeight == 0) {
                emptyLayoutHeight = emptyLayout.getHeight();
            }
            // For example, a 200 px spacer with a 260 px ad gives -60, which the next check clamps
            // to 0.
            int emptyHeight = emptyLayoutHeight - lastContainerHeight;
            if (emptyHeight < 0) {
                emptyLayout.getLayoutParams().height = 0;
            } else {
                emptyLayout.getLayoutParams().height = emptyHeight;
            }
            emptyLayout.requestLayout();
        }
    }

    // Returns whatever the superclass returns, even after handling the Up button.
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action bar Up button is handled like Back.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @SuppressLint({"ResourceType"})
    public void onPause() {
        super.onPause();
        // Leaving the screen always pauses, and the icon resets to play, so playback does not
        // resume on its own on return.
        playing = false;
        playPauseButton.setImageResource(R.mipmap.ic_play_player);
        player.setPlayWhenReady(playing);
        stopProgressUpdates();
        if (audioPlayer != null) {
            audioPlayer.setPlayWhenReady(playing);
        }
    }

    public void onResume() {
        super.onResume();
        // Seeks one millisecond ahead of the current position each time the activity comes back to
        // the front.
        player.seekTo(player.getCurrentPosition() + 1);
    }

    public final void stopProgressUpdates() {
        // Removes only the runnable held in progressUpdater, which is the last one posted from the
        // play button.
        handler.removeCallbacks(progressUpdater);
    }

    // An inner class, so it writes the activity's selectedColorRes and textInput directly. It must
    // be used only after onFontSelected has set textInput.
    public class ColorClickListener implements View.OnClickListener {
        public ColorClickListener() {
        }

        public void onClick(View view) {
            // Each button stores its colour resource and shows it on the text at once, so the text
            // reads in the colour that will be applied.
            switch (view.getId()) {
                case R.id.color1:
                    selectedColorRes = R.color.color1;
                    textInput.setTextColor(getResources().getColor(R.color.color1));
                    return;
                case R.id.color10:
                    selectedColorRes = R.color.color10;
                    textInput.setTextColor(getResources().getColor(R.color.color10));
                    return;
                case R.id.color11:
                    selectedColorRes = R.color.color11;
                    textInput.setTextColor(getResources().getColor(R.color.color11));
                    return;
                case R.id.color12:
                    selectedColorRes = R.color.color12;
                    textInput.setTextColor(getResources().getColor(R.color.color12));
                    return;
                case R.id.color13:
                    selectedColorRes = R.color.color13;
                    textInput.setTextColor(getResources().getColor(R.color.color13));
                    return;
                case R.id.color14:
                    selectedColorRes = R.color.color14;
                    textInput.setTextColor(getResources().getColor(R.color.color14));
                    return;
                case R.id.color15:
                    selectedColorRes = R.color.color15;
                    textInput.setTextColor(getResources().getColor(R.color.color15));
                    return;
                case R.id.color2:
                    selectedColorRes = R.color.color2;
                    textInput.setTextColor(getResources().getColor(R.color.color2));
                    return;
                case R.id.color3:
                    selectedColorRes = R.color.color3;
                    textInput.setTextColor(getResources().getColor(R.color.color3));
                    return;
                case R.id.color4:
                    selectedColorRes = R.color.color4;
                    textInput.setTextColor(getResources().getColor(R.color.color4));
                    return;
                case R.id.color5:
                    selectedColorRes = R.color.color5;
                    textInput.setTextColor(getResources().getColor(R.color.color5));
                    return;
                case R.id.color6:
                    selectedColorRes = R.color.color6;
                    textInput.setTextColor(getResources().getColor(R.color.color6));
                    return;
                case R.id.color7:
                    selectedColorRes = R.color.color7;
                    textInput.setTextColor(getResources().getColor(R.color.color7));
                    return;
                case R.id.color8:
                    selectedColorRes = R.color.color8;
                    textInput.setTextColor(getResources().getColor(R.color.color8));
                    return;
                case R.id.color9:
                    selectedColorRes = R.color.color9;
                    textInput.setTextColor(getResources().getColor(R.color.color9));
                    return;
                // Views with any other id change nothing.
                default:
                    return;
            }
        }
    }
}
