/*
 * Debounces clicks per view, keeping each view's last accepted time in one shared map.
 */
package com.beldera.app.utils

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

/**
 * A click on a view closer than DELAY ms to its last accepted click is dropped.
 */
object ClickDelayUtils {
    private const val DELAY = 500L
    private val lastClicks = WeakHashMap<View, Long>()

    fun View.doClickDelay(block: () -> Unit) {
        setOnClickListener {
            val now = SystemClock.uptimeMillis()
            val last = lastClicks[this]
            // With clicks at 0, 300 and 600 ms, the 300 click is dropped and the 600 click runs,
            // since it is measured from 0.
            if (last == null || now - last >= DELAY) {
                lastClicks[this] = now
                block()
            }
        }
    }

    @JvmName("doClickDelayOn")
    fun doClickDelay(view: View, block: () -> Unit) = view.doClickDelay(block)
}
