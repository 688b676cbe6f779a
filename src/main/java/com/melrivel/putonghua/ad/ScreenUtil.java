package com.melrivel.putonghua.ad;

import android.content.Context;

/**
 * Screen sizes for ad requests: pixels, and the dp sizes that express ads take.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * The height in dp for a height in pixels.
     */
    public static float getExpressHeight(Context context, int height) {
        return height / getDensity(context);
    }
}
