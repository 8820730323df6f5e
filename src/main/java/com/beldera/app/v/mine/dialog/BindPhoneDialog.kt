/*
 * Shows a phone-number input and passes the entered number to a callback set by the caller once
 * the user confirms. On confirm, input that is too short shows a toast and leaves the dialog open.
 * Both buttons go through ClickDelayUtils.doClickDelay.
 */
package com.beldera.app.v.mine.dialog

import android.content.Context
import android.widget.Toast
import com.beldera.app.base.dialog.BaseDialog
import com.beldera.app.databinding.DialogBindPhoneBinding
import com.beldera.app.utils.ClickDelayUtils

class BindPhoneDialog(context: Context) : BaseDialog<DialogBindPhoneBinding>(context) {

    private var onClickListener: ((phone: String) -> Unit)? = null

    override fun initListener() {

        with(ClickDelayUtils) {
            dataBinding.tvCancel.doClickDelay {
                dismiss()
            }

            dataBinding.tvSure.doClickDelay {
                val phoneNumber = dataBinding.etPhone.text.toString()
                // Only length is checked: 10 characters fail and 11 or more pass.
                if (phoneNumber.length < 11) {
                    Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
                } else {
                    onClickListener?.invoke(phoneNumber)
                    dismiss()
                }
            }
        }

    }

    fun setOnClickListener(listener: (phone: String) -> Unit): BindPhoneDialog {
        onClickListener = listener
        return this
    }
}
