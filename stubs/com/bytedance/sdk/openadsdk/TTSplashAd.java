package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Stand-in for the CSJ ad SDK (not served): a loaded splash ad of the older API. The stand-in
 * never loads one.
 */
public interface TTSplashAd {

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    int getInteractionType();

    void setDownloadListener(TTAppDownloadListener listener);
}
