/*
 * Builds the personal "mine" screen: a grid of action entries, account and coin figures, and
 * buttons that open withdrawal, VIP, settings, web and protocol pages. initView builds the
 * adapters, initListener wires the taps, and initObserve subscribes to three MineViewModel
 * LiveData streams. onResume asks the view model for fresh user and game-coin data on every
 * resume, and the results come back through those observers. User-info responses go to the
 * OnUserInfoCallback helpers, with this fragment passed as the callback. The password-change flow
 * shows a loading dialog before the update request, and the update observer closes it.
 */
package com.beldera.app.v.main.fragment

import android.content.Intent
import android.view.View
import androidx.fragment.app.viewModels
import com.blankj.utilcode.util.SPUtils
import com.beldera.app.BaseUrls
import com.beldera.app.R
import com.beldera.app.base.fragment.BaseFragment
import com.beldera.app.data.user.UserData
import com.beldera.app.databinding.FragmentMineBinding
import com.beldera.app.m_vm.mine.MineViewModel
import com.beldera.app.net.BaseResp
import com.beldera.app.net.parseData
import com.beldera.app.utils.ClickDelayUtils
import com.beldera.app.utils.gone
import com.beldera.app.v.common.activity.PhotoPreviewActivity
import com.beldera.app.v.common.activity.ProtocolActivity
import com.beldera.app.v.common.activity.WebActivity
import com.beldera.app.v.main.adapter.ActionInfo
import com.beldera.app.v.main.adapter.GameInfoAdapter
import com.beldera.app.v.main.adapter.MineActionAdapter
import com.beldera.app.v.main.dialog.PlayerGroupDialog
import com.beldera.app.v.mine.activity.SettingActivity
import com.beldera.app.v.mine.activity.VipCentreActivity
import com.beldera.app.v.mine.activity.WithdrawActivity
import com.beldera.app.v.mine.dialog.UpdatePwdDialog
import com.beldera.app.v.mine.pay.WXPayUtils

/**
 *
 * Title: 我的
 *
 */
class MineFragment : BaseFragment<FragmentMineBinding>(), OnUserInfoCallback {
    private val mineViewModel by viewModels<MineViewModel>()
    /**
     * Holds the paths shown by the avatar preview, which always opens at index 0.
     */
    internal val picList = arrayListOf<String>()
    private var wxPayUtils: WXPayUtils? = null

    private lateinit var mineActionAdapter: MineActionAdapter
    /**
     * Lateinit and set in initView; the coin-info observer uses it, so a value delivered before
     * initView runs would throw UninitializedPropertyAccessException.
     */
    internal lateinit var gameInfoAdapter: GameInfoAdapter

