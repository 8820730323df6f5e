/*
 * Builds a centred spinner with a caption in code rather than from a layout file, on the public
 * dialog theme.
 */
package com.beldera.app.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.beldera.app.R

/**
 * 加载中弹框
 */
class LoadingDialog(context: Context, private val msg: String = "") : Dialog(context, R.style.PublicDialogTheme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(ProgressBar(context))
            addView(TextView(context).apply { text = msg.ifEmpty { "加载中..." } })
        })
        // The user cannot cancel it, so the code that shows it must dismiss it, as the base
        // screens do.
        setCancelable(false)
    }
}
