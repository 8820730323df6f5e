/*
 * Handles an order eCPM result for ShowADActivity: a zero value triggers one repeat request behind
 * a loading dialog, and anything else is stored as text before the ad flow finishes.
 */
package com.beldera.app.v.main.activity

import com.beldera.app.data.mine.OrderEcpm

internal class ShowADActivityEcpmLambda(private val activity: ShowADActivity) :
    Function1<OrderEcpm, Unit> {
    override fun invoke(orderEcpm: OrderEcpm) {
        if(orderEcpm.ecpm == 0 && !activity.isRetryGetEcpm){
            activity.showLoadingDialog("领取奖励中")
            // Set before asking again so that a second zero result finishes the flow instead of
            // repeating the request without end.
            activity.isRetryGetEcpm = true
            activity.mineViewModel.getOrderEcpm(activity.orderInfo?.order_no ?: "")
            return
        }
        activity.ecpm = orderEcpm.ecpm.toString()
        activity.adFinish()
    }
}
