/*
 * Shows a KsAdSDK short-video content page in fl_container, loaded lazily. initView starts the SDK
 * through KsMobImpl. Only when lazyLoadData fires does showContentPage build a KsScene from the
 * configured id, load the KsContentPage and swap its fragment in at once.
 */
package com.beldera.app.v.main.fragment.ad

import android.view.View
import com.beldera.app.AppApplication
import com.beldera.app.R
import com.beldera.app.ad.AppAdConfig
import com.beldera.app.ad.KsMobImpl
import com.beldera.app.base.fragment.BaseFragment
import com.beldera.app.databinding.PublicFragmentEmptyBinding
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsContentPage
import com.kwad.sdk.api.KsScene

class KsVideoFragment : BaseFragment<PublicFragmentEmptyBinding>() {
    private var mKSPage: KsContentPage? = null

    override fun initView(view: View) {
        super.initView(view)
        KsMobImpl.initSdk(AppApplication.instance,"","")
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        showContentPage()
    }

    private fun showContentPage(){
        //短视频位id
        val adcKsAppId = AppAdConfig.boxConfig?.adc_ks_app_id?.toLong()!!
        val ksScene =  KsScene.Builder(adcKsAppId)
            .build()

        //通过LoadManager获取内容页面
        mKSPage =  KsAdSDK.getLoadManager().loadContentPage(ksScene)

        //传入页面fragment
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.fl_container, mKSPage!!.fragment)
        transaction.commitNowAllowingStateLoss()
    }
}
