package com.beldera.app.v.main.adapter

data class ActionInfo(val icon: Int, val text: String)
