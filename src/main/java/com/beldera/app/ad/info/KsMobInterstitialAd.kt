/*
 * Shows a KsInterstitialAd, passing null as its second argument, then sets isShow right after the
 * call.
 */
package com.beldera.app.ad.info

import android.app.Activity
import com.kwad.sdk.api.KsInterstitialAd

class KsMobInterstitialAd(adInfo: KsInterstitialAd) : InterstitialAd<KsInterstitialAd>(adInfo) {

    override fun showAd(activity: Activity) {
        adInfo.showInterstitialAd(activity, null)
        isShow = true
    }
}
