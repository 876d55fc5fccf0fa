/*
 * Serializable, cloneable record of a video job: source path or paths, destination, timing,
 * per-clip details, audio, thumbnail, filter, resolution and watermark settings. Fields are public
 * and not validated; the defaults are one loop, direction 1, start 0, speed -1, filter 0 and
 * resolution 480.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoModel implements Serializable, Cloneable {
  public int type;
  public String originalPath;

  public int loopCount = 1;
  public int direction = 1;

  public String destPath;
  public long duration;
  public long startTime = 0;
  public long endTime;
  public float speedMotion = -1f;
  public ArrayList<String> originalPaths;
  public List<Long> trackStartTimes;
  public List<VideoDetails> videoDetails;

  public int ratio;

  public String thumbnailPath;
  public String audioPath;
  public String audioDuration;

  public int filter = 0;
  public int resolution = 480;
  public String watermarkPath;

  /**
   * Object.clone copies each field as it is, so the copy shares the originalPaths, trackStartTimes
   * and videoDetails lists with the original; replace a list on one side before changing it there.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * Leaves out loopCount, direction, thumbnailPath and watermarkPath.
   */
  @Override
  public String toString() {
    return "VideoModel{" +
            "type=" + type +
            ", orignal_path='" + originalPath + '\'' +
            ", dest_path='" + destPath + '\'' +
            ", duration=" + duration +
            ", starttime=" + startTime +
            ", endtime=" + endTime +
            ", speed_motion=" + speedMotion +
            ", orignal_paths=" + originalPaths +
            ", trackStartTime=" + trackStartTimes +
            ", videoDetails=" + videoDetails +
            ", ratio=" + ratio +
            ", audio_path='" + audioPath + '\'' +
            ", audio_duration='" + audioDuration + '\'' +
            ", filter=" + filter +
            ", resolution=" + resolution +
            '}';
  }
}
