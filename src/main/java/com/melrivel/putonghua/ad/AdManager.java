/*
 * Older entry to the ad SDK that passes through to AdNoticeState: init starts the SDK with
 * callbacks that ignore success and failure, and getInstance returns the SDK's manager.
 */
package com.melrivel.putonghua.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * The older launcher's entry to the ad SDK, over AdNoticeState.
 */
public class AdManager {

    public static void init(Context context) {
        AdNoticeState.init(new TTAdSdk.Callback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int code, String msg) {
            }
        });
    }

    public static TTAdManager getInstance() {
        return AdNoticeState.getAdManager();
    }
}
