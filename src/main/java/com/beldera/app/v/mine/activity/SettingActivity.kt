/*
 * Shows three settings rows (nickname, phone, logout), first from the cached
 * AppApplication.userData and then from the server. The nickname and phone rows open dialogs whose
 * input goes to updateUserInfo. A 200 reply triggers getMyUserInfo, and its data rebuilds the rows
 * through showRows. The logout row calls AppApplication.instance.logout.
 */
package com.beldera.app.v.mine.activity

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.beldera.app.AppApplication
import com.beldera.app.base.activity.BaseTitleActivity
import com.beldera.app.data.user.UserData
import com.beldera.app.databinding.LayoutTbRfRvBinding
import com.beldera.app.m_vm.mine.MineViewModel
import com.beldera.app.net.parseData
import com.beldera.app.utils.toastShort
import com.beldera.app.v.mine.adapter.MineInfo
import com.beldera.app.v.mine.adapter.MineInfoAdapter
import com.beldera.app.v.mine.dialog.BindPhoneDialog
import com.beldera.app.v.mine.dialog.UpdateNicknameDialog

class SettingActivity : BaseTitleActivity<LayoutTbRfRvBinding>() {
    private val mineViewModel: MineViewModel by viewModels()
    private val infoAdapter = MineInfoAdapter(false)

    override fun initViews() {
        setTitleVisible("我的设置")
        // Pull-to-refresh is off; the rows are rebuilt from getMyUserInfo replies instead.
        dataBinding.refresh.isEnabled = false
        dataBinding.recycler.adapter = infoAdapter
        showRows(AppApplication.userData)
        infoAdapter.setOnItemClickListener { _, _, position ->
            when (infoAdapter.getItem(position)?.content) {
                "昵称" -> UpdateNicknameDialog(this).setOnClickListener {
                    // Only the nickname argument is set; the other three are null.
                    mineViewModel.updateUserInfo(it, null, null, null)
                }.show()
                "手机号" -> BindPhoneDialog(this).setOnClickListener {
                    mineViewModel.updateUserInfo(null, it, null, null)
                }.show()
                "退出登录" -> AppApplication.instance.logout()
            }
        }
    }

    private fun showRows(user: UserData?) = infoAdapter.submitList(
        listOf(
            MineInfo("昵称", contentRight = user?.nickname ?: ""),
            MineInfo("手机号", contentRight = user?.phone?.ifEmpty { null } ?: "未绑定"),
            MineInfo("退出登录")
        )
    )

    override fun initObserve() {
        mineViewModel.updateUserInfoLiveData.observe(this) {
            if (it.code == 200) {
                toastShort("修改成功")
                mineViewModel.getMyUserInfo()
            } else toastShort(it.msg)
        }
        mineViewModel.getMyUserInfoData.observe(this) { it.parseData { success(::showRows) } }
    }

    override fun loadData() {
        mineViewModel.getMyUserInfo()
    }

    companion object {
        fun start(activity: Activity) = activity.startActivity(Intent(activity, SettingActivity::class.java))
    }
}
