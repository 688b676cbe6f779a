package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk, not served): it initialises at once
 * and answers every ad request with no ad.
 */
public final class TTAdSdk {

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static TTAdManager adManager;

    public static void init(Context context, Callback callback) {
        adManager = new TTAdManager(context.getApplicationContext());
        callback.success();
    }

    public static boolean isSdkReady() {
        return adManager != null;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
