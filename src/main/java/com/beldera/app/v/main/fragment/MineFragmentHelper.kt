/*
 * Fills the profile screen from user-info responses. userInfoObserver hands each BaseResp to
 * doGetMyUserInfoData. The two builders return ParseBuilder blocks that cast the callback to
 * MineFragment only when a block is applied, so any other implementer throws ClassCastException at
 * that point.
 */
package com.beldera.app.v.main.fragment

import androidx.lifecycle.Observer
import com.beldera.app.AppApplication
import com.beldera.app.data.user.UserData
import com.beldera.app.net.BaseResp
import com.beldera.app.net.ParseBuilder
import com.beldera.app.utils.loadAvatar
import com.beldera.app.utils.toastShort
import com.beldera.app.utils.visible

interface OnUserInfoCallback {
    fun doGetMyUserInfoData(resp: BaseResp<UserData>)
}

fun userInfoObserver(onUserInfoCallback: OnUserInfoCallback) =
    Observer<BaseResp<UserData>> { onUserInfoCallback.doGetMyUserInfoData(it) }

/** The callback is the MineFragment these answers fill. */
fun userInfoSuccess(onUserInfoCallback: OnUserInfoCallback): ParseBuilder<UserData>.() -> Unit = {
    val fragment = onUserInfoCallback as MineFragment
    success { user ->
        with(fragment.dataBinding) {
            ivAvatar.loadAvatar(user.avatar)
            tvNickname.text = user.nickname
            tvUid.text = "ID:${user.uid}"
            tvCoin.text = user.coin
            tvMoney.text = user.money
            tvVip.text = if (user.movieLevel != 0) "VIP会员" else "普通用户"
            clMoney.visible()
            recyclerGame.visible()
        }
        // picList is cleared first so repeated responses do not pile up avatars, and a null avatar
        // leaves it empty.
        fragment.picList.clear()
        user.avatar?.let { fragment.picList.add(it) }
        AppApplication.userData = user
    }
    error { _, msg -> fragment.toastShort(msg) }
}

/**
 * The empty and success handlers show the same toast, so an update answered without data still
 * reports success.
 */
fun updateUserInfoSuccess(onUserInfoCallback: OnUserInfoCallback): ParseBuilder<Any>.() -> Unit = {
    val fragment = onUserInfoCallback as MineFragment
    empty { fragment.toastShort("修改成功") }
    success { fragment.toastShort("修改成功") }
    error { _, msg -> fragment.toastShort(msg) }
}
