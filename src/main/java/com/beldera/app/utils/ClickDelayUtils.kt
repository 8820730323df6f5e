package com.beldera.app.utils

import android.view.View

/**
 * Clicks closer than DELAY ms to the last accepted one are dropped.
 */
object ClickDelayUtils {
    private const val DELAY = 500L
    private var lastClick = 0L

    fun View.doClickDelay(block: () -> Unit) {
        setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastClick >= DELAY) {
                lastClick = now
                block()
            }
        }
    }

    @JvmName("doClickDelayOn")
    fun doClickDelay(view: View, block: () -> Unit) = view.doClickDelay(block)
}
