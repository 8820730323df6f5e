package com.beldera.app.utils.task

import android.content.Context

object XSSignUtil {
    fun buildUrl(context: Context, userId: String, oaid: String, appId: String, appKey: String) =
        signedUrl("xs/token", userId, oaid, appId, appKey)
}
