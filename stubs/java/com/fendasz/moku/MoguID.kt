// Stand-in for the MoGu offerwall SDK's device-id entry (com.fendasz.moku.MoguID): remembers that init ran.
package com.fendasz.moku

import android.app.Application

class MoguID private constructor() {
    internal var application: Application? = null

    fun init(app: Application) { application = app }

    companion object {
        private val instance = MoguID()
        @JvmStatic fun getInstance() = instance
    }
}
