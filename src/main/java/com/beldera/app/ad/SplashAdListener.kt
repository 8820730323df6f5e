package com.beldera.app.ad

/**
 * Same close and ecpm callbacks as RewardAdListener, with no reward or play results.
 */
interface SplashAdListener {
    /** 视频加载成功 */
    fun onAdLoadSuccess()
    /** 视频加载失败 */
    fun onAdLoadFail()
    /** 广告展示 */
    fun onAdShow()
    /** 点击广告 */
    fun onAdClick()
    /** 广告播放完成或跳过时 */
    fun onAdClose()
    /** 广告ecpm收益数据 */
    fun onEcpmRecord(ecpmRecord: String)
}
