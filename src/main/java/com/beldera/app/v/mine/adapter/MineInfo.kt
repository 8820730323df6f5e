/*
 * Holds one row's data for MineInfoAdapter; content and contentRight stay mutable after creation.
 */
package com.beldera.app.v.mine.adapter

import com.beldera.app.R

data class MineInfo(
    var content: String,
    val hint: String = "",
    var contentRight: String = "",
    val icon: Int = 0,
    val contentColor: Int = R.color.black
)
