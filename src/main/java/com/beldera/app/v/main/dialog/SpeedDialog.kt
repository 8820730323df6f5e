package com.beldera.app.v.main.dialog

import android.app.Activity
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.beldera.app.R
import com.beldera.app.base.dialog.BaseDialog
import com.beldera.app.databinding.DialogSpeedBinding

/**
 * 倍速选择弹框; the current speed is highlighted.
 */
class SpeedDialog(activity: Activity, private val speed: Float) :
    BaseDialog<DialogSpeedBinding>(activity, Gravity.BOTTOM, 0, 0, true) {

    private var onSpeedListener: ((Float) -> Unit)? = null

    fun setOnSpeedListener(listener: (Float) -> Unit): SpeedDialog {
        onSpeedListener = listener
        return this
    }

    override fun initListener() {
        listOf(0.75f, 1f, 1.25f, 1.5f, 2f).forEach { value ->
            dataBinding.llSpeed.addView(TextView(context).apply {
                text = "${value}X"
                gravity = Gravity.CENTER
                setTextColor(context.getColor(if (value == speed) R.color.main_color else R.color.black))
                setOnClickListener {
                    onSpeedListener?.invoke(value)
                    dismiss()
                }
            }, LinearLayout.LayoutParams(0, 120, 1f))
        }
    }
}
