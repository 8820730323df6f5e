// Stand-in for the drama content SDK's unlock listener (com.bytedance.sdk.djx.interfaces.listener).
package com.bytedance.sdk.djx.interfaces.listener

import com.bytedance.sdk.djx.DJXRewardAdResult
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo

/** Order: unlockFlowStart → UnlockCallback.onConfirm → showCustomAd → CustomAdCallback.onRewardVerify → unlockFlowEnd. */
interface IDJXDramaUnlockListener {
    fun unlockFlowStart(drama: DJXDrama, callback: UnlockCallback, extra: Map<String, Any?>?)
    fun unlockFlowEnd(drama: DJXDrama, status: UnlockErrorStatus?, extra: Map<String, Any?>?)
    fun showCustomAd(drama: DJXDrama, adCallback: CustomAdCallback)

    interface UnlockCallback { fun onConfirm(info: DJXDramaUnlockInfo) }
    interface CustomAdCallback { fun onShow(msg: String); fun onRewardVerify(result: DJXRewardAdResult) }
    enum class UnlockErrorStatus { REWARD_FAILED }
}
