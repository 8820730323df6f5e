package com.beldera.app.utils.task

import android.content.Context
import com.blankj.utilcode.util.EncryptUtils
import java.net.URLEncoder

/** Host of the TaoJin/XuanShang task APIs; the setting "beldera.task_url" points it elsewhere (runs and tests). */
internal val taskHost: String get() = System.getProperty("beldera.task_url") ?: "https://task-host.example/"

/** `<host><path>?appid&oaid&time&userid&sign`, sign = md5 hex of the sorted `k=v` joined by `&`, then appKey. */
internal fun signedUrl(path: String, userId: String, oaid: String, appId: String, appKey: String): String {
    val params = sortedMapOf(
        "appid" to appId, "userid" to userId, "oaid" to oaid,
        "time" to (System.currentTimeMillis() / 1000).toString()
    )
    val sign = EncryptUtils.encryptMD5ToString(params.entries.joinToString("&") { "${it.key}=${it.value}" } + appKey)
    return taskHost + path + "?" +
        params.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" } + "&sign=" + sign.lowercase()
}

object TJSignUtil {
    fun buildUrl(context: Context, userId: String, oaid: String, appId: String, appKey: String) =
        signedUrl("tj/token", userId, oaid, appId, appKey)
}
