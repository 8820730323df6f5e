/*
 * Starts DPSdk, and builds draw widgets only once it has started.
 */
package com.beldera.app.csj

import android.content.Context
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPWidget
import com.jeremyliao.liveeventbus.LiveEventBus

object VideoHolder {
    fun isStartSuccess() = DPSdk.isStartSuccess()

    /** Announces a successful start on the "dpSdkInitSuccess" bus. */
    fun init(context: Context) {
        DPSdk.init(context)
        DPSdk.start { if (it) LiveEventBus.get<Unit>("dpSdkInitSuccess").post(Unit) }
    }

    /**
     * Returns null before a successful start; a caller can wait for the bus event and try again.
     */
    fun buildDrawWidget(params: DPWidgetDrawParams): IDPWidget? =
        if (isStartSuccess()) DPSdk.factory().createDraw(params) else null
}
