// Stand-in for the Pangle/GroMore ad SDK: no network, no rendering; loads and shows answer synchronously.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.content.Context

object TTAdSdk {
    private var inited = false

    interface Callback { fun success(); fun fail(code: Int, msg: String?) }

    fun init(context: Context, appId: String, callback: Callback) {
        inited = appId.isNotEmpty()
        if (inited) callback.success() else callback.fail(-1, "appId is empty")
    }

    fun isInitSuccess(): Boolean = inited

    fun loadRewardVideoAd(activity: Activity, codeId: String, listener: TTRewardVideoAd.LoadListener) = when {
        !inited -> listener.onError(-1, "sdk not initialized")
        codeId.isEmpty() -> listener.onError(-2, "codeId is empty")
        else -> listener.onRewardVideoAdLoad(TTRewardVideoAd(codeId))
    }
}

class TTRewardVideoAd internal constructor(codeId: String) {
    val mediationManager = MediationManager((50 + Math.floorMod(codeId.hashCode(), 251)).toString())
    private var listener: RewardAdInteractionListener? = null

    fun setRewardAdInteractionListener(l: RewardAdInteractionListener) { listener = l }

    /**
     * Show, reward and close are reported in one synchronous call with nothing drawn, whereas a
     * real reward video reports them as it plays and is closed.
     */
    fun showRewardVideoAd(activity: Activity) {
        val l = listener ?: return
        if (!mediationManager.isReady || !playable) return l.onVideoError()
        mediationManager.isReady = false
        l.onAdShow(); l.onRewardVerify(watchToEnd); l.onAdClose()
    }

    interface LoadListener { fun onError(code: Int, msg: String); fun onRewardVideoAdLoad(ad: TTRewardVideoAd) }

    interface RewardAdInteractionListener {
        fun onAdShow(); fun onAdVideoBarClick(); fun onAdClose(); fun onRewardVerify(verify: Boolean); fun onVideoError()
    }

    class MediationManager internal constructor(val ecpm: String) {
        var isReady = true
            internal set
    }

    companion object { var watchToEnd = true; var playable = true }
}
