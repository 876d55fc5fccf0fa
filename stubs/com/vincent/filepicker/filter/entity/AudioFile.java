// Stand-in for MultiType-FilePicker's AudioFile (com.vincent.filepicker.filter.entity); not the
// real library. One audio file from MediaStore: its title and its path.
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioFile implements Parcelable {
    /**
     * Only name and path are held and parcelled here, while the library's AudioFile also carries
     * fields such as size and duration.
     */
    private final String name;
    private final String path;

    public AudioFile(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
    }

    public static final Creator<AudioFile> CREATOR = new Creator<AudioFile>() {
        @Override
        public AudioFile createFromParcel(Parcel in) {
            return new AudioFile(in.readString(), in.readString());
        }

        @Override
        public AudioFile[] newArray(int size) {
            return new AudioFile[size];
        }
    };
}
