/*
 * Binds ClientSampleTaskData rows to item_mogu_task cards showing the icon, title, description,
 * reward and remaining count. It also sets a status label from the task's apply record, and each
 * field tolerates a null item.
 */
package com.beldera.app.v.main.fragment.task

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.beldera.app.R
import com.beldera.app.databinding.ItemMoguTaskBinding
import com.beldera.app.utils.loadImage
import com.beldera.app.utils.visible
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData

class MoGuTaskAdapter : BaseQuickAdapter<ClientSampleTaskData, DataBindingHolder<ItemMoguTaskBinding>>() {

    override fun onBindViewHolder(
        holder: DataBindingHolder<ItemMoguTaskBinding>,
        position: Int,
        item: ClientSampleTaskData?
    ) {
        holder.binding.ivIcon.loadImage(item?.icon, 20)

        holder.binding.tvTitle.text = item?.showName

        holder.binding.tvDesc.text = item?.desc ?: "暂无描述"

        // showMoney is formatted to two decimals and followed by the currency name, so 1.5 with
        // the name "X" gives "1.50X".
        holder.binding.tvReward.text = "${String.format("%.2f", item?.showMoney)}${item?.cybermoneyName}"

        holder.binding.tvTotal.text = "${item?.surplusNum}份"

        val taskStatus = item?.taskDataApplyRecord?.status

        // The label is hidden when there is no apply record or status. A code outside 0, 1, -1 and
        // -2 leaves it visible but empty.
        holder.binding.tvTaskStatus.visible(taskStatus != null)
        holder.binding.tvTaskStatus.text = when (taskStatus){
            0 -> "申请中"
            1 -> "已完成"
            -1 -> "已取消"
            -2 -> "已超时"
            else -> ""
        }

    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<ItemMoguTaskBinding> {
        return DataBindingHolder(R.layout.item_mogu_task, parent)
    }
}
