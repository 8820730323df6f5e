package com.beldera.app.v.common.activity

import android.content.Context
import android.content.Intent

/**
 * 协议页面 (user agreement, privacy policy).
 */
class ProtocolActivity : WebActivity() {
    companion object {
        fun start(context: Context, title: String, url: String) {
            context.startActivity(Intent(context, ProtocolActivity::class.java).putExtra("title", title).putExtra("url", url))
        }
    }
}
