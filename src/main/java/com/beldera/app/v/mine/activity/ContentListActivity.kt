/*
 * Screen for the user's followed dramas or favourites, with a drama list and a novel list stacked
 * in one container and two tabs that switch between them. start puts the type into the Intent,
 * initExtras reads it back, and initViews uses it for the title and to build both fragments. Both
 * fragments are added once, and tab clicks only show one and hide the other, so each keeps its
 * state while hidden.
 */
package com.beldera.app.v.mine.activity

import android.content.Context
import android.content.Intent

import com.beldera.app.base.activity.BaseActivity
import com.beldera.app.databinding.ActivityContentListBinding
import com.beldera.app.v.mine.fragment.DramaListFragment
import com.beldera.app.v.mine.fragment.NovelListFragment

/**
 * desc :收藏追剧页面
 */
class ContentListActivity : BaseActivity<ActivityContentListBinding>(1) {

    /**
     * A value of 1 gives the follow title and 2 the favourites title. Any other value leaves the
     * layout's title but is still passed to both fragments.
     */
    private var type = 1

    companion object {
        @JvmStatic
        fun start(context: Context, type: Int) {
            val starter = Intent(context, ContentListActivity::class.java)
                .putExtra("type", type)
            context.startActivity(starter)
        }
    }

    override fun initExtras() {
        super.initExtras()
        // A missing extra falls back to 1, the same as the field's default.
        type = intent.getIntExtra("type", 1)
    }

    override fun initViews() {
        initOnClickListener()

        when (type) {
            1 -> dataBinding.tvTitle.text = "我的追剧"
            2 -> dataBinding.tvTitle.text = "我的收藏"
        }

        // The tab listeners below capture these two instances, so switching always acts on the
        // fragments added in this transaction.
        val dramaFragment = DramaListFragment(type)
        val novelFragment = NovelListFragment(type)
        val transaction = supportFragmentManager.beginTransaction()
        // A recreated screen gets its old copies back (built with the default type); fresh ones
        // with this screen's type take their place.
        supportFragmentManager.fragments.forEach { transaction.remove(it) }
        // The novel list is added hidden and the drama list shown, which matches tvDrama being
        // selected at the end of this method.
        transaction.add(dataBinding.flContainer.id, novelFragment)
        transaction.hide(novelFragment)
        transaction.add(dataBinding.flContainer.id, dramaFragment)
        transaction.show(dramaFragment)
        transaction.commit()

        dataBinding.tvDrama.setOnClickListener {
            dataBinding.tvDrama.isSelected = true
            dataBinding.tvNovel.isSelected = false
            val switchTransaction = supportFragmentManager.beginTransaction()
            switchTransaction.show(dramaFragment)
            switchTransaction.hide(novelFragment)
            switchTransaction.commit()
        }

        dataBinding.tvNovel.setOnClickListener {
            dataBinding.tvDrama.isSelected = false
            dataBinding.tvNovel.isSelected = true
            val switchTransaction = supportFragmentManager.beginTransaction()
            switchTransaction.show(novelFragment)
            switchTransaction.hide(dramaFragment)
            switchTransaction.commit()
        }

        // Only the drama tab is marked selected at start. The novel tab keeps whatever state its
        // layout gives it.
        dataBinding.tvDrama.isSelected = true

    }

    override fun initObserve() {
    }

    private fun initOnClickListener() {
        dataBinding.ivBack.setOnClickListener {
            finish()
        }
    }

}
