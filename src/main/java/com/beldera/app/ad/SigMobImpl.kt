/*
 * Drives the WindMill SDK for three formats: a native template banner placed straight into a
 * container, reward videos whose ids come from the order, and interstitials. The reward and
 * interstitial loaders build the SDK ad and its wrapper, attach a listener that forwards events to
 * the caller, and then call loadAd. Load success comes from the SDK callback.
 */
package com.beldera.app.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.beldera.app.ad.impl.BannerAdListenerImpl
import com.beldera.app.ad.info.SigMobInterstitialAd
import com.beldera.app.ad.info.SigMobRewardAd
import com.beldera.app.data.mine.OrderInfo
import com.windmill.sdk.WindMillAd
import com.windmill.sdk.interstitial.WMInterstitialAd
import com.windmill.sdk.interstitial.WMInterstitialAdListener
import com.windmill.sdk.natives.WMNativeAd
import com.windmill.sdk.reward.WMRewardAd
import com.windmill.sdk.reward.WMRewardAdListener

object SigMobImpl {
    /** 模版信息流广告, put into container once loaded. */
    fun loadNativeAd(activity: Activity, adId: String, container: ViewGroup, listener: BannerAdListener = BannerAdListenerImpl()) {
        WMNativeAd(activity, adId).loadAd(object : WMNativeAd.NativeAdLoadListener {
            override fun onAdLoaded(adView: View, ecpm: String) {
                // Clearing first means a reload replaces the previous banner instead of stacking a
                // second one.
                container.removeAllViews()
                container.addView(adView)
                // The template shows as soon as it is added, so load, show and ecpm are reported
                // together.
                listener.onAdLoadSuccess()
                listener.onAdShow()
                listener.onEcpmRecord(ecpm)
            }

            override fun onAdError(code: Int, msg: String) = listener.onAdLoadFail()
        })
    }

    /** The order names the SigMob app and placement, and rides along in the show options. */
    fun loadRewardAd(activity: Activity, order: OrderInfo, listener: RewardAdListener) {
        // The SDK is initialised on every reward load, with the app id the order names.
        WindMillAd.init(activity, order.sigmob_app_id)
        // Only the first placement id of the order is used, and the user id goes in as text.
        val ad = WMRewardAd(activity, order.sigmob_reward_ad_id.firstOrNull().orEmpty(), order.user_id.toString())
        val info = SigMobRewardAd(ad, "2", "sigmob")
        ad.setRewardedAdListener(object : WMRewardAdListener {
            override fun onVideoAdLoadSuccess(placementId: String) = listener.onAdLoadSuccess(info)

            override fun onVideoAdLoadError(code: Int, msg: String) = listener.onAdLoadFail()

            override fun onVideoAdPlayStart(ecpm: String) {
                listener.onAdPlaySuccess(info)
                listener.onEcpmRecord(ecpm)
            }

            override fun onVideoRewarded(rewarded: Boolean) {
                // A false result ends the video without a reward.
                if (rewarded) listener.onAdReward()
            }

            override fun onVideoAdClosed() = listener.onAdClose()
        })
        // Loading starts only after the listener is set, so no load callback is missed.
        ad.loadAd()
    }

    fun loadInterstitialAd(activity: Activity, adId: String, listener: InterstitialAdListener) {
        val ad = WMInterstitialAd(activity, adId)
        val info = SigMobInterstitialAd(ad)
        ad.setInterstitialAdListener(object : WMInterstitialAdListener {
            override fun onInterstitialAdLoadSuccess(placementId: String) = listener.onAdLoadSuccess(info)

            override fun onInterstitialAdLoadError(code: Int, msg: String) = listener.onAdLoadFail()

            override fun onInterstitialAdPlayStart(ecpm: String) {
                listener.onAdShow()
                listener.onEcpmRecord(ecpm)
            }

            override fun onInterstitialAdClosed() = listener.onAdClose()
        })
        ad.loadAd()
    }
}
