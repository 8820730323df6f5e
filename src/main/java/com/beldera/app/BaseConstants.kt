/*
 * Holds the WeChat app id as a compile-time constant.
 */
package com.beldera.app

object BaseConstants {
    /** 微信AppID  */
    const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"
}
