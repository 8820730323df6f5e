/*
 * Wraps a nullable TTRewardVideoAd as a RewardAd and shows it only when its mediation manager
 * reports ready.
 */
package com.beldera.app.ad.info

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import java.util.HashMap

class GroMobRewardAd(
    sdkAd: TTRewardVideoAd?,
    sdkType: String = "",
    sdkName: String = "",
) : RewardAd<TTRewardVideoAd?>(sdkAd, sdkType, sdkName) {

    override fun showAd(activity: Activity, map: HashMap<String, String>?) {
        // A null ad or a null manager makes the check false, so nothing is shown; the map is
        // ignored.
        if (sdkAd?.mediationManager?.isReady == true) sdkAd?.showRewardVideoAd(activity)
    }

}
