package com.beldera.app.v.main.activity

import android.app.Activity
import android.content.Intent
import com.bytedance.sdk.nov.api.NovSdk
import com.bytedance.sdk.nov.api.model.NovStory
import com.beldera.app.R
import com.beldera.app.base.activity.BaseActivity
import com.beldera.app.csj.NovHolder
import com.beldera.app.databinding.PublicFragmentEmptyBinding

/**
 * The novel SDK's reader opened on one story (from the history / favourites lists).
 */
class NovelDetailActivity : BaseActivity<PublicFragmentEmptyBinding>() {
    override fun initViews() {
        val story = outerStory ?: return finish()
        NovHolder.start {
            NovSdk.factory()?.createReader(story)?.let {
                supportFragmentManager.beginTransaction().replace(R.id.fl_container, it.fragment).commit()
            }
        }
    }

    override fun initObserve() {}

    companion object {
        /** Static like DramaDetailActivity's drama: the latest start() decides the story. */
        private var outerStory: NovStory? = null

        fun start(activity: Activity, story: NovStory) {
            outerStory = story
            activity.startActivity(Intent(activity, NovelDetailActivity::class.java))
        }
    }
}
