/*
 * Binds TJTask items into the item_mogu_task row layout, showing the icon, the name, the label,
 * the reward text and a game-type name derived from idJeType.
 */
package com.beldera.app.v.main.fragment.task

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.DataBindingHolder
import com.beldera.app.R
import com.beldera.app.data.task.TJTask
import com.beldera.app.databinding.ItemMoguTaskBinding
import com.beldera.app.utils.loadImage

class TJTaskAdapter : BaseQuickAdapter<TJTask, DataBindingHolder<ItemMoguTaskBinding>>() {

    override fun onBindViewHolder(
        holder: DataBindingHolder<ItemMoguTaskBinding>,
        position: Int,
        item: TJTask?
    ) {
        holder.binding.ivIcon.loadImage(item?.logo, 20)
        holder.binding.tvTitle.text = item?.appName
        // A null label or null item gives the text "null" here, because toString is called on the
        // nullable result.
        holder.binding.tvDesc.text = item?.label.toString()
        // Joins the reward amount and the unit with nothing between them, so goldFirst 50 and unit
        // "金币" become "50金币".
        holder.binding.tvReward.text = "${item?.goldFirst}${item?.unit}"
        holder.binding.tvTotal.text = getGameType(item?.idJeType)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder<ItemMoguTaskBinding> {
        return DataBindingHolder(R.layout.item_mogu_task,parent)
    }

    /**
     * 游戏类型： 1:棋牌、2:捕鱼、3:手游
     */
    private fun getGameType(type: Int?):String{
        // Only 1, 2 and 3 have names; null or any other number, such as 4, falls to "其他".
        return when(type){
            1 -> { "棋牌" }
            2 -> { "捕鱼" }
            3 -> { "手游" }
            else -> { "其他" }
        }
    }
}
