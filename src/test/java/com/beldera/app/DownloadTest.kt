/*
 * Exercises the game download dialog that WebFragment.jsDownload opens, serving files from a local
 * HttpServer on a free port. /game.apk returns 200,000 known bytes and /missing.apk returns a 404.
 * The tests check the saved file byte for byte and the retry label after a failure. They also
 * check that an empty URL leaves the button at "立即下载".
 */
package com.beldera.app

import android.Manifest
import com.sun.net.httpserver.HttpServer
import com.beldera.app.v.main.activity.MainActivity
import com.beldera.app.v.main.dialog.GameDownloadDialog
import com.beldera.app.v.main.fragment.WebFragment
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress

class DownloadTest : AppTest() {
    /**
     * Bytes follow it.toByte(), so any truncation or reordering shows up in the array comparison.
     */
    private val apk = ByteArray(200_000) { it.toByte() }
    private val files = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/game.apk") { it.sendResponseHeaders(200, apk.size.toLong()); it.responseBody.use { out -> out.write(apk) } }
        createContext("/missing.apk") { it.sendResponseHeaders(404, -1); it.close() }
        start()
    }

    @After
    fun stopFiles() = files.stop(0)

    private fun download(path: String): GameDownloadDialog {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val main = launch(MainActivity::class.java)
        val web = main.supportFragmentManager.fragments.single() as WebFragment
        // An empty path passes an empty URL rather than the server address.
        web.jsDownload(if (path.isEmpty()) "" else "http://127.0.0.1:${files.address.port}$path", "开心消消乐", null)
        idle()
        val dialog = dialog() as GameDownloadDialog
        assertEquals("开心消消乐", dialog.dataBinding.tvAppName.text.toString())
        click(dialog.dataBinding.tvSure)
        return dialog
    }

    @Test
    fun aDownloadReportsProgressThenAsksToInstall() {
        val b = download("/game.apk").dataBinding
        waitUntil { b.tvSure.text == "立即安装" }
        assertEquals("100%", b.tvProgress.text.toString())
        assertArrayEquals(apk, File(AppApplication.instance.getDownloadFilePath("game")).readBytes())
        // After saving, the next started activity is the unknown-app-sources settings screen.
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun aFailedDownloadOffersRetryAndAnEmptyUrlDoesNothing() {
        val failed = download("/missing.apk").dataBinding
        waitUntil { failed.tvSure.text == "重新下载" }
        assertEquals("立即下载", download("").dataBinding.tvSure.text.toString())
    }
}
