/*
 * Callbacks an interstitial loader reports to its caller, from the load result through show and
 * close.
 */
package com.beldera.app.ad

import com.beldera.app.ad.info.InterstitialAd

interface InterstitialAdListener {
    fun <AD> onAdLoadSuccess(interstitialAd: InterstitialAd<AD>)
    fun onAdLoadFail()
    fun onAdShow()
    fun onAdClose()
    /** 广告ecpm收益数据 */
    fun onEcpmRecord(ecpmRecord: String)
}
