package com.beldera.app.v.main.fragment

import com.beldera.app.ad.info.InterstitialAd

/**
 * Keeps the loaded interstitial in the fragment and shows it at once when showNow.
 */
class InterstitialAdListenerImpl(private val showNow: Boolean, private val fragment: WebFragment) :
    com.beldera.app.ad.impl.InterstitialAdListenerImpl() {

    override fun <AD> onAdLoadSuccess(interstitialAd: InterstitialAd<AD>) {
        fragment.mInterstitialAd = interstitialAd
        val activity = fragment.activity ?: return
        if (showNow) interstitialAd.showAd(activity)
    }
}
