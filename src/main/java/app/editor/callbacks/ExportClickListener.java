/*
 * Handles the export button in the quality dialog. It pauses the editor's video and any separate
 * audio player, stops progress updates, stores the chosen resolution in videoModel, closes the
 * dialog and shows an ad. Whether the ad closes or fails, the same intent opens ProgressActivity
 * with videoModel under "progressdata" and request code 19, so the export goes ahead either way.
 */
package app.editor.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.video.magician.R;
import com.video.magician.ui.EditorActivity;
import com.video.magician.ui.ProgressActivity;

import app.ads.AdCallback;

public class ExportClickListener implements View.OnClickListener {
    public final RadioGroup group;
    public final Dialog dialog;
    public final EditorActivity activity;

    public ExportClickListener(EditorActivity activity, RadioGroup group, Dialog dialog) {
        this.activity = activity;
        this.group = group;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.activity.iv_play_pause.setImageResource(R.mipmap.ic_play_player);
        // playing is cleared first because both setPlayWhenReady calls below read it.
        this.activity.playing = false;
        this.activity.stopProgressUpdates();
        if (this.activity.audioPlayer != null) {
            this.activity.audioPlayer.setPlayWhenReady(this.activity.playing);
        }
        this.activity.player.setPlayWhenReady(this.activity.playing);
        // Only the 720 button gives 720; any other checked id, or none checked, gives 480.
        if (this.group.getCheckedRadioButtonId() == R.id.pix_720) {
            this.activity.videoModel.resolution = 720;
        } else {
            this.activity.videoModel.resolution = 480;
        }
        this.dialog.dismiss();
        this.activity.adHelper.showAd(new AdCallback() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(ExportClickListener.this.activity, ProgressActivity.class);
                intent.putExtra("progressdata", ExportClickListener.this.activity.videoModel);
                // The result of the export screen returns to the activity under request code 19.
                ExportClickListener.this.activity.startActivityForResult(intent, 19);
            }

            @Override
            public void onAdFailed() {
                Intent intent = new Intent(ExportClickListener.this.activity, ProgressActivity.class);
                intent.putExtra("progressdata", ExportClickListener.this.activity.videoModel);
                ExportClickListener.this.activity.startActivityForResult(intent, 19);
            }
        });
    }
}
