// Stand-in for the Sigmob WindMill native ad: no network; the ad is a plain placeholder TextView, shown with its eCPM.
package com.windmill.sdk.natives

import android.app.Activity
import android.view.View
import android.widget.TextView

class WMNativeAd(private val activity: Activity, private val placementId: String) {
    fun loadAd(listener: NativeAdLoadListener) =
        if (placementId.isEmpty()) listener.onAdError(-1, "placementId is empty")
        else listener.onAdLoaded(TextView(activity).apply { text = "广告" }, (50 + Math.floorMod(placementId.hashCode(), 251)).toString())

    interface NativeAdLoadListener { fun onAdLoaded(adView: View, ecpm: String); fun onAdError(code: Int, msg: String) }
}
