/*
 * Lists Nov SDK novels in a two-column grid, either the reading history or the favorites depending
 * on type. A NovelAdapter is wired into a Paging helper. Paging requests pages through the
 * listener, which calls the matching SDK service method. The callback from initObserve sends the
 * returned stories or the error back to Paging, and a tap on an item opens the novel detail
 * screen. The listener reads callBack at request time, so initObserve has to run before
 * lazyLoadData starts the first refresh.
 */
package com.beldera.app.v.mine.fragment

import android.view.View
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.nov.api.INovCallback
import com.bytedance.sdk.nov.api.NovSdk
import com.bytedance.sdk.nov.api.model.NovStory
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import com.beldera.app.base.fragment.BaseFragment
import com.beldera.app.databinding.FragmentRefreshRecyclerBinding
import com.beldera.app.utils.GridSpacingItemDecoration
import com.beldera.app.utils.Paging
import com.beldera.app.utils.SimplePagingListener
import com.beldera.app.v.main.activity.NovelDetailActivity
import com.beldera.app.v.mine.adapter.NovelAdapter

class NovelListFragment(private val type:Int = 1): BaseFragment<FragmentRefreshRecyclerBinding>() {
    private lateinit var adapter: NovelAdapter
    /**
     * Typed for lists of NovStory but reports DJX error and extra-info types. It stays null until
     * initObserve assigns it.
     */
    private var callBack: INovCallback<List<NovStory>>? = null
    private lateinit var paging: Paging<NovStory>
    override fun initView(view: View) {
        dataBinding.recyclerView.layoutManager = QuickGridLayoutManager(requireContext(), 2)
        dataBinding.recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                spanCount = 2,
                spacing = 15,
                includeEdge = true
            )
        )
        adapter = NovelAdapter()
        paging = Paging(adapter,dataBinding.recyclerView,dataBinding.refreshLayout,lifecycle)
    }

    override fun initListener() {
        paging.setPagingListener(object : SimplePagingListener(){
            override fun onAction(page: Int, pageSize: Int) {
                // Nothing is requested when the SDK has not started. Because of the safe call,
                // nothing is requested either when service() returns null. In both cases Paging
                // receives no result or failure for the page.
                if (NovSdk.isStartSuccess()){
                    // type 1 loads the reading history, anything else the favorites
                    if (type == 1) {
                        NovSdk.service()?.getStoryHistory(page,pageSize,callBack)
                    } else {
                        NovSdk.service()?.getStoryFavorite(page,pageSize,callBack)
                    }

                }
            }
        })

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // getItem returns a nullable item, so a null one is ignored and no detail screen
            // opens.
            if (item != null){
                NovelDetailActivity.start(requireActivity(),item)
            }
        }
    }

    override fun initObserve() {
        callBack = object : INovCallback<List<NovStory>> {
            override fun onSuccess(data: List<NovStory>, others: DJXOthers) {
                // Forwards every page, including an empty list, to Paging unchanged.
                paging.setResult(data)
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
