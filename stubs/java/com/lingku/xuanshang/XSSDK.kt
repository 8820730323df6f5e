// Stand-in for the XuanShang task SDK (com.lingku.xuanshang): no network; the page is a Toast.
package com.lingku.xuanshang

import android.app.Activity
import android.widget.Toast

object XSSDK {
    var userId: String? = null
        private set

    @JvmStatic fun init(appId: String, appSecret: String, userId: String) { this.userId = userId }

    @JvmStatic fun show(activity: Activity, oaid: String, path: String) {
        Toast.makeText(activity, if (userId == null) "SDK未初始化" else "悬赏任务：$path", Toast.LENGTH_SHORT).show()
    }
}
