package com.melrivel.putonghua.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.melrivel.putonghua.App;

/**
 * The ad SDK's state, and the user's choice about personalised ads.
 */
public class AdNoticeState {

    private static final String PREFS = "ad_notice";
    private static final String KEY_PERSONAL = "personal_recommend";

    public static void init(TTAdSdk.Callback callback) {
        TTAdSdk.init(App.getContext(), callback);
    }

    public static boolean isReady() {
        return TTAdSdk.isSdkReady();
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    /**
     * The notice about personalised ads, and its switch, only matter while ads are shown.
     */
    public static boolean opNoticeState() {
        return !AdConfig.adDisabled;
    }

    /**
     * Personalised ads are on until the user turns them off.
     */
    public static boolean isPersonalRecommend() {
        return prefs().getBoolean(KEY_PERSONAL, true);
    }

    public static void setPersonalRecommend(boolean personal) {
        prefs().edit().putBoolean(KEY_PERSONAL, personal).apply();
    }

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
