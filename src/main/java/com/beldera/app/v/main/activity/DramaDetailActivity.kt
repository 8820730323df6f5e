/*
 * Plays one drama in a short-drama SDK widget and gates episode unlocking behind a reward-ad flow.
 * The companion's start stores the drama and entry source in static fields, which initViews reads.
 * Once the box config arrives, the widget is built and its fragment is placed in the container.
 * When the SDK asks to unlock, users whose movie level is null or zero see a dialog first; others
 * are unlocked with no ad. A device check then launches the ad activity, whose result reports the
 * reward through the stored SDK callback, and a preloaded interstitial is shown after the
 * red-packet dialog closes.
 */
package com.beldera.app.v.main.activity

import android.content.Context
import android.content.Intent
import android.view.WindowManager
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.sdk.djx.DJXPlaySpeedScope
import com.bytedance.sdk.djx.DJXRewardAdResult
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod
import com.bytedance.sdk.djx.model.DJXUnlockModeType
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.beldera.app.AppApplication
import com.beldera.app.R
import com.beldera.app.ad.AppAdConfig
import com.beldera.app.ad.MobSdk
import com.beldera.app.ad.impl.InterstitialAdListenerImpl
import com.beldera.app.ad.info.InterstitialAd
import com.beldera.app.base.activity.BaseActivity
import com.beldera.app.databinding.ActivityDramaDetailBinding
import com.beldera.app.m_vm.mine.MineViewModel
import com.beldera.app.net.parseData
import com.beldera.app.utils.ClickDelayUtils.doClickDelay
import com.beldera.app.utils.toastShort
import com.beldera.app.v.main.dialog.GroupPacketDialog
import com.beldera.app.v.main.dialog.RedPacketDialog
import com.beldera.app.v.main.dialog.SpeedDialog
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.launch

/**
 * 剧集播放列表
 */
class DramaDetailActivity : BaseActivity<ActivityDramaDetailBinding>(3) {
    /**
     * Created only in initWidget and only when a drama is set, so it stays null until the box
     * config succeeds and the SDK has started.
     */
    private var dpWidget: IDJXWidget? = null

    private val mineViewModel by viewModels<MineViewModel>()
    private var drama: DJXDrama? = null

    /**
     * Last interstitial that loaded; it is replaced each time a new one loads after a close.
     */
    private  var mInterstitialAd: InterstitialAd<*>?=null

    /**
     * Stored in showCustomAd before the device check, so the check's error branch and the ad
     * activity's result can report the reward later.
     */
    var customAdCallback: IDJXDramaUnlockListener.CustomAdCallback? = null

    /**
     * 影视等级
     */
    private var movieLevel: Int? = AppApplication.userData?.movieLevel

    /**
     * 设备 OAID
     */
    private var oaid: String? = null

    var launcher: ActivityResultLauncher<Intent>? = null
    /**
     * True for users with a non-zero movie level, making showCustomAd grant the reward at once
     * without showing an ad.
     */
    var skip = false

