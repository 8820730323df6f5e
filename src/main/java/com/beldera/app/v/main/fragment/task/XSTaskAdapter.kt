/*
 * Binds XSTask items into rows of the item_mogu_task layout through BaseQuickAdapter, making each
 * holder with DataBindingHolder and filling icon, title, description, reward and remaining count
 * from the item.
 */
package com.beldera.app.v.main.fragment.task

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.beldera.app.R
import com.beldera.app.data.task.XSTask
import com.beldera.app.databinding.ItemMoguTaskBinding
import com.beldera.app.utils.loadImage

/** 悬赏任务 rows, on the MoGu task item layout. */
class XSTaskAdapter : BaseQuickAdapter<XSTask, DataBindingHolder<ItemMoguTaskBinding>>() {

    override fun onBindViewHolder(holder: DataBindingHolder<ItemMoguTaskBinding>, position: Int, item: XSTask?) {
        holder.binding.ivIcon.loadImage(item?.icon, 20)
        holder.binding.tvTitle.text = item?.title
        // A null item or null desc shows "暂无描述"; title and reward are set to null and so show
        // empty.
        holder.binding.tvDesc.text = item?.desc ?: "暂无描述"
        holder.binding.tvReward.text = item?.reward
        // A null surplus renders as 0, giving "剩余0份".
        holder.binding.tvTotal.text = "剩余${item?.surplus ?: 0}份"
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<ItemMoguTaskBinding> {
        return DataBindingHolder(R.layout.item_mogu_task, parent)
    }
}
