package com.beldera.app.v.main.dialog

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.beldera.app.R
import com.beldera.app.base.dialog.BaseDialog
import com.beldera.app.data.mine.MessageInfo
import com.beldera.app.databinding.DialogPlayerGroupBinding
import com.beldera.app.m_vm.mine.MineViewModel
import com.beldera.app.net.parseData
import com.beldera.app.utils.Paging
import com.beldera.app.utils.SimplePagingListener
import com.beldera.app.utils.loadAvatar

/** 玩家群: the group's messages, paged; a red packet (type 2) opens GroupPacketDialog. */
class PlayerGroupDialog(private val activity: Activity) : BaseDialog<DialogPlayerGroupBinding>(activity) {
    private val messageAdapter = MessageAdapter()

    override fun initListener() {
        dataBinding.ivClose.setOnClickListener { dismiss() }
        val paging = Paging(messageAdapter, dataBinding.recycler, dataBinding.refresh, lifecycle)
        messageAdapter.setOnItemClickListener { _, _, position ->
            val msg = messageAdapter.getItem(position)
            if (msg?.type == 2) GroupPacketDialog(activity).setFeedAdId(msg.adId).setUserInfo(msg.icon, msg.nickname)
                .setTitle(msg.chatContent).setMainBtn(true) { msg.state = true }.show()
        }
        val mineViewModel = ViewModelProvider(activity as ViewModelStoreOwner)[MineViewModel::class.java]
        paging.setPagingListener(object : SimplePagingListener() {
            override fun onAction(page: Int, pageSize: Int) {
                mineViewModel.getMessageList(page)
            }
        })
        mineViewModel.messageListLiveData.observe(this) {
            it.parseData {
                success { d -> paging.setResult(d.list) }
                error { _, _ -> paging.failed() }
            }
        }
        paging.refreshNoAnima()
    }

    class MessageAdapter : BaseQuickAdapter<MessageInfo, QuickViewHolder>() {
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: MessageInfo?) {
            holder.getView<ImageView>(R.id.iv_icon).loadAvatar(item?.icon)
            holder.setText(R.id.tv_name, item?.nickname)
            holder.setText(R.id.tv_content, if (item?.type == 2) "[红包] ${item.typeText}" else item?.chatContent)
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
            QuickViewHolder(R.layout.item_group_message, parent)
    }
}
