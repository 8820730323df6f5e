/*
 * Receives a rewarded ad's lifecycle events; the load and play success callbacks get the RewardAd
 * wrapper, generic over the ad type.
 */
package com.beldera.app.ad

import com.beldera.app.ad.info.RewardAd

interface RewardAdListener {
    fun <AD> onAdLoadSuccess(info: RewardAd<AD>)
    fun onAdLoadFail()
    fun <AD> onAdPlaySuccess(info: RewardAd<AD>)
    fun onAdPlayFail()
    /** 激励 */
    fun onAdReward()
    fun onAdClick()
    /** 广告关闭 */
    fun onAdClose()
    /** 广告ecpm收益数据 */
    fun onEcpmRecord(ecpmRecord: String)
}
