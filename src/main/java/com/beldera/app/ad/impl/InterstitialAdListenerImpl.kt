/*
 * Base listener whose every callback does nothing, so a caller can subclass it and override only
 * the events it cares about.
 */
package com.beldera.app.ad.impl

import com.beldera.app.ad.InterstitialAdListener
import com.beldera.app.ad.info.InterstitialAd

open class InterstitialAdListenerImpl : InterstitialAdListener {
    override fun <AD> onAdLoadSuccess(interstitialAd: InterstitialAd<AD>) {}

    override fun onAdLoadFail() {}

    override fun onAdShow() {}

    override fun onAdClose() {}

    override fun onEcpmRecord(ecpmRecord: String) {}
}
