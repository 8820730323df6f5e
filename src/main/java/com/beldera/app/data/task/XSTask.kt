package com.beldera.app.data.task

/** 悬赏任务; surplus is the number of places left. */
data class XSTask(
    val taskId: Int,
    val icon: String?,
    val title: String?,
    val desc: String?,
    val reward: String?,
    val surplus: Int
)
