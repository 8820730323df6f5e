// Stand-in for the MoGu offerwall SDK's phone info helper: apps may not read an IMEI, so it is empty.
package com.fendasz.moku.planet.utils

import android.content.Context

class PhoneInfoUtils private constructor() {
    fun getPhoneImeiNum(context: Context) = ""

    companion object {
        private val instance = PhoneInfoUtils()
        @JvmStatic fun getInstance() = instance
    }
}
