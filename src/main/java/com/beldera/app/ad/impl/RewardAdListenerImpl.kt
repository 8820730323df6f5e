/*
 * Gives every reward ad callback an empty default, so subclasses override only what they handle;
 * here onEcpmRecord posts nothing to the event bus.
 */
package com.beldera.app.ad.impl

import com.beldera.app.ad.RewardAdListener
import com.beldera.app.ad.info.RewardAd

open class RewardAdListenerImpl : RewardAdListener {
    override fun onAdClick() {}

    override fun onAdClose() {}

    override fun onAdLoadFail() {}

    override fun <AD> onAdLoadSuccess(info: RewardAd<AD>) {}

    override fun <AD> onAdPlaySuccess(info: RewardAd<AD>) {}

    override fun onAdReward() {}

    override fun onAdPlayFail() {}

    override fun onEcpmRecord(ecpmRecord: String) {}
}
