/*
 * Embeds a draw video widget built through VideoHolder once that SDK has started. lazyLoadData
 * either builds the widget at once or starts VideoHolder, and a later dpSdkInitSuccess event on
 * LiveEventBus triggers the build. isInited lets only the first of these paths build. Resume,
 * pause, visibility-hint and hidden changes are passed on to the widget's child fragment.
 */
package com.beldera.app.v.main.fragment.ad

import android.view.View
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPWidget
import com.beldera.app.AppApplication
import com.beldera.app.R
import com.beldera.app.base.fragment.BaseFragment
import com.beldera.app.csj.VideoHolder
import com.beldera.app.databinding.PublicFragmentEmptyBinding
import com.jeremyliao.liveeventbus.LiveEventBus

class VideoDrawFragment : BaseFragment<PublicFragmentEmptyBinding>(){
    private var dpWidget: IDPWidget? = null
    private var isInited = false
    override fun initView(view: View) {

    }

    override fun initObserve() {
        LiveEventBus.get<Unit>("dpSdkInitSuccess").observe(this){
            init()
        }
    }

    override fun lazyLoadData() {
        if (VideoHolder.isStartSuccess()) {
            init()
        } else {
            VideoHolder.init(AppApplication.instance)
        }
    }

    private fun init(){
        // Both the event and lazyLoadData can reach this, and the flag stops a second call from
        // building and replacing the widget again.
        if (isInited) return
        initDrawWidget()
        isInited = true
    }

    override fun onResume() {
        super.onResume()
        dpWidget?.fragment?.onResume()
    }

    override fun onPause() {
        super.onPause()
        dpWidget?.fragment?.onPause()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        dpWidget?.fragment?.setUserVisibleHint(isVisibleToUser)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        dpWidget?.fragment?.onHiddenChanged(hidden)
    }

    private fun initDrawWidget(){
        // This retries every 100 ms until VideoHolder reports that it has started. Because of
        // view?., the retries stop once the view is gone.
        if (!VideoHolder.isStartSuccess()){
            view?.postDelayed({
                initDrawWidget()
            },100)
            return
        }

        dpWidget = VideoHolder.buildDrawWidget(DPWidgetDrawParams.obtain().adOffset(0).drawContentType(1).hideClose(true,null).showGuide(false))
        // The current hint is copied because setUserVisibleHint may have fired before dpWidget
        // existed.
        dpWidget?.fragment?.setUserVisibleHint(userVisibleHint)
        dpWidget?.let {
            if (!isAdded) return
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.fl_container, it.fragment)
            transaction.commitNowAllowingStateLoss()
        }
    }
}
