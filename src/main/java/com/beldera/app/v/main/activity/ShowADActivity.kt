package com.beldera.app.v.main.activity

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import com.beldera.app.ad.MobSdk
import com.beldera.app.ad.impl.RewardAdListenerImpl
import com.beldera.app.ad.info.RewardAd
import com.beldera.app.base.activity.BaseActivity
import com.beldera.app.data.mine.OrderInfo
import com.beldera.app.databinding.PublicFragmentEmptyBinding
import com.beldera.app.m_vm.mine.MineViewModel
import com.beldera.app.net.parseData
import com.beldera.app.utils.toastShort
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 激励视频: order from the backend, the reward ad of the order's network, then the order's eCPM;
 * adFinish hands the eCPM back with result 1001. Without a reward the screen just closes.
 */
class ShowADActivity : BaseActivity<PublicFragmentEmptyBinding>() {

    val mineViewModel by viewModels<MineViewModel>()
    var isRetryGetEcpm = false
    var orderInfo: OrderInfo? = null
    var ecpm = ""
    private var rewarded = false

    companion object {
        fun createIntent(context: Context, signType: String): Intent =
            Intent(context, ShowADActivity::class.java).putExtra("sign_type", signType)
    }

    override fun initViews() {
        showLoadingDialog()
        mineViewModel.getOrderInfo(intent.getStringExtra("sign_type") ?: "0", intent.getStringExtra("task_id"))
    }

    override fun initObserve() {
        mineViewModel.orderInfoLiveData.observe(this) { resp ->
            resp.parseData {
                success {
                    orderInfo = it
                    MobSdk.getInstance().loadRewardAd(this@ShowADActivity, it, rewardListener)
                }
                error { _, msg ->
                    toastShort(msg)
                    finish()
                }
            }
        }
        mineViewModel.orderEcpmLiveData.observe(this) { resp ->
            dismissLoadingDialog()
            resp.parseData {
                success(ShowADActivityEcpmLambda(this@ShowADActivity))
                error(ShowADActivityErrorLambda(this@ShowADActivity))
            }
        }
    }

    private val rewardListener = object : RewardAdListenerImpl() {
        override fun <AD> onAdLoadSuccess(info: RewardAd<AD>) {
            dismissLoadingDialog()
            val order = orderInfo ?: return
            info.showAd(this@ShowADActivity, hashMapOf("order_no" to order.order_no, "user_id" to order.user_id.toString()))
        }

        override fun onAdLoadFail() {
            dismissLoadingDialog()
            toastShort("广告加载失败")
            finish()
        }

        override fun onAdPlayFail() = onAdLoadFail()

        override fun onAdReward() {
            rewarded = true
        }

        override fun onAdClose() {
            if (!rewarded) return finish()
            showLoadingDialog("领取奖励中")
            mineViewModel.getOrderEcpm(orderInfo?.order_no ?: "")
        }
    }

    fun adFinish() {
        dismissLoadingDialog()
        LiveEventBus.get<String>("notifyEcpm").post(ecpm)
        setResult(1001, Intent().putExtra("ecpm", ecpm))
        finish()
    }
}
