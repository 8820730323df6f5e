/*
 * Hosts a KsAdSDK drama tube page inside this fragment's fl_container. initView pushes ivTop below
 * the status bar and then runs showContentPage, which builds a KSTubeParam and a KsScene, asks the
 * SDK load manager for a KsTubePage, swaps the page's fragment in and attaches the interaction
 * listener. The page is kept in a field so that onDestroy can release it.
 */
package com.beldera.app.v.main.fragment.ad

import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.beldera.app.R
import com.beldera.app.base.fragment.BaseFragment
import com.beldera.app.databinding.PublicFragmentEmptyBinding
import com.gyf.immersionbar.ImmersionBar
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsTubePage
import com.kwad.sdk.api.tube.KSTubeParam

class KsDramaHomeFragment : BaseFragment<PublicFragmentEmptyBinding>(){
    private var mKSTubePage: KsTubePage? = null
    private var mKSTubeParam: KSTubeParam? = null

    override fun initView(view: View) {
        ImmersionBar.setTitleBarMarginTop(requireActivity(),dataBinding.ivTop)
        showContentPage()
    }
    override fun onDestroy() {
        super.onDestroy()
        // The page is null if showContentPage never ran; otherwise this releases the page that
        // showContentPage loaded.
        mKSTubePage?.destroy()
    }

    private fun showContentPage() {
        // With these values the first 5 episodes are free and each unlock opens 5 more. The user
        // id is the stored key_userId Long turned into text.
        mKSTubeParam = KSTubeParam.obtain()
            .setFreeEpisodeCount(5)   // 设置前5集免费观看
            .setUnlockEpisodeCount(5) // 每次解锁5集
            .setShowTitleBar(false)
            .setUserId(SPUtils.getInstance().getLong("key_userId").toString())
            .setDisableUnLockTipDialog(true) // 关闭解锁充剧弹窗
            .setDisableAutoOpenPlayPage(true)
            .setDisableShowTubePanelEntry(false)
            .setDetailPageMode(0)
            .setHideDetailTitleBar(true) // 隐藏标题栏
            .setHideDetailBottomTitle(true)// 隐藏底部描述
            .setHideDetailPlaySeekbar(false) // 显示进度条

        val ksScene = KsScene.Builder(90009005)
            .build()
        mKSTubePage =  KsAdSDK
            .getLoadManager()
            .loadTubePage(ksScene, mKSTubeParam)
        // commitNow runs the replace before it returns, so the page fragment is already attached
        // when initContentPageListener runs, and the AllowingStateLoss form still goes through
        // after state has been saved.
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.fl_container, mKSTubePage!!.fragment)
        transaction.commitNowAllowingStateLoss()

        initContentPageListener()
    }

    private fun initContentPageListener() {
        // This needs showContentPage to have set mKSTubePage first, or the !! throws.
        mKSTubePage!!.setPageInteractListener(KsDramaHomeFragmentContentPageListener())
    }
}
