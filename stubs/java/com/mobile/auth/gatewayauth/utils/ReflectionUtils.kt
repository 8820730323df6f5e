// Stand-in for the number-auth SDK's ReflectionUtils: the current Application via ActivityThread.
package com.mobile.auth.gatewayauth.utils

import android.annotation.SuppressLint
import android.app.Application

object ReflectionUtils {
    @JvmStatic @SuppressLint("PrivateApi")
    fun getApplication(): Application =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
}
