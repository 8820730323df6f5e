package com.beldera.app.v.main.activity

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.beldera.app.BaseUrls
import com.beldera.app.R
import com.beldera.app.ad.AppAdConfig
import com.beldera.app.base.activity.BaseActivity
import com.beldera.app.csj.DramaHolder
import com.beldera.app.csj.NovHolder
import com.beldera.app.databinding.ActivityMainBinding
import com.beldera.app.m_vm.mine.MineViewModel
import com.beldera.app.net.parseData
import com.beldera.app.v.main.fragment.MineFragment
import com.beldera.app.v.main.fragment.WebFragment
import com.beldera.app.v.main.fragment.ad.KsDramaHomeFragment
import com.beldera.app.v.main.fragment.ad.KsVideoFragment
import com.beldera.app.v.main.fragment.ad.NovelFragment
import com.beldera.app.v.main.fragment.ad.VideoDrawFragment
import com.beldera.app.v.main.fragment.task.MoGuTaskFragment
import com.beldera.app.v.main.fragment.task.TaoJinTaskFragment
import com.beldera.app.v.main.fragment.task.XuanShangTaskFragment

/**
 * 主页: one bottom tab per page; a page is made the first time its tab is shown, then shown/hidden.
 */
class MainActivity : BaseActivity<ActivityMainBinding>() {

    private val mineViewModel by viewModels<MineViewModel>()
    private val tabs = listOf("首页", "短剧", "视频", "快看", "小说", "蘑菇", "淘金", "悬赏", "我的")
    private val fragments = arrayOfNulls<Fragment>(tabs.size)
    private var current = -1

    override fun initViews() {
        DramaHolder.start(this)
        NovHolder.start {}
        tabs.forEachIndexed { index, name ->
            dataBinding.llTab.addView(TextView(this).apply {
                text = name
                gravity = Gravity.CENTER
                setTextColor(getColorStateList(R.color.tab_text))
                setOnClickListener { showBottomTab(index) }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
        showBottomTab(0)
    }

    override fun initObserve() {
        mineViewModel.boxConfigLiveData.observe(this) { resp ->
            resp.parseData { success { AppAdConfig.boxConfig = it } }
        }
    }

    override fun loadData() {
        mineViewModel.getBoxConfig()
        mineViewModel.getMyUserInfo()
    }

    private fun createFragment(index: Int): Fragment = when (index) {
        0 -> WebFragment.newInstance(BaseUrls.BASE_HOME_SIGN)
        1 -> KsDramaHomeFragment()
        2 -> VideoDrawFragment()
        3 -> KsVideoFragment()
        4 -> NovelFragment()
        5 -> MoGuTaskFragment()
        6 -> TaoJinTaskFragment()
        7 -> XuanShangTaskFragment()
        else -> MineFragment()
    }

    fun showBottomTab(index: Int) {
        if (index == current) return
        val transaction = supportFragmentManager.beginTransaction()
        fragments.getOrNull(current)?.let { transaction.hide(it) }
        val fragment = fragments[index]
        if (fragment == null) {
            fragments[index] = createFragment(index).also { transaction.add(R.id.fl_container, it) }
        } else {
            transaction.show(fragment)
        }
        transaction.commitAllowingStateLoss()
        for (i in tabs.indices) dataBinding.llTab.getChildAt(i).isSelected = i == index
        current = index
    }
}
