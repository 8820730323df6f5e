package com.beldera.app.data.user

/**
 * 用户信息; movieLevel 0 is a user without VIP.
 */
data class UserData(
    val uid: Long = 0,
    val nickname: String? = null,
    val avatar: String? = null,
    val phone: String? = null,
    val coin: String? = null,
    val money: String? = null,
    val movieLevel: Int = 0
)

/** 登录结果 */
data class LoginInfo(val token: String, val userId: Long)
