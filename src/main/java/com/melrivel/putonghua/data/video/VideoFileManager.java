package com.melrivel.putonghua.data.video;

import com.melrivel.putonghua.util.oss.OssManager;

/**
 * Media lies in object storage: a file's key becomes the signed URL it plays from.
 */
public class VideoFileManager {
    private static final VideoFileManager instance = new VideoFileManager();

    public static VideoFileManager getInstance() {
        return instance;
    }

    public String getPlayPath(String key) {
        return OssManager.getInstance().getSignedUrl(key);
    }
}
