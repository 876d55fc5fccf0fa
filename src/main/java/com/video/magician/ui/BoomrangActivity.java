/*
 * Plays a list of video files back to back as a muted, endlessly looping preview at 1.5× speed,
 * and lets the user set the loop count and direction before saving. All settings live in the
 * VideoModel received under "progressdata". Each button opens a bottom sheet whose radio group is
 * preselected from that model and read by a listener on submit. The save menu item passes the same
 * model to ProgressActivity with request code 19. Results 19/OK and 19/21 close this screen.
 * Result 21 also opens MyCreationActivity.
 */
package com.video.magician.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.video.magician.R;
import com.video.magician.view.SquareRelativeLayout;

import app.editor.callbacks.BoomrangLayoutSync;
import app.editor.callbacks.DirectionClickListener;
import app.editor.callbacks.LoopClickListener;

import app.model.VideoModel;

import java.util.ArrayList;

public class BoomrangActivity extends AppCompatActivity implements View.OnClickListener {
/**
 * Log tag.
 */
public String tag ="BoomrangActivity";
    public VideoModel progressData;
    public SimpleExoPlayer player;
    public PlayerView playerView;
    public LinearLayout loopButton, typeButton;
    public RelativeLayout layTopEmpty, layVideo;
    public SquareRelativeLayout bottomLayout;
    public LinearLayout playControlLayout;
    public RelativeLayout layEmpty;
    public RelativeLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boomrang);
        // The same extra key is used again when the model is passed on to ProgressActivity at
        // save.
        progressData = (VideoModel) getIntent().getExtras().getSerializable("progressdata");
        Log.e(tag, "onCreate: "+progressData );
        layTopEmpty = findViewById(R.id.lay_top_empty);
        layVideo = findViewById(R.id.layvid);
        bottomLayout  = findViewById(R.id.lay_bottom);
        playerView = findViewById(R.id.videoview_1);
        playControlLayout = findViewById(R.id.lay_play_control);
        layEmpty = findViewById(R.id.lay_empty);
        adContainer = findViewById(R.id.ad_container);
        if(player==null) {
            player = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this), new DefaultTrackSelector(), new DefaultLoadControl());
            playerView.setPlayer(player);
            // The preview starts playing as soon as it is ready, at 1.5 times normal speed.
            player.setPlayWhenReady(true);
            PlaybackParameters param = new PlaybackParameters(1.5f);
            player.setPlaybackParameters(param);
            player.seekTo(0, 0);
        }
            ArrayList<String> mVideosList = progressData.originalPaths;

        // One media source per path, in list order, so playback follows originalPaths.
        MediaSource[] mediaSource = new MediaSource[mVideosList.size()];

        for (int i = 0; i <mVideosList.size() ; i++) {
            mediaSource[i] = new ProgressiveMediaSource.Factory(new FileDataSourceFactory())
                    .createMediaSource(Uri.parse(mVideosList.get(i)));
        }


        // The atomic flag makes the joined clips act as one item. LoopingMediaSource without a
        // count repeats that item indefinitely.
        ConcatenatingMediaSource concatSource = new ConcatenatingMediaSource(true,mediaSource);
        LoopingMediaSource loopMediaSrc = new LoopingMediaSource(concatSource);
        player.prepare(loopMediaSrc, true, false);
        // Volume 0 mutes the preview.
        player.setVolume(0f);

        loopButton = findViewById(R.id.iv_loop);
        typeButton = findViewById(R.id.iv_type);
        loopButton.setOnClickListener(this);
        typeButton.setOnClickListener(this);

        // Posted so the sync runs once the views have been measured.
        layTopEmpty.post(new BoomrangLayoutSync(this));
        // Shrinks the empty spacer by the height the ad container takes
        adContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Same rule as the trim screen: the spacer shrinks by the ad height, clamped at 0.
                // It only acts on a real change, so requestLayout does not retrigger it endlessly.
                if (adHeight != adContainer.getHeight()) {
                    adHeight = adContainer.getHeight();
                    if (emptyHeight == 0) {
                        emptyHeight = layEmpty.getHeight();
                    }
                    int difference = emptyHeight - adHeight;

                    if (difference < 0) {
                        layEmpty.getLayoutParams().height = 0;
                    } else {
                        layEmpty.getLayoutParams().height  = difference;
                    }

                    layEmpty.requestLayout();
                }
            }
        });
    }

    public int adHeight = 0;
    /**
     * The spacer's own height, read at the first ad height change; 0 until then.
     */
    public int emptyHeight = 0;

    @Override
    public void onClick(View v) {

            // Each button builds a fresh sheet every time. The listener receives the dialog and
            // its radio group, so it can read the choice and close the sheet.
            switch (v.getId()){
                case R.id.iv_loop:
                    View sheetViewloop = getLayoutInflater().inflate(R.layout.bottom_sheet_loop, null);
                    RadioGroup radioGrouploop =  sheetViewloop.findViewById(R.id.ratio_group);
                    RadioButton loop1 = sheetViewloop.findViewById(R.id.loop_1);
                    RadioButton loop2 = sheetViewloop.findViewById(R.id.loop_2);
                    RadioButton loop3 = sheetViewloop.findViewById(R.id.loop_3);
                    RadioButton loop4 = sheetViewloop.findViewById(R.id.loop_4);
                    Button submitloop = sheetViewloop.findViewById(R.id.btn_ratio_submit);
                    // loopCount 1–4 checks loop_1–loop_4. Any other value leaves none checked, and
                    // LoopClickListener reads the group on submit.
                    switch (progressData.loopCount){
                        case 1:
                            loop1.setChecked(true);
                            break;
                        case 2:
                            loop2.setChecked(true);
                            break;
                        case 3:
                            loop3.setChecked(true);
                            break;
                        case 4:
                            loop4.setChecked(true);
                            break;
                    }
                    BottomSheetDialog bottomSheetDialogloop = new BottomSheetDialog(this);
                    bottomSheetDialogloop.setContentView(sheetViewloop);
                    bottomSheetDialogloop.show();
                    submitloop.setOnClickListener(new LoopClickListener(this, bottomSheetDialogloop,radioGrouploop));
                    break;

            case R.id.iv_type:
                View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_type, null);
                RadioGroup radioGroup =  sheetView.findViewById(R.id.ratio_group);
                RadioButton forrev = sheetView.findViewById(R.id.for_rev);
                RadioButton revfor = sheetView.findViewById(R.id.rev_for);
                Button submit = sheetView.findViewById(R.id.btn_ratio_submit);

                // direction 1 checks for_rev and 2 checks rev_for. Any other value leaves both
                // unchecked.
                switch (progressData.direction){
                    case 1:
                        forrev.setChecked(true);
                        break;
                    case 2:
                        revfor.setChecked(true);
                        break;
                }
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
                bottomSheetDialog.setContentView(sheetView);
                bottomSheetDialog.show();
                // DirectionClickListener reads the checked direction from radioGroup when submit
                // is tapped.
                submit.setOnClickListener(new DirectionClickListener(this, bottomSheetDialog,radioGroup));
                break;

            }


    }

    @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            getMenuInflater().inflate(R.menu.menu_editor, menu);
            return true;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 19){
                if (resultCode == RESULT_OK) {
                    finish();
                }
                if (resultCode == 21){
                    finish();
                    startActivity(new Intent(BoomrangActivity.this, MyCreationActivity.class));
                }
            }
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();

            // Saving hands the current progressData to ProgressActivity. Its result comes back
            // through onActivityResult under request 19.
            if (id == R.id.save) {

                Intent intent = new Intent(BoomrangActivity.this,ProgressActivity.class);
                intent.putExtra("progressdata",progressData);
                startActivityForResult(intent,19);

            }




            return super.onOptionsItemSelected(item);
        }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null){
            player.release();
            // Clearing the reference means a repeated onDestroy skips the release.
            player = null;
        }

    }

}
