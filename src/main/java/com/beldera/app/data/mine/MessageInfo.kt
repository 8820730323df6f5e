package com.beldera.app.data.mine

import com.google.gson.annotations.SerializedName

/**
 * 消息信息
 */
data class MessageInfo(
    @SerializedName("ad_id")
    val adId: String,
    @SerializedName("box_id")
    val boxId: Int,
    @SerializedName("chat_content")
    val chatContent: String,
    val icon: String,
    val id: Int,
    val nickname: String,//用户名称
    val sort: Int,
    val type: Int,
    @SerializedName("type_text")
    val typeText: String,

    var state: Boolean = false
)
