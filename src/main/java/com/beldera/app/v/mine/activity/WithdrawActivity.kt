/*
 * Amount options come from getWithdrawConfig(type) into MoneyAdapter. Choosing one stores its id
 * in the shared withDrawId, and MoneyAdapter compares each row against that field when binding, so
 * notifyDataSetChanged recolours every row. The apply button sends the stored id, and a 200 reply
 * refetches the balance shown in tvBalance.
 */
package com.beldera.app.v.mine.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.beldera.app.AppApplication
import com.beldera.app.R
import com.beldera.app.base.activity.BaseTitleActivity
import com.beldera.app.data.mine.MoneyInfo
import com.beldera.app.databinding.ActivityWithdrawBinding
import com.beldera.app.m_vm.mine.MineViewModel
import com.beldera.app.net.parseData
import com.beldera.app.utils.ClickDelayUtils
import com.beldera.app.utils.toastShort

/** type 0 withdraws coins, 1 money; the chosen amount's id is AppApplication.withDrawId. */
class WithdrawActivity : BaseTitleActivity<ActivityWithdrawBinding>() {
    private val mineViewModel: MineViewModel by viewModels()
    private var type = 0
    private val moneyAdapter = MoneyAdapter()

    override fun initViews() {
        type = intent.getIntExtra("type", 0)
        setTitleVisible(if (type == 0) "金币提现" else "余额提现")
        // Cleared on entry so a choice left from an earlier screen is not submitted.
        AppApplication.withDrawId = null
        dataBinding.recycler.adapter = moneyAdapter
        moneyAdapter.setOnItemClickListener { _, _, position ->
            AppApplication.withDrawId = moneyAdapter.getItem(position)?.id?.toInt()
            // A full rebind is needed because both the old and the new chosen rows change colour.
            moneyAdapter.notifyDataSetChanged()
        }
        ClickDelayUtils.doClickDelay(dataBinding.tvApply) {
            // With no choice, the toast is shown and no request is made.
            val id = AppApplication.withDrawId ?: return@doClickDelay toastShort("请选择提现金额")
            showLoadingDialog()
            mineViewModel.applyWithdraw(id.toLong(), type)
        }
    }

    override fun initObserve() {
        mineViewModel.getMyUserInfoData.observe(this) {
            // Shows coin for type 0 and money for any other type.
            it.parseData { success { u -> dataBinding.tvBalance.text = if (type == 0) u.coin else u.money } }
        }
        mineViewModel.withdrawConfigLiveData.observe(this) {
            it.parseData {
                success(moneyAdapter::submitList)
                error { _, msg -> toastShort(msg) }
            }
        }
        mineViewModel.applyWithdrawLiveData.observe(this) {
            // Closes the loading dialog from the apply click whatever the reply code.
            dismissLoadingDialog()
            toastShort(it.msg)
            if (it.code == 200) mineViewModel.getMyUserInfo()
        }
    }

    override fun loadData() {
        mineViewModel.getMyUserInfo()
        mineViewModel.getWithdrawConfig(type)
    }

    class MoneyAdapter : BaseQuickAdapter<MoneyInfo, QuickViewHolder>() {
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: MoneyInfo?) {
            // A null item gives a null id, which counts as chosen only while withDrawId is also
            // null.
            val chosen = item?.id?.toInt() == AppApplication.withDrawId
            holder.getView<TextView>(R.id.tv_money).apply {
                text = item?.value
                isSelected = chosen
                // isSelected and the background colour both follow the same chosen flag.
                setBackgroundColor(if (chosen) 0xFFFFC2B0.toInt() else 0xFFF2F2F2.toInt())
            }
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
            QuickViewHolder(R.layout.item_money, parent)
    }

    companion object {
        fun start(activity: Activity, type: Int = 0) =
            activity.startActivity(Intent(activity, WithdrawActivity::class.java).putExtra("type", type))
    }
}
