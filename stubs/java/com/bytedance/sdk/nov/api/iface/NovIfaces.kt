// Stand-in for the novel content SDK's callback interfaces (com.bytedance.sdk.nov.api.iface).
package com.bytedance.sdk.nov.api.iface

import android.app.Activity
import com.bytedance.sdk.nov.api.NovRewardAdResult
import com.bytedance.sdk.nov.api.model.NovPage
import com.bytedance.sdk.nov.api.model.NovStory
import com.bytedance.sdk.nov.api.widget.AbsNovBannerView
import com.bytedance.sdk.nov.api.widget.AbsNovLockerView
import com.bytedance.sdk.nov.api.widget.AbsNovPageView

interface INovBannerAdProvider { fun getView(): AbsNovBannerView }

/** true: the page is locked. */
interface INovLockerInterceptor { fun onInterceptPage(page: NovPage): Boolean }

interface INovLockerViewProvider { fun getView(): AbsNovLockerView }

/** getView() is shown after every getPageInterval() chapters (none when ≤ 0). */
interface INovMiddlePageAdProvider { fun getView(): AbsNovPageView; fun getPageInterval(): Int }

/** Maps carry "storyInfo" → NovStory. */
interface INovReaderListener {
    fun onBackPressed(context: Activity, story: NovStory, callback: INovBackCallback)
    fun onChapterSelected(map: Map<String, *>): Pair<Boolean, String>?
    fun isDelegateBackPressed(): Boolean
    fun onPageSelected(map: Map<String, *>)
    fun onBookEnd(map: Map<String, *>)
    fun onEnter(map: Map<String, *>)
    fun onExit(map: Map<String, *>)

    interface INovBackCallback
}

/** Order: onUnlockStart → onShowCustomAd → CustomAdCallback.onRewardVerify → onUnlockEnd. */
interface INovUnlockListener {
    fun onUnlockStart(storyInfo: NovStory, pageInfo: NovPage)
    fun onUnlockEnd(isSuccess: Boolean, status: UnlockErrorStatus?, storyInfo: NovStory?, pageInfo: NovPage?)
    fun onShowCustomAd(callback: CustomAdCallback)

    interface CustomAdCallback { fun onShow(msg: String); fun onRewardVerify(result: NovRewardAdResult) }
    enum class UnlockErrorStatus { REWARD_FAILED }
}
