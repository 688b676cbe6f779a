package com.xiao.nicevideoplayer;

/**
 * Stand-in for NiceVideoPlayer's player manager, under the name the app calls it by: a() is the
 * one manager, b() releases the player that started last. A player that starts releases the one
 * before it, so one plays at a time.
 */
public class f_2 {
    private static f_2 instance;
    private NiceVideoPlayer current;

    public static synchronized f_2 a() {
        if (instance == null) instance = new f_2();
        return instance;
    }

    void setCurrent(NiceVideoPlayer player) {
        if (current != null && current != player) current.G();
        current = player;
    }

    public void b() {
        if (current != null) {
            current.G();
            current = null;
        }
    }
}
