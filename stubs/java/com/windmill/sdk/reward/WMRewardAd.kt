// Stand-in for the Sigmob WindMill reward ad: no network, no rendering; load and show answer synchronously.
package com.windmill.sdk.reward

import android.app.Activity

class WMRewardAd(activity: Activity, private val placementId: String, userId: String) {
    var isReady = false
        private set
    private var listener: WMRewardAdListener? = null

    fun setRewardedAdListener(l: WMRewardAdListener) { listener = l }

    fun loadAd() {
        if (placementId.isEmpty()) listener?.onVideoAdLoadError(-1, "placementId is empty")
        else { isReady = true; listener?.onVideoAdLoadSuccess(placementId) }
    }

    fun show(activity: Activity, options: HashMap<String, String>?) {
        if (!isReady) return
        isReady = false
        listener?.run {
            onVideoAdPlayStart((50 + Math.floorMod(placementId.hashCode(), 251)).toString())
            onVideoRewarded(watchToEnd); onVideoAdClosed()
        }
    }

    companion object { var watchToEnd = true }
}

interface WMRewardAdListener {
    fun onVideoAdLoadSuccess(placementId: String); fun onVideoAdLoadError(code: Int, msg: String)
    fun onVideoAdPlayStart(ecpm: String); fun onVideoRewarded(rewarded: Boolean); fun onVideoAdClosed()
}
