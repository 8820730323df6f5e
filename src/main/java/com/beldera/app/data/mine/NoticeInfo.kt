package com.beldera.app.data.mine

/**
 * 公告内容
 */
data class NoticeInfo(
    val id: Long,
    val title: String,
    val content: String
)
