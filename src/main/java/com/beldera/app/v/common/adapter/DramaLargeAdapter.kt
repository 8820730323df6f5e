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
 * Row: cover, title, and the episode reached of the total.
 */
class DramaLargeAdapter : BaseQuickAdapter<DJXDrama, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: DJXDrama?) {
        item ?: return
        holder.getView<ImageView>(R.id.iv_cover).loadImage(item.coverImage, 10)
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_desc, "看到第${item.index}集 / 共${item.total}集")
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        QuickViewHolder(R.layout.item_drama_large, parent)
}
