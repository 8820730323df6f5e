package com.beldera.app.v.mine.pay

import android.app.Activity

/**
 * WeChat pay for the activity (app id BaseConstants.WECHAT_APP_ID); no payment is started from the app yet.
 */
class WXPayUtils(private val activity: Activity?)
