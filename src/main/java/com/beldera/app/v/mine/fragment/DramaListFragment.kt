/*
 * Shows DJX SDK dramas page by page in a refreshable recycler, either the watch history or the
 * favorites depending on type. initView builds the adapter and a Paging helper over the recycler,
 * refresh layout and lifecycle. initListener makes Paging's page requests call the SDK.
 * initObserve creates the callback that returns results or failures to Paging, and lazyLoadData
 * starts the first refresh. The page request reads callBack only when it runs, so initObserve must
 * run before the first load.
 */
package com.beldera.app.v.mine.fragment

import android.view.View
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.beldera.app.base.fragment.BaseFragment
import com.beldera.app.databinding.FragmentRefreshRecyclerBinding
import com.beldera.app.utils.Paging
import com.beldera.app.utils.SimplePagingListener
import com.beldera.app.v.common.adapter.DramaLargeAdapter
import com.beldera.app.v.main.activity.DramaDetailActivity

class DramaListFragment(private val type:Int = 1): BaseFragment<FragmentRefreshRecyclerBinding>() {
    private lateinit var adapter:DramaLargeAdapter
    /**
     * Null until initObserve assigns it, so a request sent earlier would pass null to the SDK.
     */
    private var callBack: IDJXService.IDJXCallback<List<DJXDrama>>? = null
    private lateinit var paging: Paging<DJXDrama>
    override fun initView(view: View) {
        adapter = DramaLargeAdapter()
        paging = Paging(adapter,dataBinding.recyclerView,dataBinding.refreshLayout,lifecycle)
    }

    override fun initListener() {
        paging.setPagingListener(object :SimplePagingListener(){
            override fun onAction(page: Int, pageSize: Int) {
                // If the SDK has not started, no request is sent and Paging gets neither a result
                // nor a failure for this page.
                if (DJXSdk.isStartSuccess()){
                    // type 1 loads the watch history, anything else the favorites
                    if (type==1){
                        DJXSdk.service().getDramaHistory(page,pageSize,callBack)
                    }else {
                        DJXSdk.service().getFavorList(page,pageSize,callBack)
                    }
                }
            }
        })

        // Opens the detail screen for the tapped drama, read straight from the adapter's items at
        // the clicked position.
        adapter.setOnItemClickListener { _, _, position ->
            DramaDetailActivity.start(requireActivity(),adapter.items[position], DJXWidgetDramaDetailParams.DJXDramaEnterFrom.SKIT_MIXED)
        }
    }

    override fun initObserve() {
        callBack = object : IDJXService.IDJXCallback<List<DJXDrama>> {
            override fun onSuccess(dataList: List<DJXDrama>, others: DJXOthers) {
                paging.setResult(dataList)
            }

            override fun onError(error: DJXError) {
                paging.failed()
            }
        }
    }

    override fun lazyLoadData() {
        paging.refreshNoAnima()
    }
}
