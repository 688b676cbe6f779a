package com.melrivel.putonghua.ad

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
        AdActivity.showFullScreenAd(requireActivity()) { onAdFinished() }
    }
}
