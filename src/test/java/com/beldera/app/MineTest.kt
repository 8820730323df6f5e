/*
 * Drives the mine tab, settings, game coin records and withdraw screens against BackendServer and
 * checks both the UI and the server state. mine() opens MainActivity at tab 8 and returns once the
 * user's nickname and three game rows are shown. The tests click every row and button and compare
 * the started activity class. They walk the password dialog's checks in order, change the nickname
 * and phone, and log out. They also page game coin records and withdraw coins.
 */
package com.beldera.app

import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.beldera.app.v.common.activity.PhotoPreviewActivity
import com.beldera.app.v.common.activity.ProtocolActivity
import com.beldera.app.v.common.activity.WebActivity
import com.beldera.app.v.login.activity.LoginAccountActivity
import com.beldera.app.v.main.activity.MainActivity
import com.beldera.app.v.main.dialog.GroupPacketDialog
import com.beldera.app.v.main.dialog.PlayerGroupDialog
import com.beldera.app.v.main.fragment.MineFragment
import com.beldera.app.v.mine.activity.GameCoinActivity
import com.beldera.app.v.mine.activity.SettingActivity
import com.beldera.app.v.mine.activity.VipCentreActivity
import com.beldera.app.v.mine.activity.WithdrawActivity
import com.beldera.app.v.mine.dialog.BindPhoneDialog
import com.beldera.app.v.mine.dialog.UpdateNicknameDialog
import com.beldera.app.v.mine.dialog.UpdatePwdDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stub.backend.BackendServer

class MineTest : AppTest() {

    private fun mine(): MineFragment {
        val main = launch(MainActivity::class.java)
        main.showBottomTab(8)
        idle()
        val mine = main.supportFragmentManager.fragments.single { it is MineFragment } as MineFragment
        // Waiting on both the nickname and the three game rows means both the user info reply and
        // the game list reply have arrived.
        waitUntil { mine.dataBinding.tvNickname.text == "测试用户" && mine.gameInfoAdapter.itemCount == 3 }
        return mine
    }

    @Test
    fun mineShowsTheUserAndEveryRowAndButtonOpensItsPage() {
        val mine = mine()
        val b = mine.dataBinding
        assertEquals("6000", b.tvCoin.text.toString())
        assertEquals("普通用户", b.tvVip.text.toString())
        // Expected pages for rows 0 to 7 in order; row 8 opens a dialog instead, which is checked
        // below.
        val rows = listOf(
            WebActivity::class.java, WebActivity::class.java, ProtocolActivity::class.java, ProtocolActivity::class.java,
            WebActivity::class.java, WebActivity::class.java, WebActivity::class.java, SettingActivity::class.java
        )
        rows.forEachIndexed { i, page ->
            clickRow(b.recycler, i)
            assertEquals(page.name, startedClass())
        }
        clickRow(b.recycler, 8)
        assertTrue(dialog() is UpdatePwdDialog)
        // Dismissed so later dialog() calls return only the group dialog.
        dialog()!!.dismiss()
        val buttons = listOf(
            b.ivAvatar to PhotoPreviewActivity::class.java, b.tvWithdrawCoin to WithdrawActivity::class.java,
            b.tvWithdrawMoney to WithdrawActivity::class.java, b.tvCharge to VipCentreActivity::class.java,
            b.ivSetting to SettingActivity::class.java, b.clVipInfo to VipCentreActivity::class.java,
            b.ivStudy to WebActivity::class.java, b.tvCoin to WebActivity::class.java, b.tvMoney to WebActivity::class.java
        )
        for ((button, page) in buttons) {
            click(button)
            assertEquals(page.name, startedClass())
        }
        clickRow(b.recyclerGame, 0)
        assertEquals(GameCoinActivity::class.java.name, startedClass())
        click(b.ivGroup)
        val group = dialog() as PlayerGroupDialog
        val messages = find(group.dataBinding.root, RecyclerView::class.java)!!
        // The group list shows ten messages first; scrolling to the tenth loads the rest until the
        // count matches the server's messages.
        waitUntil { messages.adapter!!.itemCount >= 10 }
        messages.scrollToPosition(9)
        waitUntil { messages.adapter!!.itemCount == BackendServer.state.messages.size }
        // Clicks the first message of type 2, which opens a GroupPacketDialog.
        clickRow(messages, BackendServer.state.messages.indexOfFirst { it.type == 2 })
        assertTrue(dialog() is GroupPacketDialog)
    }

