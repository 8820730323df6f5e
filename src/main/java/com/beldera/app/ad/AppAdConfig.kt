/*
 * Shared holder that the ad loaders read ad ids and switches from; each getter re-reads boxConfig,
 * so assigning a new config changes every value at once.
 */
package com.beldera.app.ad

import com.beldera.app.data.mine.BoxConfig

/**
 * Ad ids and switches from the box config; everything is off until the config has arrived.
 */
object AppAdConfig {
    var boxConfig: BoxConfig? = null

    val interstitialAdId: String get() = boxConfig?.interstitialAdId.orEmpty()
    val bannerAdId: String get() = boxConfig?.bannerAdId.orEmpty()
    /**
     * Only a value of exactly 1 counts as on.
     */
    val isRewardAdEnable: Boolean get() = boxConfig?.rewardAdSwitch == 1
    val isOpenInterstitialAdEnable: Boolean get() = boxConfig?.openInterstitialAdSwitch == 1
    val isSignInInterstitialAdEnable: Boolean get() = boxConfig?.signInInterstitialAdSwitch == 1
}
