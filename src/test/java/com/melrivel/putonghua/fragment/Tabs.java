package com.melrivel.putonghua.fragment;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.melrivel.putonghua.activity.MainActivity;
import com.melrivel.putonghua.ad.AdConfig;
import com.melrivel.putonghua.ad.AdNoticeState;
import com.melrivel.putonghua.util.oss.Bucket;

import org.robolectric.Robolectric;

import java.io.IOException;

/** Shared steps of the tab tests. */
public final class Tabs {
    /** The Course tab lists its lessons from the storage stand-in as the screen starts. */
    public static MainActivity start() {
        try {
            Bucket.dir();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Ads on and the ad SDK ready, so the tabs' ad gates ask it for an ad. */
    public static void adsOn() {
        AdConfig.adDisabled = false;
        AdNoticeState.init(new TTAdSdk.Callback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int code, String msg) {
            }
        });
    }
}
