/*
 * Pairs a numeric id with a money value kept as text.
 */
package com.beldera.app.data.mine

data class MoneyInfo(
    val id: Long,
    val value: String
)