    @Test
    fun passwordChecksRunInOrderAndTheBackendNeedsTheOldOne() {
        val mine = mine()
        clickRow(mine.dataBinding.recycler, 8)
        val pwd = dialog() as UpdatePwdDialog
        val b = pwd.dataBinding
        val r = mine.resources
        // Fills all three fields, clicks confirm and returns the toast shown.
        fun tryWith(old: String, new: String, again: String): String? {
            b.etOldPsw.setText(old); b.etNewPsw.setText(new); b.etNewPswAgain.setText(again)
            click(b.tvSure)
            return toast()
        }
        // Each case breaks exactly one rule, so each toast shows which check fires first.
        assertEquals(r.getString(R.string.account_old_psw_input_label), tryWith("", "abcdef", "abcdef"))
        assertEquals(r.getString(R.string.account_new_psw_input_label), tryWith("secret1", "", "abcdef"))
        assertEquals(r.getString(R.string.account_new_psw_again_input_label), tryWith("secret1", "abcdef", ""))
        // New passwords of five and of twenty-one characters both fail the length check, while six
        // characters ("abcdef") pass below.
        assertEquals(r.getString(R.string.login_input_psw), tryWith("secret1", "abcde", "abcde"))
        assertEquals(r.getString(R.string.login_input_psw), tryWith("secret1", "a".repeat(21), "a".repeat(21)))
        assertEquals(r.getString(R.string.login_input_password_twice), tryWith("secret1", "abcdef", "abcdeg"))
        tryWith("wrong1", "abcdef", "abcdef")
        waitUntil { toast() == "原密码错误" }
        // The server rejected the wrong old password, so the stored password is unchanged.
        assertEquals("secret1", user.password)

        clickRow(mine.dataBinding.recycler, 8)
        (dialog() as UpdatePwdDialog).dataBinding.apply {
            etOldPsw.setText("secret1"); etNewPsw.setText("abcdef"); etNewPswAgain.setText("abcdef")
            click(tvSure)
        }
        waitUntil { toast() == "修改成功" }
        assertEquals("abcdef", user.password)
    }

    @Test
    fun settingsChangeNicknameAndPhoneAndLogOut() {
        val settings = launch(SettingActivity::class.java)
        val rows = settings.dataBinding.recycler
        clickRow(rows, 0)
        (dialog() as UpdateNicknameDialog).dataBinding.apply {
            click(tvSure)
            // An empty nickname is refused in the dialog before any request.
            assertEquals("请输入昵称", toast())
            etNickname.setText("新昵称")
            click(tvSure)
        }
        waitUntil { user.nickname == "新昵称" && toast() == "修改成功" }
        clickRow(rows, 1)
        val phone = dialog() as BindPhoneDialog
        phone.dataBinding.etPhone.setText("1380000")
        click(phone.dataBinding.tvSure)
        // A seven-digit number fails the phone check; eleven digits pass.
        assertEquals("请输入正确的手机号", toast())
        phone.dataBinding.etPhone.setText("13800000000")
        click(phone.dataBinding.tvSure)
        waitUntil { user.phone == "13800000000" }
        clickRow(rows, 2)
        // Logout clears the stored token and user id and starts the account login screen.
        assertEquals("", SPUtils.getInstance().getString("key_token"))
        assertEquals(0L, SPUtils.getInstance().getLong("key_userId"))
        assertEquals(LoginAccountActivity::class.java.name, startedClass())
    }

    @Test
    fun gameCoinRecordsArePagedForTheirGame() {
        GameCoinActivity.start(host(), "g1", "开心消消乐")
        val activity = next(GameCoinActivity::class.java)
        assertEquals("开心消消乐", activity.dataBinding.tvTitle.text.toString())
        val list = activity.dataBinding.recycler
        waitUntil { list.adapter!!.itemCount == 10 }
        list.scrollToPosition(9)
        // Scrolling to row 9 loads the second page, bringing the total to 12.
        waitUntil { list.adapter!!.itemCount == 12 }
    }

    @Test
    fun withdrawTakesTheChosenAmountAndRefusesMoreThanTheBalance() {
        WithdrawActivity.start(host())
        val activity = next(WithdrawActivity::class.java)
        val b = activity.dataBinding
        waitUntil { b.tvBalance.text.toString() == "6000" && b.recycler.adapter!!.itemCount == 3 }
        click(b.tvApply)
        assertEquals("请选择提现金额", toast())
        clickRow(b.recycler, 0)
        click(b.tvApply)
        // Withdrawing with row 0 lowers the coin balance from 6000 to 5000.
        waitUntil { toast() == "提现申请已提交" && b.tvBalance.text.toString() == "5000" }
        // The first option's id is 1.
        assertEquals(1L, AppApplication.withDrawId?.toLong())
        clickRow(b.recycler, 2)
        click(b.tvApply)
        // Row 2 asks for more than the remaining 5000 coins, so the server refuses with "余额不足" and
        // the coins stay at 5000.
        waitUntil { toast() == "余额不足" }
        assertEquals("5000", user.coin)
    }
}
