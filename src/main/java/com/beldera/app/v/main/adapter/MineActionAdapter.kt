package com.beldera.app.v.main.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.beldera.app.R

class MineActionAdapter : BaseQuickAdapter<ActionInfo, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: ActionInfo?) {
        holder.setImageResource(R.id.iv_icon, item?.icon ?: 0)
        holder.setText(R.id.tv_name, item?.text)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        QuickViewHolder(R.layout.item_mine_action, parent)
}
