/*
 * Handles a failed order eCPM request for ShowADActivity: the first failure asks once more behind
 * a loading dialog, and a later failure shows the error message and finishes the ad flow.
 */
package com.beldera.app.v.main.activity

import com.beldera.app.utils.toastShort

internal class ShowADActivityErrorLambda(private val activity: ShowADActivity) :
    Function2<Int, String, Unit> {
    override fun invoke(code: Int, errorMsg: String) {
        if(!activity.isRetryGetEcpm){
            activity.showLoadingDialog("领取奖励中")
            activity.isRetryGetEcpm = true
            // A missing order number is sent as an empty string rather than skipping the request.
            activity.mineViewModel.getOrderEcpm(activity.orderInfo?.order_no ?: "")
            return
        }
        activity.toastShort(errorMsg)
        activity.adFinish()
    }
}
