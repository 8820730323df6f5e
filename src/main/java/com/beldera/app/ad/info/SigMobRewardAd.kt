/*
 * Wraps a WMRewardAd and shows it only when isReady, passing the caller's map straight to the SDK.
 */
package com.beldera.app.ad.info

import android.app.Activity
import com.windmill.sdk.reward.WMRewardAd
import java.util.HashMap

class SigMobRewardAd(
    sdkAd: WMRewardAd,
    sdkType: String = "",
    sdkName: String = "",
) : RewardAd<WMRewardAd>(sdkAd, sdkType, sdkName) {

    override fun showAd(activity: Activity, map: HashMap<String, String>?) {
        if (sdkAd.isReady) sdkAd.show(activity, map)
    }

}
