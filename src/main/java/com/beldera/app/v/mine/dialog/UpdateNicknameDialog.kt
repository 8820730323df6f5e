/*
 * Collects a new nickname and, on confirm, passes it to a callback set by the caller and then
 * closes. Empty text shows a toast and keeps the dialog open. Text that is only spaces counts as
 * non-empty and is passed on.
 */
package com.beldera.app.v.mine.dialog

import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.beldera.app.base.dialog.BaseDialog
import com.beldera.app.databinding.DialogUpdateNicknameBinding
import com.beldera.app.utils.ClickDelayUtils

class UpdateNicknameDialog(context: Context) : BaseDialog<DialogUpdateNicknameBinding>(context) {

    private var onClickListener: ((nickname: String) -> Unit)? = null

    override fun initListener() {
        // Cancel uses a plain click listener rather than doClickDelay, unlike the Sure button.
        dataBinding.tvCancel.setOnClickListener {
            dismiss()
        }

        with(ClickDelayUtils) {
            dataBinding.tvSure.doClickDelay {
                val nickname = dataBinding.etNickname.text.toString()
                if (nickname.isEmpty()) {
                    ToastUtils.showShort("请输入昵称")
                    return@doClickDelay
                }
                onClickListener?.invoke(nickname)
                dismiss()
            }
        }
    }

    fun setOnClickListener(listener: (nickname: String) -> Unit): UpdateNicknameDialog {
        onClickListener = listener
        return this
    }
}
