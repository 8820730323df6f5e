/*
 * Wraps a KsRewardVideoAd as a RewardAd and shows it only while isAdEnable is true.
 */
package com.beldera.app.ad.info

import android.app.Activity
import com.kwad.sdk.api.KsRewardVideoAd
import java.util.HashMap

class KsMobRewardAd(
    sdkAd: KsRewardVideoAd,
    sdkType: String = "",
    sdkName: String = "",
) : RewardAd<KsRewardVideoAd>(sdkAd, sdkType, sdkName) {

    override fun showAd(activity: Activity, map: HashMap<String, String>?) {
        // The map argument is ignored, and null goes to the SDK instead.
        if (sdkAd.isAdEnable) sdkAd.showRewardVideoAd(activity, null)
    }

}
