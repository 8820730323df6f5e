/*
 * Hosts a novel reader widget in this fragment and gates its chapters behind a custom reward-ad
 * unlock. lazyLoadData asks MineViewModel for the novel config, and the observer stores it in
 * novelInfo and then runs init once the reader SDK has started. init builds a NovReaderConfig from
 * the listeners and providers created below, creates the story home widget and swaps its fragment
 * into fl_container. When the SDK asks for an ad, onShowCustomAd either launches ShowADActivity
 * through launcher or grants the unlock at once. Each unlocked chapter is recorded per story in
 * unlockedChapters, which is persisted as JSON under the "nov" key.
 */
package com.beldera.app.v.main.fragment.ad

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.nov.api.NovRewardAdResult
import com.bytedance.sdk.nov.api.NovSdk
import com.bytedance.sdk.nov.api.iface.INovBannerAdProvider
import com.bytedance.sdk.nov.api.iface.INovLockerInterceptor
import com.bytedance.sdk.nov.api.iface.INovLockerViewProvider
import com.bytedance.sdk.nov.api.iface.INovMiddlePageAdProvider
import com.bytedance.sdk.nov.api.iface.INovReaderListener
import com.bytedance.sdk.nov.api.iface.INovUnlockListener
import com.bytedance.sdk.nov.api.model.NovPage
import com.bytedance.sdk.nov.api.model.NovStory
import com.bytedance.sdk.nov.api.params.NovReaderConfig
import com.bytedance.sdk.nov.api.params.NovWidgetHomeParams
import com.bytedance.sdk.nov.api.widget.AbsNovBannerView
import com.bytedance.sdk.nov.api.widget.AbsNovPageView
import com.beldera.app.AppApplication
import com.beldera.app.R
import com.beldera.app.ad.AppAdConfig
import com.beldera.app.ad.MobSdk
import com.beldera.app.base.dialog.LoadingDialog
import com.beldera.app.base.fragment.BaseFragment
import com.beldera.app.csj.NovHolder
import com.beldera.app.data.mine.NovelInfo
import com.beldera.app.databinding.PublicFragmentEmptyBinding
import com.beldera.app.m_vm.mine.MineViewModel
import com.beldera.app.v.main.activity.ShowADActivity
import com.beldera.app.v.main.dialog.RedPacketDialog
import com.beldera.app.v.main.view.NovBannerPageView
import com.beldera.app.v.main.view.NovBannerView
import com.beldera.app.v.main.view.NovLockerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class NovelFragment : BaseFragment<PublicFragmentEmptyBinding>() {

    /**
     * Created by init; stays null until the SDK has started and a factory is available. The
     * lifecycle overrides forward to its fragment.
     */
    private var novWidget: IDJXWidget? = null
    private val mineViewModel by viewModels<MineViewModel>()
    private var novelInfo: NovelInfo? = null
    /**
     * Set by onShowCustomAd and answered later by the launcher result or directly. It must be set
     * before the ad activity returns.
     */
    private var unlockCallback: INovUnlockListener.CustomAdCallback? = null
    /**
     * Overwritten with the chapter of every page the locker interceptor sees.
     */
    var chapterId: String? = null
    /**
     * Set in onEnter. The interceptor and onUnlockEnd key unlockedChapters by this story's id.
     */
    private var novStory: NovStory? = null
    private val lockMap = mutableMapOf<String, Boolean>()
    /**
     * Maps a story id to the chapter ids unlocked for it, for example {"42": ["c1", "c3"]}.
     * onEnter loads it from storage and onUnlockEnd writes it back.
     */
    private var unlockedChapters = mutableMapOf<String, MutableList<String>>()
    private var mLoadingDialog: LoadingDialog? = null
    private var launcher: ActivityResultLauncher<Intent>? = null

    /**
     * Must run after novelInfo is set, because the ad providers and the interceptor read it. Each
     * observed response runs it again, and the replace call swaps in the newly created widget
     * fragment.
     */
    private fun init() {
        if (DJXSdk.isStartSuccess()) {
            // Logs in with the stored user id converted to a string before the widget is created.
            NovHolder.login(SPUtils.getInstance().getLong("key_userId").toString())
            // A null factory leaves novWidget null, so the attach step below does nothing.
            novWidget = NovSdk.factory()?.let { factory ->
                val config = NovReaderConfig()
                config.setRewardAdMode(NovReaderConfig.NovRewardAdMode.MODE_CUSTOM)
                config.setUnlockListener(createUnlockListener())
                config.setReaderListener(createReaderListener())
                config.setLockerViewProvider(createLockerViewProvider())
                // init runs once the novel config has answered, so novelInfo decides the ads.
                if (novelInfo?.novel_status == 1) {
                    config.setBannerViewAdProvider(createBannerViewProvider())
                }
                if (novelInfo?.novel_status == 1) {
                    config.setMiddlePageAdProvider(createMiddlePageAdProvider())
                }
                // Returns true, which intercepts the page, only when novel_unlock_status is set
                // and not "0" and the chapter is missing from this story's list. Example: with
                // status "1" and unlockedChapters["42"] = ["c1"], page c1 returns false and page
                // c2 returns true. With status "0" or null, every page returns false.
                config.setLockerInterceptor(object : INovLockerInterceptor {
                    override fun onInterceptPage(page: NovPage): Boolean {
                        chapterId = page.chapterId
                        if (novelInfo?.novel_unlock_status != null && novelInfo?.novel_unlock_status != "0"){
                            if (unlockedChapters[novStory?.id.toString()].isNullOrEmpty()) {
                                return true
                            } else {
                                if(unlockedChapters[novStory?.id.toString()]!!.contains(page.chapterId)){
                                    return false
                                }else{
                                    return true
                                }
                            }
                        }else{
                            return false
                        }

                    }
                })
                factory.createStoryHome(NovWidgetHomeParams(config))
            }
            // Copies this fragment's visibility hint onto the widget fragment before it is
            // attached, so the two start out matching.
            novWidget?.fragment?.userVisibleHint = userVisibleHint
            novWidget?.let {
                childFragmentManager
                    .beginTransaction()
                    .replace(R.id.fl_container, it.fragment)
                    .commitNowAllowingStateLoss()
            }
        }
    }

    override fun initView(view: View) {
        // Registered in initView so that it exists before any unlock can launch ShowADActivity.
        launcher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // mLoadingDialog is the dialog opened by onUnlockStart.
                dismissLoadingDialog()
                mLoadingDialog?.dismiss()
                // A missing result intent or extra gives "", which fails the check below and so
                // counts as a failed unlock.
                val ecpm = it.data?.getStringExtra("ecpm") ?: ""
                // Only result code 1001 with a non-empty ecpm counts as rewarded. The ecpm text
                // becomes the red packet title.
                if (it.resultCode == 1001 && ecpm.isNotEmpty()) {
                    RedPacketDialog(ActivityUtils.getTopActivity())
                        .setTitle(ecpm)
                        .setHint("成功解锁章节")
                        .setMainBtn("开心收下")
                        .show()
                    // onShow is reported before onRewardVerify(true), the same order used when the
                    // ad is skipped.
                    unlockCallback?.onShow("")
                    unlockCallback?.onRewardVerify(
                        NovRewardAdResult(true)
                    )
                } else {
                    unlockCallback?.onRewardVerify(
                        NovRewardAdResult(false)
                    )
                }
            }
    }

    override fun lazyLoadData() {
        // The response reaches the observer in initObserve, which then starts the reader.
        mineViewModel.getNovel()
    }

    override fun onResume() {
        super.onResume()
        novWidget?.fragment?.onResume()
    }

    override fun onPause() {
        super.onPause()
        novWidget?.fragment?.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        novWidget?.fragment?.onHiddenChanged(hidden)
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        novWidget?.fragment?.setUserVisibleHint(isVisibleToUser)
    }

    override fun initObserve() {
        mineViewModel.getNovel.observe(this) {
            novelInfo = it.data
            // If the SDK has not started yet, init waits for the start callback.
            if (NovHolder.isStartSuccess()) {
                init()
            } else {
                NovHolder.start {
                    init()
                }
            }
        }

    }

    private fun createLockerViewProvider(): INovLockerViewProvider {
        return object : INovLockerViewProvider {
            override fun getView(): NovLockerView {
                // Inflates dialog_unlock inside a NovLockerView and registers its ivOpen view as
                // the unlock button.
                val lockerView = NovLockerView(requireActivity())
                val itemView =
                    View.inflate(lockerView.context, R.layout.dialog_unlock, null)
                lockerView.addView(itemView)
                lockerView.setUnlockButton(itemView.findViewById<View>(R.id.ivOpen))
                return lockerView
            }
        }
    }

    private fun createBannerViewProvider(): INovBannerAdProvider {
        return object : INovBannerAdProvider {
            override fun getView(): AbsNovBannerView {
                // The banner view spans the full width, is 75dp tall, sits at the bottom, and
                // loads the configured banner ad into itself.
                val view = NovBannerView(ActivityUtils.getTopActivity())
                val layoutParam =
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(75f))
                layoutParam.gravity = Gravity.BOTTOM
                view.layoutParams = layoutParam
                MobSdk.getInstance().loadBannerAd(requireActivity(),AppAdConfig.bannerAdId,view)
                return view
            }
        }
    }

    private fun createMiddlePageAdProvider(): INovMiddlePageAdProvider {
        return object : INovMiddlePageAdProvider {
            override fun getView(): AbsNovPageView {
                val pageView = NovBannerPageView(ActivityUtils.getTopActivity())
                // A null reward ad id is passed as an empty string. getView()!! throws if the
                // page view has no inner view.
                MobSdk.getInstance().loadBannerAd(requireActivity(),novelInfo?.novel_reward_ad_id?: "",pageView.getView()!!)
                return pageView
            }

            // 设置间隔的章节数
            override fun getPageInterval(): Int {
                // A null novelInfo or novel_num gives an interval of 0.
                return novelInfo?.novel_num?:0
            }
        }
    }

    private fun createUnlockListener(): INovUnlockListener {
        return object : INovUnlockListener {
            /**
             * Opens a loading dialog that stays up until the ad result arrives or the unlock is
             * granted directly.
             */
            override fun onUnlockStart(storyInfo: NovStory, pageInfo: NovPage) {
                LogUtils.d("onUnlockStart story=$storyInfo, page=$pageInfo")
                mLoadingDialog = LoadingDialog(ActivityUtils.getTopActivity())
                mLoadingDialog?.show()
            }

            override fun onUnlockEnd(
                isSuccess: Boolean,
                status: INovUnlockListener.UnlockErrorStatus?,
                storyInfo: NovStory?,
                pageInfo: NovPage?
            ) {
                LogUtils.d("onUnlockEnd isSuccess=$isSuccess status=$status story=$storyInfo, page=$pageInfo")
                if (isSuccess && pageInfo != null) {
                    // novStory must already be set by onEnter, which also creates the story's
                    // list. Without that list the add is skipped, but the map is still saved.
                    unlockedChapters[novStory?.id!!.toString()]?.add(pageInfo.chapterId)
                    saveUnlockedChapters(unlockedChapters)
                    lockMap[pageInfo.chapterId] = false
                }
            }

            override fun onShowCustomAd(callback: INovUnlockListener.CustomAdCallback) {
                unlockCallback = callback
                //回传广告奖励结果
                if (AppApplication.userData?.movieLevel == 0) {
                    launcher?.launch(
                        ShowADActivity.createIntent(
                            requireActivity(),
                            "0"
                        )
                    )
                } else {
                    // No activity result will come back on this path, so the loading dialog is
                    // closed here.
                    mLoadingDialog?.dismiss()
                    unlockCallback?.onShow("")
                    unlockCallback?.onRewardVerify(
                        NovRewardAdResult(true)
                    )
                }

            }
        }
    }

    private fun createReaderListener(): INovReaderListener {
        // Only onEnter has any effect. It prepares the unlocked-chapter list that the interceptor
        // and onUnlockEnd read.
        return object : INovReaderListener {
            override fun onBackPressed(
                context: Activity,
                story: NovStory,
                callback: INovReaderListener.INovBackCallback
            ) {

            }

            override fun onChapterSelected(map: Map<String, *>): Pair<Boolean, String>? {
                return null
            }

            override fun isDelegateBackPressed(): Boolean {
                return false
            }

            override fun onPageSelected(map: Map<String, *>) {

            }

            override fun onBookEnd(map: Map<String, *>) {

            }

            override fun onEnter(map: Map<String, *>) {
                // The "storyInfo" entry must hold a NovStory, because the cast is unchecked.
                novStory = map["storyInfo"] as NovStory
                unlockedChapters = readUnlockedChapters()
                // Ensures the entered story has a list. Example: with stored {"42": ["c1"]},
                // entering story 7 adds "7": [] and entering 42 keeps ["c1"].
                if (unlockedChapters.isEmpty()) {
                    unlockedChapters = mutableMapOf()
                    unlockedChapters[novStory?.id!!.toString()] = mutableListOf()
                } else {
                    if (unlockedChapters[novStory?.id!!.toString()].isNullOrEmpty()) {
                        unlockedChapters[novStory?.id!!.toString()] = mutableListOf()
                    }
                }
                // Saves at once so the new empty list for this story is also stored.
                saveUnlockedChapters(unlockedChapters)
            }

            override fun onExit(map: Map<String, *>) {

            }
        }
    }

    /**
     * The map for every story is written as one JSON string under the single "nov" key, replacing
     * the previous value.
     */
    fun saveUnlockedChapters(chapters: Map<String, List<String>>) {
        SPUtils.getInstance().put("nov", Gson().toJson(chapters))
    }

    fun readUnlockedChapters(): MutableMap<String, MutableList<String>> {
        val jsonString = SPUtils.getInstance().getString("nov", null)
        // A missing or empty stored value gives a new empty map, which onEnter then fills.
        if (jsonString.isNullOrEmpty()) return mutableMapOf()
        // The TypeToken keeps the generic map and list types, so Gson builds a mutable map of
        // string lists that onUnlockEnd can add to.
        val type = object : TypeToken<MutableMap<String, MutableList<String>>>() {}.type
        return Gson().fromJson(jsonString, type)
    }

}
