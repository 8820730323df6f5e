/*
 * Wires the shared title bar right after the content view is set, so the back button and title
 * work before initViews runs.
 */
package com.beldera.app.base.activity

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.beldera.app.R
import com.beldera.app.utils.visible

/**
 * A screen whose layout carries the title bar (iv_back, tv_title).
 */
abstract class BaseTitleActivity<DB : ViewDataBinding> : BaseActivity<DB>() {

    override fun setContentView(view: View) {
        super.setContentView(view)
        initTitle()
    }

    open fun initTitle() {
        // With ?., a layout lacking iv_back simply gets no back handler.
        findViewById<View>(R.id.iv_back)?.setOnClickListener { finish() }
    }

    fun setTitleVisible(title: String) {
        findViewById<TextView>(R.id.tv_title)?.apply {
            text = title
            visible()
        }
    }
}
