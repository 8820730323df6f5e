// Stand-in for the TaoJin task SDK (com.fc.tjcpl.sdk): no network; the task detail is a Toast.
package com.fc.tjcpl.sdk

import android.app.Activity
import android.widget.Toast

object TJSDK {
    var userId: String? = null
        private set

    /**
     * Ignores appId and appKey, which the real SDK uses.
     */
    @JvmStatic fun init(appId: String, appKey: String, userId: String) { this.userId = userId }

    @JvmStatic fun showDetail(activity: Activity, taskId: Int, oaid: String) {
        Toast.makeText(activity, if (userId == null) "SDK未初始化" else "任务详情 #$taskId", Toast.LENGTH_SHORT).show()
    }
}
