/*
 * Holds an order number, priority, user id, and the reward-ad app id with its ad ids.
 */
package com.beldera.app.data.mine

data class OrderInfo(
    val order_no: String,
    val priority: String,
    val sigmob_app_id: String,
    val sigmob_reward_ad_id: List<String>,
    val user_id: Int
)
