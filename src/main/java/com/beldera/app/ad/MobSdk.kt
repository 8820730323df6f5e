/*
 * Single entry point for ads. It routes each request to KsMobImpl, SigMobImpl or GroMobImpl, and
 * for reward ads it walks the order's network list recursively until one network loads.
 */
package com.beldera.app.ad

import android.app.Activity
import android.view.ViewGroup
import com.beldera.app.ad.impl.BannerAdListenerImpl
import com.beldera.app.data.mine.OrderInfo

/**
 * Picks the ad network: reward ads follow the order's priority ("gromob,sigmob,ksmob"), falling back
 * to the next network when one fails to load; a numeric interstitial id is a Kuaishou position,
 * any other a SigMob placement.
 */
class MobSdk private constructor() {

    companion object {
        /**
         * Lazily created single shared instance.
         */
        private val mobSdk by lazy { MobSdk() }

        fun getInstance() = mobSdk
    }

    fun getInterstitialAd(activity: Activity, adId: String, listener: InterstitialAdListener) {
        val posId = adId.toLongOrNull()
        if (posId != null) KsMobImpl.loadInterstitialAd(posId, listener)
        else SigMobImpl.loadInterstitialAd(activity, adId, listener)
    }

    fun loadBannerAd(activity: Activity, adId: String, container: ViewGroup) {
        SigMobImpl.loadNativeAd(activity, adId, container, BannerAdListenerImpl())
    }

    fun loadRewardAd(activity: Activity, order: OrderInfo, listener: RewardAdListener) {
        // Example: priority "gromob, ksmob" becomes ["gromob", "ksmob"] after trimming, so spaces
        // around commas do not matter.
        loadRewardAd(activity, order, order.priority.split(",").map { it.trim() }, listener)
    }

    private fun loadRewardAd(activity: Activity, order: OrderInfo, networks: List<String>, listener: RewardAdListener) {
        if (networks.isEmpty()) return listener.onAdLoadFail()
        // Forwards every callback to the caller except load failure, which retries with the rest
        // of the list; the caller sees onAdLoadFail only once the list is used up.
        val next = object : RewardAdListener by listener {
            override fun onAdLoadFail() = loadRewardAd(activity, order, networks.drop(1), listener)
        }
        val config = AppAdConfig.boxConfig
        // Unknown names are skipped, and a missing ks id becomes position 0.
        when (networks[0]) {
            "gromob" -> GroMobImpl.loadRewardAd(activity, config?.groMobRewardAdId.orEmpty(), next)
            "sigmob" -> SigMobImpl.loadRewardAd(activity, order, next)
            "ksmob" -> KsMobImpl.loadRewardAd(config?.ksRewardAdId?.toLongOrNull() ?: 0L, next)
            else -> next.onAdLoadFail()
        }
    }
}
