// Stand-in for the Sigmob WindMill interstitial ad: no network, no rendering; load and show answer synchronously.
package com.windmill.sdk.interstitial

import android.app.Activity

class WMInterstitialAd(activity: Activity, private val placementId: String) {
    private var loaded = false
    private var listener: WMInterstitialAdListener? = null

    fun setInterstitialAdListener(l: WMInterstitialAdListener) { listener = l }

    fun loadAd() {
        if (placementId.isEmpty()) listener?.onInterstitialAdLoadError(-1, "placementId is empty")
        else { loaded = true; listener?.onInterstitialAdLoadSuccess(placementId) }
    }

    fun show(activity: Activity, options: HashMap<String, String>?) {
        if (!loaded) return
        loaded = false
        listener?.run { onInterstitialAdPlayStart((50 + Math.floorMod(placementId.hashCode(), 251)).toString()); onInterstitialAdClosed() }
    }
}

interface WMInterstitialAdListener {
    fun onInterstitialAdLoadSuccess(placementId: String); fun onInterstitialAdLoadError(code: Int, msg: String)
    fun onInterstitialAdPlayStart(ecpm: String); fun onInterstitialAdClosed()
}
