// Stand-in for the novel content SDK's parameters (com.bytedance.sdk.nov.api.params).
package com.bytedance.sdk.nov.api.params

import com.bytedance.sdk.nov.api.iface.INovBannerAdProvider
import com.bytedance.sdk.nov.api.iface.INovLockerInterceptor
import com.bytedance.sdk.nov.api.iface.INovLockerViewProvider
import com.bytedance.sdk.nov.api.iface.INovMiddlePageAdProvider
import com.bytedance.sdk.nov.api.iface.INovReaderListener
import com.bytedance.sdk.nov.api.iface.INovUnlockListener

class NovReaderConfig {
    internal var unlock: INovUnlockListener? = null
    internal var reader: INovReaderListener? = null
    internal var banner: INovBannerAdProvider? = null
    internal var middle: INovMiddlePageAdProvider? = null
    internal var interceptor: INovLockerInterceptor? = null
    internal var lockerView: INovLockerViewProvider? = null

    /** Only the custom mode exists here: unlocks always go through INovUnlockListener.onShowCustomAd. */
    fun setRewardAdMode(mode: NovRewardAdMode) {}
    fun setUnlockListener(listener: INovUnlockListener) { unlock = listener }
    fun setReaderListener(listener: INovReaderListener) { reader = listener }
    fun setBannerViewAdProvider(provider: INovBannerAdProvider) { banner = provider }
    fun setMiddlePageAdProvider(provider: INovMiddlePageAdProvider) { middle = provider }
    fun setLockerInterceptor(interceptor: INovLockerInterceptor) { this.interceptor = interceptor }
    fun setLockerViewProvider(provider: INovLockerViewProvider) { lockerView = provider }

    enum class NovRewardAdMode { MODE_CUSTOM }
}

class NovWidgetHomeParams(val config: NovReaderConfig)
