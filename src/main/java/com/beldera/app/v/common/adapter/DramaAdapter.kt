package com.beldera.app.v.common.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.bytedance.sdk.djx.model.DJXDrama
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.beldera.app.R
import com.beldera.app.utils.loadImage

/**
 * Grid cell: cover, title and episode count.
 */
open class DramaAdapter(private val layout: Int = R.layout.item_drama) : BaseQuickAdapter<DJXDrama, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: DJXDrama?) {
        item ?: return
        holder.getView<ImageView>(R.id.iv_cover).loadImage(item.coverImage, 10)
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_desc, desc(item))
    }

    open fun desc(item: DJXDrama) = "${item.type} · 共${item.total}集"

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        QuickViewHolder(layout, parent)
}
