/*
 * Binds NovStory items from the novel SDK into item_novel rows, showing the cover image, title,
 * description and category name. The adapter keeps no state of its own, so each bind rewrites all
 * four views from the item alone.
 */
package com.beldera.app.v.mine.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.bytedance.sdk.nov.api.model.NovStory
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.beldera.app.R
import com.beldera.app.utils.loadImage

class NovelAdapter : BaseQuickAdapter<NovStory, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: NovStory?) {
        // A null item sends a null cover to loadImage and null text to each setText.
        holder.getView<ImageView>(R.id.iv).loadImage(item?.coverImage, 20)
        holder.setText(R.id.nov_item_home_feed_title, item?.title)
        holder.setText(R.id.nov_item_home_feed_desc, item?.desc)
        holder.setText(R.id.nov_item_home_feed_category, item?.categoryName)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_novel, parent)
    }
}
