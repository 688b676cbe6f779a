package com.melrivel.putonghua.ad

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.melrivel.putonghua.base.BaseFragment

/**
 * Base of the tabs that put a full-screen ad in front of what they open: showAd, then
 * onAdFinished. The gap between ads is AdActivity's, shared with the screens.
 */
abstract class AdFragment : BaseFragment() {

    /**
     * Runs when the ad from showAd is closed, or at once when none is shown.
     */
    open fun onAdFinished() {
    }

    fun showAd() {
        if (AdConfig.adDisabled || !AdNoticeState.isReady()
            || System.currentTimeMillis() - AdActivity.lastCloseTime < AdActivity.timeout) {
            onAdFinished()
            return
        }
        val adSlot = AdSlot.Builder().setCodeId(AdConfig.getAdCodeId()).build()
        AdNoticeState.getAdManager().createAdNative(requireActivity())
            .loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    onAdFinished()
                }

                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                    ad.setFullScreenVideoAdInteractionListener(object :
                        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdShow() {
                            AdActivity.lastOpenTime = System.currentTimeMillis()
                        }

                        override fun onAdClose() {
                            AdActivity.lastCloseTime = System.currentTimeMillis()
                            onAdFinished()
                        }
                    })
                    ad.showFullScreenVideoAd(requireActivity())
                }
            })
    }
}
