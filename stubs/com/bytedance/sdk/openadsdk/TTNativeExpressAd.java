package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Stand-in for the CSJ ad SDK (not served): a loaded banner ad. The stand-in never loads one.
 */
public interface TTNativeExpressAd {
    View getExpressAdView();

    void render();
}
