// Stand-in for the Sigmob WindMill ad SDK entry point: nothing to set up.
package com.windmill.sdk

import android.content.Context

object WindMillAd {
    fun init(context: Context, appId: String) {}
}
