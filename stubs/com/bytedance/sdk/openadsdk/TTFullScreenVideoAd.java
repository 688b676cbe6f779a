package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Stand-in for the CSJ ad SDK (not served): a loaded full-screen video ad. The stand-in never
 * loads one.
 */
public interface TTFullScreenVideoAd {

    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdClose();
    }

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity);
}
