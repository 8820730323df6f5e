/*
 * A WebActivity whose initExtras sets pageTitle to "会员中心" and url to BaseUrls.BASE_HUIYUAN_URL;
 * start launches it from any Context.
 */
package com.beldera.app.v.mine.activity

import android.content.Context
import android.content.Intent
import com.beldera.app.BaseUrls
import com.beldera.app.v.common.activity.WebActivity

/**
 * 会员中心: the member H5 page.
 */
class VipCentreActivity : WebActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, VipCentreActivity::class.java))
        }
    }

    override fun initExtras() {
        pageTitle = "会员中心"
        url = BaseUrls.BASE_HUIYUAN_URL
    }
}
