package com.beldera.app.data.mine

/** 广告订单的 ecpm */
data class OrderEcpm(val ecpm: Int)

/** 小说配置: novel_status 1 shows banner and middle-page ads, novel_unlock_status other than "0" locks chapters. */
data class NovelInfo(
    val novel_status: Int = 0,
    val novel_unlock_status: String? = null,
    val novel_reward_ad_id: String? = null,
    val novel_num: Int = 0
)

/** One coin record of a game. */
data class GameCoinInfo(val rewardType: String, val createTime: String, val coin: String)

/** A game with the coins earned in it. */
data class GameInfo(val gameId: String, val name: String, val icon: String, val coin: String)

/** All game coins and the games they came from. */
data class GamesCoinInfo(val coin: String, val list: List<GameInfo>)

/** A page of a list answer. */
data class PageData<T>(val list: List<T>)

/** 盒子配置: episode counts, ad ids and ad switches (1 = on). */
data class BoxConfig(
    val movieFreeNum: Int = 5,
    val movieUnlockNum: Int = 2,
    val interstitialAdId: String = "",
    val bannerAdId: String = "",
    val groMobRewardAdId: String = "",
    val ksRewardAdId: String = "",
    val rewardAdSwitch: Int = 0,
    val openInterstitialAdSwitch: Int = 0,
    val signInInterstitialAdSwitch: Int = 0,
    val adc_ks_app_id: String? = null
)
