/*
 * Binds MineInfo rows into the item_mine_user_info layout, adds space above the first row and
 * hides the divider on the last. The isInfo flag only controls whether the first row hides its
 * arrow.
 */
package com.beldera.app.v.mine.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.beldera.app.R

class MineInfoAdapter(private val isInfo: Boolean) : BaseQuickAdapter<MineInfo, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: MineInfo?) {
        // Only the first row gets a 12dp top margin, and in info mode its arrow is hidden; a
        // recycled view bound to another row gets both back.
        if (position == 0) {
            if (isInfo) {
                holder.setGone(R.id.iv_arrow, true)
            }
            holder.itemView.apply {
                // The cast needs the parent to supply MarginLayoutParams, and assigning
                // layoutParams back applies the new margin.
                val params = layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = SizeUtils.dp2px(12f)
                layoutParams = params
            }
        } else {
            holder.setGone(R.id.iv_arrow, false)
            holder.itemView.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = 0 }
        }
        // A null item falls back to icon 0, the same default that MineInfo uses.
        holder.setImageResource(R.id.iv_icon, item?.icon ?: 0)
        holder.setText(R.id.tv_hint, item?.hint)
        holder.setText(R.id.tv_content, item?.content)
            .setTextColorRes(R.id.tv_content, item?.contentColor ?: R.color.black)
        holder.setText(R.id.tv_content_right, item?.contentRight)
        // Only the row at itemCount - 1 hides its divider, measured against the list size at bind
        // time.
        holder.setGone(R.id.line, position == itemCount - 1)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_mine_user_info, parent)
    }
}
