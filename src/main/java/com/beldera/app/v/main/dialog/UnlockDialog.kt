package com.beldera.app.v.main.dialog

import android.app.Activity
import com.beldera.app.base.dialog.BaseDialog
import com.beldera.app.databinding.DialogUnlockBinding

/**
 * 看视频弹框: ok runs on the open button, cancel on close. isTask says the video finishes a task.
 */
class UnlockDialog(activity: Activity, private val title: String, private val isTask: Boolean) :
    BaseDialog<DialogUnlockBinding>(activity) {

    private var ok: (() -> Unit)? = null
    private var cancel: (() -> Unit)? = null

    fun setListener(ok: () -> Unit, cancel: () -> Unit): UnlockDialog {
        this.ok = ok
        this.cancel = cancel
        return this
    }

    override fun initListener() {
        dataBinding.tvTitle.text = title.ifEmpty { if (isTask) "观看视频完成任务" else "观看视频领取奖励" }
        dataBinding.ivOpen.setOnClickListener {
            ok?.invoke()
            dismiss()
        }
        dataBinding.ivClose.setOnClickListener {
            cancel?.invoke()
            dismiss()
        }
    }
}
