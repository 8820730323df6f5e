/*
 * Loads reward videos through TTAdSdk. loadRewardAd wraps a loaded ad in a GroMobRewardAd and maps
 * the SDK's load and interaction callbacks onto the caller's RewardAdListener. A load error only
 * calls onAdLoadFail, which MobSdk uses to move on to the next network.
 */
package com.beldera.app.ad

import android.app.Activity
import android.content.Context
import com.beldera.app.ad.info.GroMobRewardAd
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

object GroMobImpl {
    fun initSDK(context: Context, appId: String, callback: TTAdSdk.Callback) = TTAdSdk.init(context, appId, callback)

    fun loadRewardAd(activity: Activity, adId: String, listener: RewardAdListener) {
        TTAdSdk.loadRewardVideoAd(activity, adId, object : TTRewardVideoAd.LoadListener {
            override fun onError(code: Int, msg: String) = listener.onAdLoadFail()

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                val info = GroMobRewardAd(ad, "1", "gromob")
                ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {
                        listener.onAdPlaySuccess(info)
                        listener.onEcpmRecord(ad.mediationManager.ecpm)
                    }

                    override fun onAdVideoBarClick() = listener.onAdClick()

                    override fun onAdClose() = listener.onAdClose()

                    override fun onRewardVerify(verify: Boolean) {
                        if (verify) listener.onAdReward()
                    }

                    override fun onVideoError() = listener.onAdPlayFail()
                })
                // Load success is reported last, after the interaction listener is set, so a
                // caller that shows the ad at once still gets its show and reward events.
                listener.onAdLoadSuccess(info)
            }
        })
    }
}
