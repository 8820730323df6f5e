package com.beldera.app.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter4.BaseQuickAdapter

abstract class SimplePagingListener {
    abstract fun onAction(page: Int, pageSize: Int)
}

/**
 * Page 1 replaces the list (pull to refresh), later pages are appended when the list is scrolled to
 * its end; a page shorter than pageSize ends loading. Results that arrive after the owner is
 * destroyed are dropped.
 */
class Paging<T : Any>(
    private val adapter: BaseQuickAdapter<T, *>,
    recyclerView: RecyclerView,
    private val refreshLayout: SwipeRefreshLayout,
    lifecycle: Lifecycle,
    private val pageSize: Int = 10
) {
    private var listener: SimplePagingListener? = null
    private var page = 1
    private var loading = false
    private var hasMore = true
    private var destroyed = false

    init {
        if (recyclerView.layoutManager == null) recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        if (recyclerView.adapter == null) recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener { load(1) }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!recyclerView.canScrollVertically(1)) loadMore()
            }
        })
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) destroyed = true
        })
    }

    fun setPagingListener(listener: SimplePagingListener) {
        this.listener = listener
    }

    /** Reloads page 1 without the pull-down animation. */
    fun refreshNoAnima() = load(1)

    fun loadMore() {
        if (!loading && hasMore && adapter.items.isNotEmpty()) load(page + 1)
    }

    private fun load(target: Int) {
        loading = true
        page = target
        listener?.onAction(target, pageSize)
    }

    fun setResult(list: List<T>?) {
        if (destroyed) return
        val data = list.orEmpty()
        if (page == 1) adapter.submitList(data) else adapter.addAll(data)
        hasMore = data.size >= pageSize
        finish()
    }

    fun failed() {
        if (destroyed) return
        if (page > 1) page--
        finish()
    }

    private fun finish() {
        loading = false
        refreshLayout.isRefreshing = false
    }
}
