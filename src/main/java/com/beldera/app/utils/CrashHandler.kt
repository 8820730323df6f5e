/*
 * Installs a process-wide handler that saves each crash's stack trace to a file before passing the
 * crash on.
 */
package com.beldera.app.utils

import android.content.Context
import java.io.File

/**
 * Writes each uncaught exception to <files>/crash/crash_<time>.log, then hands it to the previous handler.
 */
object CrashHandler {
    fun register(context: Context) {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        val dir = File(context.filesDir, "crash")
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            runCatching {
                dir.mkdirs()
                File(dir, "crash_${System.currentTimeMillis()}.log").writeText(throwable.stackTraceToString())
            }
            previous?.uncaughtException(thread, throwable)
        }
    }
}
