package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the CSJ ad SDK (not served): hands out the ad loaders.
 */
public class TTAdManager {

    private final Context context;

    TTAdManager(Context context) {
        this.context = context;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context != null ? context : this.context);
    }
}
