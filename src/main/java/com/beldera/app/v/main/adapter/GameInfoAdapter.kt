package com.beldera.app.v.main.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.beldera.app.R
import com.beldera.app.data.mine.GameInfo
import com.beldera.app.utils.loadImage
import com.beldera.app.v.mine.activity.GameCoinActivity

/** A row opens the game's coin records. */
class GameInfoAdapter : BaseQuickAdapter<GameInfo, QuickViewHolder>() {
    init {
        setOnItemClickListener { _, view, position ->
            getItem(position)?.let { GameCoinActivity.start(view.context, it.gameId, it.name) }
        }
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: GameInfo?) {
        holder.getView<ImageView>(R.id.iv_icon).loadImage(item?.icon, 6)
        holder.setText(R.id.tv_name, item?.name)
        holder.setText(R.id.tv_coin, item?.coin)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        QuickViewHolder(R.layout.item_game_info, parent)
}
