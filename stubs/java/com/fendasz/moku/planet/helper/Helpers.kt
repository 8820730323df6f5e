// Stand-in for the MoGu offerwall SDK's helpers: no network; tasks come from a small kept list, detail is a dialog.
package com.fendasz.moku.planet.helper

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.fendasz.moku.MoguID
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.entity.MokuOptions
import com.fendasz.moku.planet.entity.TaskDetail
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.fendasz.moku.planet.source.bean.TaskDataApplyRecord

object MokuHelper {
    var options: MokuOptions? = null
        private set

    @JvmStatic @Throws(MokuException::class)
    fun startSdk(context: Context, options: MokuOptions) {
        if (MoguID.getInstance().application == null) throw MokuException("MoguID未初始化")
        this.options = options
    }

    @JvmStatic @Throws(MokuException::class)
    fun startMokuDetailActivity(activity: Activity, taskDetail: TaskDetail) {
        if (options == null) throw MokuException("SDK未启动")
        val task = ApiDataHelper.tasks.find { it.taskDataId == taskDetail.taskDataId } ?: throw MokuException("任务不存在")
        AlertDialog.Builder(activity).setTitle(task.showName)
            .setMessage("${task.desc ?: ""}\n奖励 ${"%.2f".format(task.showMoney)}${task.cybermoneyName}，剩余${task.surplusNum}份")
            .setPositiveButton("知道了", null).show()
    }
}

class ApiDataHelper private constructor() {
    /** [page] starts at 1; [type] 0 = all, else only tasks of that taskType. Answers on the main thread. */
    @Throws(MokuException::class)
    fun getTaskList(context: Context, page: Int, pageSize: Int, type: Int, callback: ApiDataCallBack<ClientSampleTaskDataList>) {
        val started = MokuHelper.options != null
        val list = tasks.filter { type == 0 || it.taskType == type }.drop((page - 1).coerceAtLeast(0) * pageSize).take(pageSize)
        Handler(Looper.getMainLooper()).post {
            if (started) callback.success(0, ClientSampleTaskDataList(list)) else callback.error(-1, "SDK未启动")
        }
    }

    companion object {
        private val instance = ApiDataHelper()
        @JvmStatic fun getInstance(context: Context) = instance

        private val names = listOf("消消乐闯关", "答题赢现金", "种树领红包", "阅读小说30分钟", "注册新用户", "成语接龙", "农场养成",
            "短视频打卡", "王者冲关", "步步高升", "问卷调查", "天天钓鱼", "水果连连看", "签到七天", "麻将达人")
        private val statuses = listOf(null, 0, 1, -1, -2)
        internal val tasks = names.mapIndexed { i, n ->
            ClientSampleTaskData(1001 + i, n, if (i % 5 == 4) null else "完成「$n」任务即可领取奖励", 0.5 + i * 0.3, "元",
                50 - i * 3, statuses[i % 5]?.let(::TaskDataApplyRecord), cpl = i % 2, easyTaskType = i % 3, easy = i % 3 == 0,
                url = "https://task.example/moku/${1001 + i}", gateType = i % 2, taskType = 1 + i % 2)
        }
    }
}
