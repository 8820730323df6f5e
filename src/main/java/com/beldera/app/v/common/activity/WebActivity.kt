package com.beldera.app.v.common.activity

import android.content.Context
import android.content.Intent
import com.beldera.app.R
import com.beldera.app.base.activity.BaseTitleActivity
import com.beldera.app.databinding.PublicActivityLayoutBinding
import com.beldera.app.utils.gone
import com.beldera.app.v.main.fragment.WebFragment

/**
 * Hosts a WebFragment for the url; hideTitle leaves the page without the title bar.
 */
open class WebActivity : BaseTitleActivity<PublicActivityLayoutBinding>() {

    protected var pageTitle = ""
    protected var url = ""
    private var hideTitle = false

    companion object {
        fun start(context: Context, title: String, url: String, hideTitle: Boolean = false) {
            context.startActivity(
                Intent(context, WebActivity::class.java).putExtra("title", title).putExtra("url", url)
                    .putExtra("hide_title", hideTitle)
            )
        }
    }

    override fun initExtras() {
        pageTitle = intent.getStringExtra("title").orEmpty()
        url = intent.getStringExtra("url").orEmpty()
        hideTitle = intent.getBooleanExtra("hide_title", false)
    }

    override fun initViews() {
        if (hideTitle) (dataBinding.tvTitle.parent as android.view.View).gone() else setTitleVisible(pageTitle)
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, WebFragment.newInstance(url)).commit()
    }

    override fun initObserve() {
    }
}
