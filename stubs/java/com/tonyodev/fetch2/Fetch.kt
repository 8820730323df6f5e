// Stand-in for the Fetch download manager (com.tonyodev.fetch2): real downloads with OkHttp on a fixed pool, events on the main thread.
package com.tonyodev.fetch2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import okhttp3.Call
import okhttp3.OkHttpClient
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class FetchConfiguration private constructor(val context: Context, val downloadConcurrentLimit: Int) {
    class Builder(private val context: Context) {
        private var limit = 1
        fun setDownloadConcurrentLimit(n: Int) = apply { limit = n }
        fun build() = FetchConfiguration(context.applicationContext ?: context, limit)
    }
}

/**
 * Only the url and target file are kept, while Fetch's Request also carries headers, priority and
 * a network type.
 */
open class Request(val url: String, val file: String) {
    val id: Int = url.hashCode() * 31 + file.hashCode()
}

/** progress: 0..100, or -1 while the size is unknown. */
class Download internal constructor(val request: Request, val progress: Int) {
    val id get() = request.id
    val url get() = request.url
    val file get() = request.file
}

enum class Error { REQUEST_ALREADY_EXIST, REQUEST_NOT_SUCCESSFUL, UNKNOWN_IO_EXCEPTION }

/**
 * Only these three events are ever sent, while Fetch's listener also has callbacks such as
 * onQueued, onStarted, onPaused and onCancelled.
 */
open class AbstractFetchListener {
    open fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {}
    open fun onError(download: Download, error: Error, throwable: Throwable?) {}
    open fun onCompleted(download: Download) {}
}

class Fetch private constructor(config: FetchConfiguration) {
    private val pool = ThreadPoolExecutor(config.downloadConcurrentLimit, config.downloadConcurrentLimit, 30, TimeUnit.SECONDS, LinkedBlockingQueue())
        .apply { allowCoreThreadTimeOut(true) }
    private val main = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArrayList<AbstractFetchListener>()
    /**
     * Downloads are tracked only in this in-memory map, whereas Fetch records them in a database
     * that persists across restarts.
     */
    private val active = ConcurrentHashMap<Int, Task>()

    fun addListener(listener: AbstractFetchListener) = apply { listeners.add(listener) }

    /** [func] gets the queued request, [func2] an error (both on the main thread). */
    fun enqueue(request: Request, func: ((Request) -> Unit)? = null, func2: ((Error) -> Unit)? = null) = apply {
        val task = Task(request)
        if (active.putIfAbsent(request.id, task) != null) main.post { func2?.invoke(Error.REQUEST_ALREADY_EXIST) }
        else { main.post { func?.invoke(request) }; pool.execute(task) }
    }

    /** Stops the download; no further events are reported for it. The partial file stays. */
    fun cancel(id: Int) = apply { active.remove(id)?.run { cancelled = true; call?.cancel() } }

    /** Stops every download and drops the listeners; the instance is not used again. */
    fun close() {
        listeners.clear()
        active.keys.forEach { cancel(it) }
        pool.shutdown()
    }

    private inner class Task(val r: Request) : Runnable {
        @Volatile var cancelled = false
        @Volatile var call: Call? = null

        private fun report(block: AbstractFetchListener.() -> Unit) = main.post { if (!cancelled) listeners.forEach(block) }

        override fun run() {
            var done = 0L
            var total = -1L
            try {
                if (cancelled) return
                // Each run requests the whole file with no range header and rewrites it from the
                // start, unlike Fetch, which can resume a partial download.
                val c = client.newCall(okhttp3.Request.Builder().url(r.url).build()).also { call = it }
                if (cancelled) c.cancel()
                c.execute().use { resp ->
                    if (!resp.isSuccessful) return fail(Error.REQUEST_NOT_SUCCESSFUL, IOException("HTTP ${resp.code}"), -1)
                    val body = resp.body!!
                    total = body.contentLength()
                    val f = File(r.file).apply { absoluteFile.parentFile?.mkdirs() }
                    val start = SystemClock.elapsedRealtime()
                    var last = -2
                    body.byteStream().use { inp ->
                        f.outputStream().use { out ->
                            val buf = ByteArray(16 * 1024)
                            while (true) {
                                val n = inp.read(buf)
                                if (n < 0) break
                                out.write(buf, 0, n)
                                done += n
                                val p = percent(done, total)
                                if (p == last) continue
                                last = p
                                val bps = done * 1000 / maxOf(1L, SystemClock.elapsedRealtime() - start)
                                val eta = if (total > 0 && bps > 0) (total - done) * 1000 / bps else -1
                                val d = Download(r, p)
                                report { onProgress(d, eta, bps) }
                            }
                        }
                    }
                    val d = Download(r, 100)
                    finish { onCompleted(d) }
                }
            } catch (e: Exception) {
                fail(Error.UNKNOWN_IO_EXCEPTION, e, percent(done, total))
            }
        }

        private fun percent(done: Long, total: Long) = if (total > 0) (done * 100 / total).toInt() else -1

        private fun fail(error: Error, t: Throwable, progress: Int) {
            val d = Download(r, progress)
            finish { onError(d, error, t) }
        }

        private fun finish(block: AbstractFetchListener.() -> Unit) {
            active.remove(r.id, this)
            report(block)
        }
    }

    companion object Impl {
        private val client by lazy { OkHttpClient() }
        @JvmStatic fun getInstance(fetchConfiguration: FetchConfiguration) = Fetch(fetchConfiguration)
    }
}
