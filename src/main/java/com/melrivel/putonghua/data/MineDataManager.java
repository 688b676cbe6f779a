package com.melrivel.putonghua.data;

import android.os.SystemClock;

/**
 * The Mine tab's study task: startTask clocks in, queryState tells how long the task has run.
 */
public class MineDataManager {

    public interface StateCallback {
        void onState(String state);
    }

    private static final MineDataManager instance = new MineDataManager();

    /** -1 until the task is started. */
    private long startTime = -1;

    public static MineDataManager getInstance() {
        return instance;
    }

    /** A second start keeps the first start time. */
    public void startTask() {
        if (startTime == -1) {
            startTime = SystemClock.elapsedRealtime();
        }
    }

    public void queryState(StateCallback callback) {
        if (startTime == -1) {
            callback.onState("未开始");
        } else {
            callback.onState("已学习" + (SystemClock.elapsedRealtime() - startTime) / 60000 + "分钟");
        }
    }
}
