package com.beldera.app.v.main.dialog

import android.content.Context
import com.beldera.app.base.dialog.BaseDialog
import com.beldera.app.databinding.DialogRedPacketBinding

/**
 * 红包奖励弹框: the title is the reward, the hint says what it unlocked.
 */
class RedPacketDialog(context: Context) : BaseDialog<DialogRedPacketBinding>(context) {

    fun setTitle(title: String): RedPacketDialog {
        dataBinding.tvTitle.text = title
        return this
    }

    fun setHint(hint: String): RedPacketDialog {
        dataBinding.tvHint.text = hint
        return this
    }

    fun setMainBtn(text: String, block: (() -> Unit)? = null): RedPacketDialog {
        dataBinding.tvMainBtn.text = text
        dataBinding.tvMainBtn.setOnClickListener {
            block?.invoke()
            dismiss()
        }
        return this
    }

    fun setCloseListener(block: () -> Unit): RedPacketDialog {
        dataBinding.ivClose.setOnClickListener {
            block()
            dismiss()
        }
        return this
    }

    override fun initListener() {
        if (!dataBinding.tvMainBtn.hasOnClickListeners()) dataBinding.tvMainBtn.setOnClickListener { dismiss() }
        if (!dataBinding.ivClose.hasOnClickListeners()) dataBinding.ivClose.setOnClickListener { dismiss() }
    }
}
