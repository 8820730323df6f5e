/*
 * Gives splash ad callbacks empty defaults so subclasses override only the events they need.
 */
package com.beldera.app.ad.impl

import com.beldera.app.ad.SplashAdListener
import com.jeremyliao.liveeventbus.LiveEventBus

open class SplashAdListenerImpl : SplashAdListener {
    override fun onAdClick() {}

    override fun onAdShow() {}

    override fun onAdClose() {}

    override fun onAdLoadFail() {}

    override fun onAdLoadSuccess() {}

    /**
     * Posts the eCPM string under the same "ecpmRecord" key the banner listener uses.
     */
    override fun onEcpmRecord(ecpmRecord: String) {
        LiveEventBus.get<String>("ecpmRecord").post(ecpmRecord)
    }
}
