package com.beldera.app.data.task

/** 淘金任务; idJeType 1 棋牌, 2 捕鱼, 3 手游. */
data class TJTask(
    val idTask: Int,
    val logo: String?,
    val appName: String?,
    val label: String?,
    val goldFirst: String?,
    val unit: String?,
    val idJeType: Int
)
