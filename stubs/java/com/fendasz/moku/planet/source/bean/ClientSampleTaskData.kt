// Stand-in for the MoGu offerwall SDK's task beans.
package com.fendasz.moku.planet.source.bean

class TaskDataApplyRecord(val status: Int)

class ClientSampleTaskData(
    val taskDataId: Int, val showName: String?, val desc: String?, val showMoney: Double, val cybermoneyName: String?,
    val surplusNum: Int, val taskDataApplyRecord: TaskDataApplyRecord?, val icon: String? = null, val cpl: Int = 0,
    val easyTaskType: Int = 0, val easy: Boolean = false, val url: String? = null, val gateType: Int = 0, val taskType: Int = 0,
)

class ClientSampleTaskDataList(val list: List<ClientSampleTaskData>)
