/*
 * Serializable record of one clip: its path, its duration as text, its pixel width and height, and
 * its start and end times, with starttime defaulting to 0; toString prints every field.
 */
package app.model;

import java.io.Serializable;

public class VideoDetails implements Serializable {
    public String path;
    public String duration;
    public int height;
    public int width;
    public long starttime = 0;
    public long endtime;

    @Override
    public String toString() {
        return "VideoDetails{" +
                "path='" + path + '\'' +
                ", duration='" + duration + '\'' +
                ", height=" + height +
                ", width=" + width +
                ", starttime=" + starttime +
                ", endtime=" + endtime +
                '}';
    }
}
