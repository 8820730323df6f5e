package com.beldera.app.ad

interface BannerAdListener {
    fun onAdLoadSuccess()
    fun onAdLoadFail()
    fun onAdShow()
    fun onAdClick()
    fun onAdClose()
    /** 广告ecpm收益数据 */
    fun onEcpmRecord(ecpmRecord: String)
}
