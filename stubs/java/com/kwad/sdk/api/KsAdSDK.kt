// Stand-in for the Kuaishou ad/content SDK: no network, no rendering; pages are placeholder fragments.
package com.kwad.sdk.api

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.kwad.sdk.api.tube.KSTubeParam

object KsAdSDK {
    /**
     * This stub's init has an empty body, so every load below works whether or not it ran, whereas
     * the real init sets the SDK up before any load.
     */
    fun init(context: Context, appId: String, appName: String) {}
    fun getLoadManager(): KsLoadManager = LoadManager
}

interface KsLoadManager {
    fun loadContentPage(scene: KsScene): KsContentPage
    fun loadTubePage(scene: KsScene, param: KSTubeParam?): KsTubePage
    fun loadRewardVideoAd(scene: KsScene, listener: RewardVideoAdListener)
    fun loadInterstitialAd(scene: KsScene, listener: InterstitialAdListener)
    interface RewardVideoAdListener { fun onError(code: Int, msg: String); fun onRewardVideoAdLoad(adList: List<KsRewardVideoAd>?) }
    interface InterstitialAdListener { fun onError(code: Int, msg: String); fun onInterstitialAdLoad(adList: List<KsInterstitialAd>?) }
}

private object LoadManager : KsLoadManager {
    override fun loadContentPage(scene: KsScene) = object : KsContentPage { override val fragment: Fragment = KsPageFragment.of("短视频") }
    override fun loadTubePage(scene: KsScene, param: KSTubeParam?): KsTubePage = TubePage()
    override fun loadRewardVideoAd(scene: KsScene, listener: KsLoadManager.RewardVideoAdListener) =
        if (scene.posId == 0L) listener.onError(-1, "posId is 0") else listener.onRewardVideoAdLoad(listOf(KsRewardVideoAd(scene.posId)))
    override fun loadInterstitialAd(scene: KsScene, listener: KsLoadManager.InterstitialAdListener) =
        if (scene.posId == 0L) listener.onError(-1, "posId is 0") else listener.onInterstitialAdLoad(listOf(KsInterstitialAd(scene.posId)))
}

private fun ecpmOf(posId: Long) = 50 + Math.floorMod(posId.toString().hashCode(), 251)

class KsRewardVideoAd internal constructor(posId: Long) {
    val ecpm = ecpmOf(posId)
    var isAdEnable = true
        private set
    private var listener: RewardAdInteractionListener? = null

    fun setRewardAdInteractionListener(l: RewardAdInteractionListener) { listener = l }

    // Start, reward and dismiss are reported in one synchronous call with nothing played, whereas
    // a real reward video reports them as it plays and is closed.
    fun showRewardVideoAd(activity: Activity, config: Any?) {
        val l = listener ?: return
        if (!isAdEnable) return l.onVideoPlayError(-1, 0)
        isAdEnable = false
        l.onVideoPlayStart()
        if (watchToEnd) l.onRewardVerify()
        l.onPageDismiss()
    }

    interface RewardAdInteractionListener { fun onVideoPlayStart(); fun onRewardVerify(); fun onPageDismiss(); fun onVideoPlayError(code: Int, extra: Int) }

    companion object { var watchToEnd = true }
}

class KsInterstitialAd internal constructor(posId: Long) {
    val ecpm = ecpmOf(posId)
    private var listener: AdInteractionListener? = null
    private var shown = false

    fun setAdInteractionListener(l: AdInteractionListener) { listener = l }

    /**
     * Show and dismiss are reported back to back with nothing drawn, unlike a real interstitial,
     * which stays on screen until it is closed.
     */
    fun showInterstitialAd(activity: Activity, config: Any?) {
        if (shown) return
        shown = true
        listener?.run { onAdShow(); onPageDismiss() }
    }

    interface AdInteractionListener { fun onAdShow(); fun onPageDismiss() }
}

class KsScene private constructor(val posId: Long) {
    class Builder(private val posId: Long) { fun build() = KsScene(posId) }
}

interface KsContentPage { val fragment: Fragment }

interface KsTubePage {
    val fragment: Fragment
    fun destroy()
    fun setPageInteractListener(listener: PageInteractListener)
    interface PageInteractListener { fun onPageEnter(tubeId: Long); fun onPageLeave(tubeId: Long) }
}

private class TubePage : KsTubePage {
    private var listener: KsTubePage.PageInteractListener? = null
    private var destroyed = false
    override val fragment: Fragment = KsPageFragment.of("短剧").also {
        it.onResumed = { if (!destroyed) listener?.onPageEnter(TUBE_ID) }
        it.onPaused = { if (!destroyed) listener?.onPageLeave(TUBE_ID) }
    }
    override fun destroy() { destroyed = true }
    override fun setPageInteractListener(listener: KsTubePage.PageInteractListener) { this.listener = listener }

    companion object { const val TUBE_ID = 1L }
}

internal class KsPageFragment : Fragment() {
    var onResumed: (() -> Unit)? = null
    var onPaused: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        TextView(inflater.context).apply { text = arguments?.getString("text"); gravity = Gravity.CENTER }
    override fun onResume() { super.onResume(); onResumed?.invoke() }
    override fun onPause() { super.onPause(); onPaused?.invoke() }

    companion object { fun of(text: String) = KsPageFragment().apply { arguments = Bundle().apply { putString("text", text) } } }
}
