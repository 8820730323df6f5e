/*
 * Searches the DJX SDK drama catalogue for a fixed text and shows the matches page by page in a
 * two-column grid. initView sets up the grid, its spacing and a Paging helper tied to the
 * recycler, refresh layout and lifecycle. Paging asks for pages through the listener set in
 * initListener, which passes the page and size to searchDrama. The callback built in initObserve
 * hands each page or error back to Paging. lazyLoadData triggers the first load, and that load
 * needs initObserve to have already set callBack.
 */
package com.beldera.app.v.mine.fragment

import android.view.View
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import com.beldera.app.base.fragment.BaseFragment
import com.beldera.app.databinding.FragmentRefreshRecyclerBinding
import com.beldera.app.utils.GridSpacingItemDecoration
import com.beldera.app.utils.Paging
import com.beldera.app.utils.SimplePagingListener
import com.beldera.app.v.common.adapter.DramaAdapter
import com.beldera.app.v.main.activity.DramaDetailActivity

/**
 * content is fixed at construction, so a different query needs a new fragment instance.
 */
class DramaSearchFragment(val content:String): BaseFragment<FragmentRefreshRecyclerBinding>() {

    private lateinit var adapter: DramaAdapter
    private var callBack: IDJXService.IDJXCallback<List<DJXDrama>>? = null
    private lateinit var paging: Paging<DJXDrama>
    override fun initView(view: View) {
        dataBinding.recyclerView.layoutManager = QuickGridLayoutManager(requireContext(), 2)
        // Puts a gap of 15 between the two columns, and includeEdge adds the same gap along the
        // outer edges.
        dataBinding.recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                spanCount = 2,
                spacing = 15,
                includeEdge = true
            )
        )
        adapter = DramaAdapter()
        paging = Paging(adapter,dataBinding.recyclerView,dataBinding.refreshLayout,lifecycle)
    }

    override fun initListener() {
        paging.setPagingListener(object :SimplePagingListener(){
            override fun onAction(page: Int, pageSize: Int) {
                // If the SDK has not started, no search is sent and Paging gets no result or
                // failure for the page.
                if (DJXSdk.isStartSuccess()){
                    DJXSdk.service().searchDrama(content,true,page,pageSize,callBack)
                }
            }
        })

        adapter.setOnItemClickListener { _, _, position ->
            DramaDetailActivity.start(
                requireActivity(),adapter.items[position], DJXWidgetDramaDetailParams.DJXDramaEnterFrom.SKIT_MIXED)
        }
    }

    override fun initObserve() {
        callBack = object : IDJXService.IDJXCallback<List<DJXDrama>> {
            // Each successful page, including an empty one, goes straight to Paging.setResult.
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
