/*
 * Shows a WMInterstitialAd, passing null as its second argument, then sets isShow right after the
 * call.
 */
package com.beldera.app.ad.info

import android.app.Activity
import com.windmill.sdk.interstitial.WMInterstitialAd

class SigMobInterstitialAd(adInfo: WMInterstitialAd) : InterstitialAd<WMInterstitialAd>(adInfo) {

    override fun showAd(activity: Activity) {
        adInfo.show(activity, null)
        isShow = true
    }

}
