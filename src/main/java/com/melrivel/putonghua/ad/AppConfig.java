package com.melrivel.putonghua.ad;

import android.content.Context;

/**
 * What the older launcher reads from its config file: review mode and the counts, for this app's
 * key.
 */
public class AppConfig {
    public static boolean isReview = false;
    public static int videoCount;
    public static int dialogCount;

    /** The app's key in the config file is its package name. */
    public static String getKey(Context context) {
        return context.getPackageName();
    }

    public static String getSplashCodeId(Context context) {
        return AdConfig.getAdCodeId();
    }
}
