/*
 * Collects the old password and the new one twice, checks them in order, then passes all three
 * strings to a callback set by the caller before closing. Each failed check shows one toast from
 * string resources and returns, so the user sees only the first problem and the dialog stays open.
 * The old password is only checked for being non-empty.
 */
package com.beldera.app.v.mine.dialog

import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.beldera.app.R
import com.beldera.app.base.dialog.BaseDialog
import com.beldera.app.databinding.DialogUpdatePwdBinding
import com.beldera.app.utils.ClickDelayUtils

class UpdatePwdDialog(context: Context) : BaseDialog<DialogUpdatePwdBinding>(context) {

    private var onClickListener: ((old: String, new: String, newAgain: String) -> Unit)? = null

    override fun initListener() {

        with(ClickDelayUtils) {
            dataBinding.tvCancel.doClickDelay {
                dismiss()
            }

            dataBinding.tvSure.doClickDelay {
                val oldPsw = dataBinding.etOldPsw.text.toString()
                val newPsw = dataBinding.etNewPsw.text.toString()
                val newPswAgain = dataBinding.etNewPswAgain.text.toString()
                if (oldPsw.isEmpty()) {
                    ToastUtils.showShort(
                        context.resources
                            .getString(R.string.account_old_psw_input_label)
                    )
                    return@doClickDelay
                }
                if (newPsw.isEmpty()) {
                    ToastUtils.showShort(
                        context.resources
                            .getString(R.string.account_new_psw_input_label)
                    )
                    return@doClickDelay
                }

                if (newPswAgain.isEmpty()) {
                    ToastUtils.showShort(
                        context.resources
                            .getString(R.string.account_new_psw_again_input_label)
                    )
                    return@doClickDelay
                }

                // Length is checked before the match, so a 5-character new password fails here
                // even if both fields agree. The accepted range is 6 to 20 characters, inclusive.
                if (newPsw.length < 6 || newPsw.length > 20) {
                    ToastUtils.showShort(
                        context.resources
                            .getString(R.string.login_input_psw)
                    )
                    return@doClickDelay
                }

                // This is reached only when all three fields are non-empty and the new password is
                // 6 to 20 characters long.
                if (newPsw != newPswAgain) {
                    ToastUtils.showShort(
                        context.resources
                            .getString(R.string.login_input_password_twice)
                    )
                    return@doClickDelay
                }
                // newPswAgain is passed even though it equals newPsw at this point.
                onClickListener?.invoke(oldPsw, newPsw, newPswAgain)
                dismiss()
            }
        }

    }

    /**
     * Returns this for chaining. With no listener set, a valid submit just closes the dialog.
     */
    fun setOnClickListener(listener: (old: String, new: String, newAgain: String) -> Unit): UpdatePwdDialog {
        onClickListener = listener
        return this
    }
}