    override fun initObserve() {
        super.initObserve()
        // This fragment is passed as the callback, so results route through its OnUserInfoCallback
        // implementation, including doGetMyUserInfoData.
        mineViewModel.getMyUserInfoData.observe(this, userInfoObserver(onUserInfoCallback = this))

        mineViewModel.updateUserInfoLiveData.observe(this) {
            // The loading dialog was opened by the password dialog's confirm handler; it is
            // dismissed before parsing so a failed response also clears it.
            dismissLoadingDialog()
            it.parseData(updateUserInfoSuccess(onUserInfoCallback = this))
        }

        mineViewModel.gamesCoinInfoLiveData.observe(this) {
            it.parseData {
                success {
                    // The success block receives the parsed payload: its coin text fills the
                    // balance view, and its list replaces the game adapter's contents.
                    dataBinding.tvGameCoin.text = it.coin
                    gameInfoAdapter.submitList(it.list)
                }
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        wxPayUtils = WXPayUtils(activity)

        dataBinding.clMoney.gone(true)
        dataBinding.recyclerGame.gone(true)

        mineActionAdapter = MineActionAdapter()
        dataBinding.recycler.adapter = mineActionAdapter

        // The labels double as keys: the click handler in initListener dispatches on the item
        // text, so a label changed here must change in the matching when branch too.
        val actionList = arrayListOf(
            ActionInfo(R.drawable.ic_mine_withdraw_record, "提现明细"),
            ActionInfo(R.drawable.ic_mine_coin_record, "收支明细"),
            ActionInfo(R.drawable.ic_mine_user_protocol, "用户协议"),
            ActionInfo(R.drawable.ic_mine_privacy_protocol, "隐私政策"),
            ActionInfo(R.drawable.ic_mine_invite, "邀请好友"),
            ActionInfo(R.drawable.ic_mine_feed, "意见反馈"),
            ActionInfo(R.drawable.ic_mine_help, "联系客服"),
            ActionInfo(R.drawable.ic_mine_setting, "我的设置"),
        )
        mineActionAdapter.submitList(actionList)

        // The password entry is added only when the stored login type is 0; a missing "login_type"
        // key also reads as 0, so the entry appears by default.
        val loginType = SPUtils.getInstance().getInt("login_type", 0)
        if (loginType == 0) {
            mineActionAdapter.add(
                ActionInfo(
                    R.drawable.ic_mine_updata_pwd,
                    "修改密码"
                )
            )
        }

        gameInfoAdapter = GameInfoAdapter()
        dataBinding.recyclerGame.adapter = gameInfoAdapter
    }

    override fun initListener() {
        super.initListener()
        // Each tap handler is registered through ClickDelayUtils.doClickDelay rather than a plain
        // click listener.
        ClickDelayUtils.doClickDelay(dataBinding.ivAvatar) {
            PhotoPreviewActivity.start(requireActivity(), picList, 0)
        }

        //提现
        ClickDelayUtils.doClickDelay(dataBinding.tvWithdrawCoin) {
            // The coin withdrawal uses the start overload without a second argument, while the
            // money button below passes 1.
            WithdrawActivity.start(requireActivity())
        }

        ClickDelayUtils.doClickDelay(dataBinding.tvWithdrawMoney) {
            WithdrawActivity.start(requireActivity(), 1)
        }

        ClickDelayUtils.doClickDelay(dataBinding.tvCharge) {
            startActivity(Intent(activity, VipCentreActivity::class.java))
        }

        ClickDelayUtils.doClickDelay(dataBinding.ivGroup) {
            PlayerGroupDialog(requireActivity()).show()
        }

        ClickDelayUtils.doClickDelay(dataBinding.ivSetting) {
            SettingActivity.start(requireActivity())
        }

        ClickDelayUtils.doClickDelay(dataBinding.clVipInfo) {
            VipCentreActivity.start(requireActivity())
        }

        ClickDelayUtils.doClickDelay(dataBinding.ivStudy) {
            WebActivity.start(requireActivity(), "商学院", BaseUrls.BASE_STUDY)
        }

        ClickDelayUtils.doClickDelay(dataBinding.tvCoin) {
            WebActivity.start(
                requireActivity(),
                "广告收支明细",
                BaseUrls.BASE_AD_REWARD_HISTORY_ALL
            )
        }

        ClickDelayUtils.doClickDelay(dataBinding.tvMoney) {
            WebActivity.start(
                requireActivity(),
                "推广收益明细",
                BaseUrls.BASE_INVITE_REWARD_HISTORY
            )
        }

        // The branch is chosen by the tapped item's text, not by its position, so adding the
        // password entry at the end does not shift any other action. A null item matches no branch
        // and does nothing.
        mineActionAdapter.setOnItemClickListener { _, _, position ->
            when (mineActionAdapter.getItem(position)?.text) {
                "提现明细" -> {
                    WebActivity.start(
                        requireActivity(),
                        "提现明细",
                        BaseUrls.BASE_WITHDRAW_HISTORY
                    )
                }
                "收支明细" -> {
                    WebActivity.start(
                        requireActivity(),
                        "收支明细",
                        BaseUrls.BASE_AD_REWARD_HISTORY
                    )
                }
                "用户协议" -> {
                    ProtocolActivity.start(
                        requireActivity(),
                        getString(R.string.dialog_user_agreement_title),
                        "https://protocol.example/web1/index.html#/"
                    )
                }
                "隐私政策" -> {
                    ProtocolActivity.start(
                        requireActivity(),
                        getString(R.string.dialog_privacy_title),
                        "https://protocol.example/web2/index.html#/"
                    )
                }
                "我的团队" -> {
                    WebActivity.start(
                        requireActivity(),
                        "我的团队",
                        BaseUrls.BASE_MY_TEAM
                    )
                }
                "邀请好友" -> {
                    WebActivity.start(
                        requireActivity(),
                        "邀请好友",
                        BaseUrls.BASE_INVITE
                    )
                }
                "意见反馈" -> {
                    WebActivity.start(
                        requireActivity(),
                        "意见反馈",
                        BaseUrls.BASE_FEEDBACK
                    )
                }
                "联系客服" -> {
                    WebActivity.start(
                        requireActivity(),
                        "联系客服",
                        BaseUrls.BASE_HELP
                    )
                }
                "我的设置" -> {
                    SettingActivity.start(requireActivity())
                }
                "修改密码" -> {
                    // The dialog's callback gives the old and new password; its third argument is
                    // ignored.
                    UpdatePwdDialog(requireActivity()).setOnClickListener { old, new, _ ->
                        showLoadingDialog()
                        // Argument order matters: the new password is passed third and the old one
                        // fourth, with the first two left null.
                        mineViewModel.updateUserInfo(null, null, new, old)
                    }.show()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Both requests run on every resume, so the figures refresh whenever the user comes back
        // from a page opened here, such as withdrawal or VIP.
        mineViewModel.getMyUserInfo()
        mineViewModel.getGamesCoinInfo()
    }

    override fun doGetMyUserInfoData(resp: BaseResp<UserData>) {
        // Returns early when the binding is not available, so a response that arrives after the
        // view is gone does not touch the views.
        if (!isDataBinding()) return
        resp.parseData(userInfoSuccess(onUserInfoCallback = this))
    }
}
