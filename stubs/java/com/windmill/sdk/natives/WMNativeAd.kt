// Stand-in for the Sigmob WindMill native ad: no network; the ad is a plain placeholder TextView.
package com.windmill.sdk.natives

import android.app.Activity
import android.view.View
import android.widget.TextView

class WMNativeAd(private val activity: Activity, private val placementId: String) {
    fun loadAd(listener: NativeAdLoadListener) =
        if (placementId.isEmpty()) listener.onAdError(-1, "placementId is empty")
        else listener.onAdLoaded(TextView(activity).apply { text = "广告" })

    interface NativeAdLoadListener { fun onAdLoaded(adView: View); fun onAdError(code: Int, msg: String) }
}
