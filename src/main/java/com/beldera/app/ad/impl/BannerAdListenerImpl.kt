/*
 * Gives banner ad callbacks empty defaults so subclasses override only the events they need.
 */
package com.beldera.app.ad.impl

import com.beldera.app.ad.BannerAdListener
import com.jeremyliao.liveeventbus.LiveEventBus

open class BannerAdListenerImpl : BannerAdListener {
    override fun onAdClick() {}

    override fun onAdShow() {}

    override fun onAdClose() {}

    override fun onAdLoadFail() {}

    override fun onAdLoadSuccess() {}

    /**
     * Forwards the eCPM string to any observer of the "ecpmRecord" event-bus key.
     */
    override fun onEcpmRecord(ecpmRecord: String) {
        LiveEventBus.get<String>("ecpmRecord").post(ecpmRecord)
    }
}
