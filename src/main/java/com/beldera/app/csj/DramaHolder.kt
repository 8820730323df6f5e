/*
 * Initialises and then starts the drama SDK; the start result is only logged, and logout passes
 * straight to DJXSdk.
 */
package com.beldera.app.csj

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.bytedance.sdk.djx.DJXSdk

/**
 * Starts the drama SDK; the result is known when start returns.
 */
object DramaHolder {
    fun start(context: Context) {
        DJXSdk.init(context)
        DJXSdk.start { LogUtils.d("drama sdk started: $it") }
    }

    fun logout() = DJXSdk.logout()
}
