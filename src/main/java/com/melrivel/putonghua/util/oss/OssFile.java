/*
 * Holds a file's display name, storage key and cover string, and lets them cross Android component
 * boundaries as a Parcelable. The parcel constructor must read the three strings in exactly the
 * order writeToParcel writes them: name, id, then cover.
 */
package com.melrivel.putonghua.util.oss;

import android.os.Parcel;
import android.os.Parcelable;

public class OssFile implements Parcelable {
    /**
     * Android rebuilds instances through this static field, so createFromParcel simply delegates
     * to the protected parcel constructor.
     */
    public static final Creator<OssFile> CREATOR = new Creator<OssFile>() {
        @Override
        public OssFile createFromParcel(Parcel source) {
            return new OssFile(source);
        }

        @Override
        public OssFile[] newArray(int size) {
            return new OssFile[size];
        }
    };
    private String cover;
    private String fileId;
    private String fileName;

    public OssFile() {
    }

    protected OssFile(Parcel parcel) {
        this.fileName = parcel.readString();
        this.fileId = parcel.readString();
        this.cover = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCover() {
        return this.cover;
    }

    public String getFileId() {
        return this.fileId;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Keep this order matched with the constructor; swapping two writes would silently swap
        // those fields on the receiving side.
        parcel.writeString(this.fileName);
        parcel.writeString(this.fileId);
        parcel.writeString(this.cover);
    }
}
