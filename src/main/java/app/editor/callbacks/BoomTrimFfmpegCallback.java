/*
 * Runs a two-pass ffmpeg job and reports its progress in one percentage. The first pass (reverse
 * false) fills 0 to 50 percent. On success it records its output path in clipPaths, picks a free
 * file name in the app's cache folder and starts a reverse pass with a new callback (reverse
 * true). That second pass fills 50 to 100 percent. On success it adds the reversed file, stores
 * the collected paths in progressData and opens BoomrangActivity. A failure in either pass
 * dismisses the sheet, clears clipPaths and shows a toast.
 */
package app.editor.callbacks;

import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.video.magician.R;
import com.video.magician.ui.BoomTrimActivity;
import com.video.magician.ui.BoomrangActivity;

import nl.bravobit.ffmpeg.FFcommandExecuteResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Interface with ffmpeg and update view output progress.
 */
public class BoomTrimFfmpegCallback implements FFcommandExecuteResponseHandler {

  public final BoomTrimActivity activity;
  public final boolean reverse;
  public final String[] command;

  public BoomTrimFfmpegCallback(
      BoomTrimActivity activity,
      boolean reverse, String[] command) {
    this.activity = activity;
    this.reverse = reverse;
    this.command = command;
  }

  @Override
  public void onStart() {}

  @Override
  public void onFinish() {}

  @Override
  public void onProgress(String s) {
    // Halving maps a pass's 0 to 100 onto 50 points, so 60 shows as 30 in the first pass and as 80
    // in the reverse pass; a zero result leaves the label unchanged.
    final float progress = BoomTrimActivity.parseProgress(activity, s) / 2.0f;
    if (progress != 0) {
      if (reverse) {
        showProgress(progress + 50.0f);
      } else {
        showProgress(progress);
      }
    }
  }

  public final void showProgress(float progress) {
    // Two decimals from the default locale, for example 37.5 becomes "37.50 %".
    activity.progressText.setText(String.format("%.2f", progress) + " %");
  }

  @Override
  public void onFailure(String s) {
    activity.bottomSheetDialog.dismiss();
    activity.clipPaths.clear();
    Toast.makeText(activity.getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT)
        .show();
  }

  @Override
  public void onSuccess(String s) {

    if (reverse) {

      // The output file is the last element of the ffmpeg argument array, here the reversed clip.
      activity.clipPaths.add(command[command.length - 1]);
      // Assigns the same list object, so progressData.originalPaths and clipPaths refer to one
      // list.
      activity.progressData.originalPaths = activity.clipPaths;

      activity.bottomSheetDialog.dismiss();
      activity.progressData.type = 28;

      Intent intent = new Intent(activity, BoomrangActivity.class);
      intent.putExtra("progressdata", activity.progressData);
      activity.startActivity(intent);
      // finish() removes this trim screen, so going back from BoomrangActivity does not return to
      // it.
      activity.finish();

    } else {

      activity.clipPaths.add(command[command.length - 1]);

      String inputPath = command[command.length - 1];
      // If the cache folder cannot be created, the job ends as a failed pass does.
      File file = new File(Environment.getExternalStorageDirectory() + File.separator + activity.getString(R.string.app_name) + File.separator + ".caches");
      boolean mkdirs = true;
      if (!file.exists()) {
        mkdirs = file.mkdirs();
      }
      if (mkdirs) {
        int i = 0;
        // The extension is taken with its dot, for example ".mp4"; a path without a dot makes
        // lastIndexOf return -1 and substring throw.
        String substring = inputPath.substring(inputPath.lastIndexOf("."));
        String fileName = d.u.AppUtils.timeStamp();
        // Inputs ending in .webm or .mkv get an .mp4 output name; any other extension is kept.
        File file2 = substring.equals(".webm") || substring.equals(".mkv")? new File(file, fileName + ".mp4") : new File(file, fileName + substring);

        // A counter is appended until the name is free, for example T.mp4, then T1.mp4, then
        // T2.mp4.
        while (file2.exists()) {
          i++;
          if (substring.equals(".webm") || substring.equals(".mkv")) {
            file2 = new File(file, fileName + i + ".mp4");
          } else {
            file2 = new File(file, fileName + i + substring);
          }
        }

        // The "reverse" filter reverses the video frames and "areverse" the audio; the output
        // stays last so the second callback can read it from the array's end.
        String[] reverseCommand = new String[]{"-i", inputPath, "-vf", "reverse", "-af", "areverse", file2.getAbsolutePath()};
        // The duration in milliseconds is cut to whole seconds, for example 12500 becomes 12.
        activity.durationSeconds = TimeUnit.MILLISECONDS.toSeconds(activity.progressData.duration);

        // Replacing ffmpegTask makes the exit listener's completion check and quit signal apply to
        // the reverse pass.
        activity.ffmpegTask = FFmpeg.getInstance(activity).execute(reverseCommand, new BoomTrimFfmpegCallback(activity, true, reverseCommand));
      } else {
        onFailure(s);
      }
    }
  }
}
