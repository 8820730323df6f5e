// Stand-in for the Sigmob common utils: hands back the context's own package manager.
package com.czhj.sdk.common.utils

import android.content.Context
import android.content.pm.PackageManager

object AppPackageUtil {
    fun getPackageManager(context: Context?): PackageManager = requireNotNull(context).packageManager
}
