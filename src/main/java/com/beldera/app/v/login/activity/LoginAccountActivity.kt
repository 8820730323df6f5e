package com.beldera.app.v.login.activity

import android.content.Intent
import androidx.activity.viewModels
import com.blankj.utilcode.util.SPUtils
import com.beldera.app.R
import com.beldera.app.base.activity.BaseActivity
import com.beldera.app.databinding.ActivityLoginBinding
import com.beldera.app.m_vm.mine.MineViewModel
import com.beldera.app.net.parseData
import com.beldera.app.utils.ClickDelayUtils
import com.beldera.app.utils.toastShort
import com.beldera.app.v.main.activity.MainActivity

/**
 * 账号登录: a stored token goes straight on; a new account is registered by the same call.
 */
class LoginAccountActivity : BaseActivity<ActivityLoginBinding>() {

    private val mineViewModel by viewModels<MineViewModel>()

    override fun initViews() {
        if (SPUtils.getInstance().getString("key_token").isNotEmpty()) return toMain()
        ClickDelayUtils.doClickDelay(dataBinding.tvLogin) {
            val account = dataBinding.etAccount.text.toString().trim()
            val password = dataBinding.etPassword.text.toString()
            when {
                account.isEmpty() -> toastShort("请输入账号")
                password.length < 6 || password.length > 20 -> toastShort(getString(R.string.login_input_psw))
                else -> {
                    showLoadingDialog()
                    mineViewModel.login(account, password)
                }
            }
        }
    }

    override fun initObserve() {
        mineViewModel.loginLiveData.observe(this) { resp ->
            dismissLoadingDialog()
            resp.parseData {
                success {
                    SPUtils.getInstance().put("key_token", it.token)
                    SPUtils.getInstance().put("key_userId", it.userId)
                    SPUtils.getInstance().put("login_type", 0)
                    toMain()
                }
                error { _, msg -> toastShort(msg) }
            }
        }
    }

    private fun toMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
