/*
 * Loads reward and interstitial ads by numeric position id through the KsAdSDK load manager. Each
 * loader takes the first ad of the returned list and attaches an interaction listener that
 * forwards show, reward, close and error events. Only then does it report load success with a
 * wrapper the caller can show.
 */
package com.beldera.app.ad

import android.content.Context
import com.beldera.app.ad.info.KsMobInterstitialAd
import com.beldera.app.ad.info.KsMobRewardAd
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene

object KsMobImpl {
    fun initSdk(context: Context, appId: String, appName: String) = KsAdSDK.init(context, appId, appName)

    fun loadRewardAd(posId: Long, listener: RewardAdListener) {
        KsAdSDK.getLoadManager().loadRewardVideoAd(KsScene.Builder(posId).build(), object : KsLoadManager.RewardVideoAdListener {
            override fun onError(code: Int, msg: String) = listener.onAdLoadFail()

            override fun onRewardVideoAdLoad(adList: List<KsRewardVideoAd>?) {
                // A null or empty list counts as a failed load, so the fallback in MobSdk still
                // runs.
                val ad = adList?.firstOrNull() ?: return listener.onAdLoadFail()
                // sdkType "3" and sdkName "ksmob" identify this network on the wrapper; the other
                // loaders use "1" for gromob and "2" for sigmob.
                val info = KsMobRewardAd(ad, "3", "ksmob")
                ad.setRewardAdInteractionListener(object : KsRewardVideoAd.RewardAdInteractionListener {
                    override fun onVideoPlayStart() {
                        listener.onAdPlaySuccess(info)
                        // The ecpm is turned into text because onEcpmRecord takes a String.
                        listener.onEcpmRecord(ad.ecpm.toString())
                    }

                    // This callback carries no verify flag, so every call is forwarded as
                    // onAdReward.
                    override fun onRewardVerify() = listener.onAdReward()

                    override fun onPageDismiss() = listener.onAdClose()

                    override fun onVideoPlayError(code: Int, extra: Int) = listener.onAdPlayFail()
                })
                listener.onAdLoadSuccess(info)
            }
        })
    }

    fun loadInterstitialAd(posId: Long, listener: InterstitialAdListener) {
        KsAdSDK.getLoadManager().loadInterstitialAd(KsScene.Builder(posId).build(), object : KsLoadManager.InterstitialAdListener {
            override fun onError(code: Int, msg: String) = listener.onAdLoadFail()

            override fun onInterstitialAdLoad(adList: List<KsInterstitialAd>?) {
                // As for reward ads, an empty or null list is a load failure.
                val ad = adList?.firstOrNull() ?: return listener.onAdLoadFail()
                ad.setAdInteractionListener(object : KsInterstitialAd.AdInteractionListener {
                    override fun onAdShow() {
                        listener.onAdShow()
                        listener.onEcpmRecord(ad.ecpm.toString())
                    }

                    override fun onPageDismiss() = listener.onAdClose()
                })
                listener.onAdLoadSuccess(KsMobInterstitialAd(ad))
            }
        })
    }
}
