package com.xiao.nicevideoplayer;

/**
 * Stand-in for NiceVideoPlayer's player manager: instance() is the one manager,
 * releaseNiceVideoPlayer() releases the player that started last. A player that starts releases
 * the one before it, so one plays at a time.
 */
public class NiceVideoPlayerManager {
    private static NiceVideoPlayerManager instance;
    private NiceVideoPlayer current;

    public static synchronized NiceVideoPlayerManager instance() {
        if (instance == null) instance = new NiceVideoPlayerManager();
        return instance;
    }

    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (current != null && current != player) current.release();
        current = player;
    }

    public void releaseNiceVideoPlayer() {
        if (current != null) {
            current.release();
            current = null;
        }
    }
}
