/*
 * Search results screen. start passes the query text as an extra, initExtras reads it into
 * content, and initViews hands it to a DramaSearchFragment placed in fl_content.
 */
package com.beldera.app.v.mine.activity

import android.content.Context
import android.content.Intent

import com.beldera.app.R
import com.beldera.app.base.activity.BaseTitleActivity
import com.beldera.app.databinding.PublicActivityLayoutBinding
import com.beldera.app.v.mine.fragment.DramaSearchFragment

/**
 * desc :搜索结果页面
 */
class DramaSearchActivity : BaseTitleActivity<PublicActivityLayoutBinding>() {

    /**
     * initViews reads this value, so initExtras must have run first or the fragment gets an empty
     * query.
     */
    var content: String = ""

    companion object {
        fun start(context: Context, content: String) {
            val starter = Intent(context, DramaSearchActivity::class.java)
            starter.putExtra("content", content)
            context.startActivity(starter)
        }
    }

    override fun initTitle() {
        super.initTitle()
        setTitleVisible("搜索结果")
    }

    override fun initExtras() {
        super.initExtras()
        content = intent.getStringExtra("content").toString()

    }

    override fun initViews() {
        val dramaSearchFragment = DramaSearchFragment(content)
        val transaction = supportFragmentManager.beginTransaction()
        // replace removes any fragment already in fl_content, so a recreated screen ends up
        // holding only this new fragment.
        transaction.replace(R.id.fl_content, dramaSearchFragment)
        transaction.show(dramaSearchFragment)
        transaction.commit()
    }

    override fun initObserve() {
    }

}
