package com.melrivel.putonghua.ad

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.melrivel.putonghua.R
import com.melrivel.putonghua.base.BaseActivity

/**
 * Base of the screens that carry ads: the full-screen ad in front of content (showAd, then
 * onAdFinished) and the banner at the foot of the screen.
 */
abstract class AdActivity : BaseActivity() {

    companion object {
        /**
         * Shortest gap in ms between the close of one full-screen ad and the next; LauncherActivity
         * sets it from the ad mode.
         */
        @JvmField
        var timeout = 120 * 1000L

        @JvmField
        var lastOpenTime = 0L

        @JvmField
        var lastCloseTime = 0L

        /**
         * The full-screen ad in front of what a screen or tab opens; onFinished runs when it closes,
         * or at once when none is shown.
         */
        fun showFullScreenAd(activity: Activity, onFinished: () -> Unit) {
            if (AdConfig.adDisabled || !AdNoticeState.isReady()
                || System.currentTimeMillis() - lastCloseTime < timeout) {
                onFinished()
                return
            }
            val adSlot = AdSlot.Builder().setCodeId(AdConfig.getAdCodeId()).build()
            AdNoticeState.getAdManager().createAdNative(activity)
                .loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
                    override fun onError(code: Int, message: String?) {
                        onFinished()
                    }

                    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                        ad.setFullScreenVideoAdInteractionListener(object :
                            TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                            override fun onAdShow() {
                                lastOpenTime = System.currentTimeMillis()
                            }

                            override fun onAdClose() {
                                lastCloseTime = System.currentTimeMillis()
                                onFinished()
                            }
                        })
                        ad.showFullScreenVideoAd(activity)
                    }
                })
        }
    }

    /**
     * The layout's banner container. The first use requests its banner; without an ad it is hidden.
     */
    val bannerView: FrameLayout by lazy {
        findViewById<FrameLayout>(R.id.bannerView).also { loadBanner(it) }
    }

    /**
     * Runs when the ad from showAd is closed, or at once when none is shown.
     */
    open fun onAdFinished() {
    }

    fun showAd() {
        showFullScreenAd(this) { onAdFinished() }
    }

    private fun loadBanner(container: FrameLayout) {
        if (AdConfig.adDisabled || !AdNoticeState.isReady()) {
            container.visibility = View.GONE
            return
        }
        val adSlot = AdSlot.Builder()
            .setCodeId(AdConfig.getAdCodeId())
            .setExpressViewAcceptedSize(ScreenUtil.getScreenWidth(this) / ScreenUtil.getDensity(this), 0f)
            .build()
        AdNoticeState.getAdManager().createAdNative(this)
            .loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                    container.visibility = View.GONE
                }

                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                    if (ads.isEmpty()) return
                    container.removeAllViews()
                    container.addView(ads[0].expressAdView)
                    ads[0].render()
                }
            })
    }

    override fun onBackPressed() {
        handleBackPress()
    }

    /**
     * Back press handling; screens that hold a full-screen player override it.
     */
    open fun handleBackPress() {
        super.onBackPressed()
    }
}
