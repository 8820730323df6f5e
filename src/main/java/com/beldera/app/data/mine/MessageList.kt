package com.beldera.app.data.mine

import com.google.gson.annotations.SerializedName

/**
 *  消息列表
 */
data class MessageList(
    @SerializedName("page_list")
    val list: MutableList<MessageInfo>,
    val total: Int,
)