    /**
     * Passed to SpeedDialog as the current choice; the speed icon is tinted white at 1f and the
     * main color at any other speed.
     */
    var curSpeed = 1f
    override fun initViews() {
        // registerForActivityResult must be called before the activity is started, which is why it
        // sits in initViews.
        launcher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                dismissLoadingDialog()
                val ecpm = it.data?.getStringExtra("ecpm") ?: ""
                // A reward needs result code 1001 and a non-empty ecpm extra; for example, code
                // 1001 with no extra gives ecpm "" and reports false.
                if (it.resultCode == 1001 && ecpm.isNotEmpty()) {
                    RedPacketDialog(this).setTitle(ecpm)
                        .setHint("成功解锁${AppAdConfig.boxConfig?.movieUnlockNum ?: 2}集剧集")
                        .setMainBtn("开心收下") {
                            showInterstitialAd()
                        }.setCloseListener {
                            showInterstitialAd()
                        }.show()
                    // Calling onShow and then onRewardVerify(true) tells the SDK the ad ran and
                    // was rewarded, so the confirmed unlock can take effect.
                    customAdCallback?.onShow("")
                    customAdCallback?.onRewardVerify(DJXRewardAdResult(true))
                } else {
                    customAdCallback?.onRewardVerify(DJXRewardAdResult(false))
                }
            }
        ImmersionBar.with(this).navigationBarColor(android.R.color.transparent).init()
        // Read from the companion's static field, which start sets just before launching this
        // activity.
        this.drama = outerDrama
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The widget is not built here; it waits for this request's success in initObserve.
        mineViewModel.getBoxConfig()
        oaid = DeviceIdentifier.getOAID(this)
        mineViewModel.getMyUserInfo()
    }

    override fun initObserve() {
        mineViewModel.boxConfigLiveData.observe(
            this
        ) { response ->
            response.parseData {
                success {
                    AppAdConfig.boxConfig = it

                    // If the SDK failed to start, no widget or fragment is created, but the
                    // interstitial is still preloaded.
                    if (DJXSdk.isStartSuccess()) {
                        initWidget()
                        showDrama()
                    }
                    getInterstitialAd()
                }
                error { _, msg ->
                    toastShort(msg)
                }
            }
        }

        // Replaces the cached level with the server value; a response without data sets it to
        // null, which sends later unlocks through the dialog path.
        mineViewModel.getMyUserInfoData.observe(
            this
        ) { response ->

            movieLevel = response.data?.movieLevel
        }

        mineViewModel.checkDeviceLiveData.observe(
            this
        ) { response ->
            dismissLoadingDialog()
            response.parseData {
                // Only the empty result opens the ad activity; the "0" argument is passed as
                // given.
                empty {
                    launcher?.launch(
                        ShowADActivity.createIntent(this@DramaDetailActivity, "0")
                    )
                }
                error { _, msg ->
                    toastShort(msg)
                    // Reports a failed reward so the SDK's unlock flow ends instead of waiting.
                    customAdCallback?.onRewardVerify(DJXRewardAdResult(false))
                }
            }
        }
    }


    fun initWidget() {
        // The free-episode count defaults to 5 and the unlock count to 2 when the box config lacks
        // them; hideRewardDialog(true) is set on the config.
        val config = DJXDramaDetailConfig.obtain(
            DJXDramaUnlockAdMode.MODE_SPECIFIC,
            AppAdConfig.boxConfig?.movieFreeNum ?: 5,
            object : IDJXDramaUnlockListener {
                override fun unlockFlowStart(
                    drama: DJXDrama,
                    callback: IDJXDramaUnlockListener.UnlockCallback,
                    extra: Map<String, Any?>?
                ) {
                    // Users without a movie level are shown the reward dialog; its main button
                    // clears skip so showCustomAd takes the real-ad path.
                    if (movieLevel == null || movieLevel == 0) {
                        GroupPacketDialog(this@DramaDetailActivity).setTop("奖励红包").setTitleSize(20f)
                            .setTitle("看完即可解锁${AppAdConfig.boxConfig?.movieUnlockNum ?: 2}集剧集")
                            .setMainBtn(true) {
                                skip = false
                                unlockDrama(drama, callback)
                            }.setCloseListener {
                                // Closing the dialog still confirms an unlock, but with true as
                                // the sixth argument, where unlockDrama passes false and also adds
                                // a mode type.
                                val unlockInfo = DJXDramaUnlockInfo(
                                    drama.id,
                                    AppAdConfig.boxConfig?.movieUnlockNum ?: 2,
                                    DJXDramaUnlockMethod.METHOD_AD,
                                    false,
                                    null,
                                    true
                                )
                                callback.onConfirm(unlockInfo)
                            }.show()
                    } else {
                        skip = true
                        unlockDrama(drama, callback)
                    }
                }

                override fun unlockFlowEnd(
                    drama: DJXDrama,
                    status: IDJXDramaUnlockListener.UnlockErrorStatus?,
                    extra: Map<String, Any?>?
                ) {
                }

                override fun showCustomAd(
                    drama: DJXDrama,
                    adCallback: IDJXDramaUnlockListener.CustomAdCallback
                ) {
                    // skip was set in unlockFlowStart for the same unlock, so that method must run
                    // before this one.
                    if (skip) {
                        adCallback.onShow("")
                        adCallback.onRewardVerify(DJXRewardAdResult(true))
                    } else {
                        if (AppAdConfig.isRewardAdEnable) {
                            customAdCallback = adCallback
                            showLoadingDialog()
                            // The reward is settled later in the checkDevice observer or the ad
                            // activity's result, both through customAdCallback.
                            mineViewModel.checkDevice()
                        } else {
                            ToastUtils.showShort("广告未开启")
                            adCallback.onRewardVerify(DJXRewardAdResult(false))
                        }

                    }

                }
            }).hideRewardDialog(true)

        // Built from the drama's id and current index, with the entry source that start recorded.
        this@DramaDetailActivity.drama?.let {
            dpWidget = DJXSdk.factory().createDramaDetail(
                DJXWidgetDramaDetailParams.obtain(it.id, it.index, config)
                    .fromGid("1")
                    .from(enterFrom)
            )
        }
    }

    fun showDrama() {
        dpWidget?.apply {
            fragment?.let { mFragment ->
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_container, mFragment)
                    .apply {
                        // The speed button lives inside the SDK fragment's view, so the lookup
                        // waits until that fragment reaches STARTED, when its view exists.
                        lifecycleScope.launch {
                            mFragment.lifecycle.withStarted {
                                mFragment.view?.apply {
                                    findViewById<ImageView>(R.id.djx_drama_detail_speed)?.apply {
                                        doClickDelay {
                                            SpeedDialog(this@DramaDetailActivity,curSpeed).setOnSpeedListener {
                                                curSpeed = it
                                                val icon = this.drawable
                                                // The tint is set on the current drawable itself,
                                                // which is then put back on the button.
                                                icon.setTint(getColor(if (curSpeed == 1f) R.color.white else R.color.main_color))
                                                this.setImageDrawable(icon)
                                                setSpeedPlay(it)
                                            }.show()

                                        }
                                    }
                                }

                            }
                        }
                    }
                    .commit()
            }
        }
    }

    fun unlockDrama(drama: DJXDrama, callback: IDJXDramaUnlockListener.UnlockCallback) {

        // Asks the SDK to unlock movieUnlockNum episodes, 2 by default, by ad; the SDK then calls
        // showCustomAd.
        val unlockInfo = DJXDramaUnlockInfo(
            drama.id,
            AppAdConfig.boxConfig?.movieUnlockNum ?: 2,
            DJXDramaUnlockMethod.METHOD_AD,
            false,
            null,
            false,
            DJXUnlockModeType.UNLOCKTYPE_DEFAULT
        )
        callback.onConfirm(unlockInfo)
    }

    private fun getInterstitialAd() {
        // 加载插屏广告
        MobSdk.getInstance().getInterstitialAd(
            this,
            AppAdConfig.interstitialAdId, object : InterstitialAdListenerImpl() {
                override fun <AD> onAdLoadSuccess(interstitialAd: InterstitialAd<AD>) {
                    mInterstitialAd = interstitialAd
                }
                override fun onAdClose() {
                    // Reloading on close keeps one interstitial ready for the next red-packet
                    // dialog.
                    getInterstitialAd()
                }
            }
        )

    }

    private fun showInterstitialAd() {
        // With nothing loaded, this only starts a load; no ad is shown on this call.
        if (mInterstitialAd == null) {
            getInterstitialAd()
        } else mInterstitialAd?.let {
            // isShow is checked so the same ad is not shown a second time.
            if (!it.isShow) it.showAd(this)
        }
    }


    fun setSpeedPlay(speed:Float){
        // The drama scope is passed with the speed.
        dpWidget?.setSpeedPlay(speed, DJXPlaySpeedScope.DJX_VIDEO_SPEED_SCOPE_DRAMA)
    }




    companion object {
        /**
         * Static holders shared across launches; each call to start overwrites them before the
         * activity reads them.
         */
        private var outerDrama: DJXDrama? = null
        private var enterFrom: DJXWidgetDramaDetailParams.DJXDramaEnterFrom =
            DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT

        fun start(
            context: Context,
            drama: DJXDrama,
            from: DJXWidgetDramaDetailParams.DJXDramaEnterFrom
        ) {
            outerDrama = drama
            enterFrom = from
            val intent = Intent(context, DramaDetailActivity::class.java)
            // NEW_TASK lets callers pass a non-activity context, such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

}
