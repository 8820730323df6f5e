package com.beldera.app.v.common.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.beldera.app.base.activity.BaseActivity
import com.beldera.app.databinding.PublicFragmentEmptyBinding
import com.beldera.app.utils.loadImage

/** Full-screen pictures, one per page; a tap closes. */
class PhotoPreviewActivity : BaseActivity<PublicFragmentEmptyBinding>() {

    override fun initViews() {
        val pics = intent.getStringArrayListExtra("pics") ?: arrayListOf()
        val photoAdapter = object : BaseQuickAdapter<String, QuickViewHolder>(pics) {
            override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
                QuickViewHolder(ImageView(context).apply { layoutParams = ViewGroup.LayoutParams(-1, -1) })

            override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: String?) =
                (holder.itemView as ImageView).loadImage(item, 0)
        }
        photoAdapter.setOnItemClickListener { _, _, _ -> finish() }
        val recycler = RecyclerView(this)
        recycler.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler.adapter = photoAdapter
        PagerSnapHelper().attachToRecyclerView(recycler)
        dataBinding.flContainer.addView(recycler, -1, -1)
        recycler.scrollToPosition(intent.getIntExtra("index", 0))
    }

    override fun initObserve() {}

    companion object {
        fun start(activity: Activity, pics: ArrayList<String>, index: Int) = activity.startActivity(
            Intent(activity, PhotoPreviewActivity::class.java).putStringArrayListExtra("pics", pics).putExtra("index", index)
        )
    }
}
