/*
 * Checks app start-up in three parts. First, the ad SDK reports itself initialised, and an
 * uncaught exception leaves a file under filesDir/crash. Second, a stored token skips the login
 * screen and goes into MainActivity, whose nine tabs all build. Third, the login form registers an
 * unknown account but refuses a wrong or too-short password. The login test blanks key_token so
 * the login screen stays open, while the second test keeps the stored token.
 */
package com.beldera.app

import android.webkit.WebView
import com.blankj.utilcode.util.SPUtils
import com.beldera.app.ad.AppAdConfig
import com.beldera.app.v.login.activity.LoginAccountActivity
import com.beldera.app.v.main.activity.MainActivity
import com.beldera.app.v.main.fragment.WebFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import com.bytedance.sdk.openadsdk.TTAdSdk
import java.io.File
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer

class StartTest : AppTest() {

    @Test
    fun appStartInitsTheAdSdkAndKeepsCrashLogs() {
        assertTrue(TTAdSdk.isInitSuccess())
        // runCatching keeps the test alive whatever the handler does after handling; only a
        // written crash file containing the message is checked.
        runCatching { Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), RuntimeException("boom")) }
        assertTrue(File(app.filesDir, "crash").listFiles()!!.any { "boom" in it.readText() })
    }

    @Test
    fun storedTokenGoesStraightToMainWithEveryTabAndTheHomePage() {
        // key_token is not blanked here, so the stored token ("tk" in the home URL below) makes
        // the login screen finish at once.
        val login = launch(LoginAccountActivity::class.java)
        assertTrue(login.isFinishing)
        val main = next(MainActivity::class.java)
        waitUntil { AppAdConfig.boxConfig != null && AppApplication.userData?.uid == 10001L }
        // Before any tab is chosen, the home WebFragment is the only fragment.
        val web = main.supportFragmentManager.fragments.single() as WebFragment
        val webView = find(web.requireView(), WebView::class.java)!!
        assertEquals(BaseUrls.BASE_H5_URL + "/pages/index/new_index?token=tk", shadowOf(webView).lastLoadedUrl)
        // Walking from tab 8 down to 0 adds each tab's fragment once, nine in all, and leaves tab
        // 0, the WebFragment, as the only one not hidden.
        for (tab in 8 downTo 0) main.showBottomTab(tab)
        idle()
        val fragments = main.supportFragmentManager.fragments
        assertEquals(9, fragments.size)
        assertTrue(fragments.all { it.isAdded && it.view != null })
        assertEquals(listOf(web), fragments.filter { !it.isHidden })
    }

    @Test
    fun loginRegistersANewAccountAndRefusesAWrongPassword() {
        SPUtils.getInstance().put("key_token", "")
        val login = launch(LoginAccountActivity::class.java)
        login.dataBinding.etAccount.setText("newbie")
        login.dataBinding.etPassword.setText("123456")
        click(login.dataBinding.tvLogin)
        // Account "newbie" is unknown to BackendServer, so logging in creates it; the saved token,
        // user id and login_type 0 are then checked against the backend's records.
        waitUntil { login.isFinishing }
        val token = SPUtils.getInstance().getString("key_token")
        assertEquals("newbie", BackendServer.state.tokens[token]!!.account)
        assertEquals(BackendServer.state.users["newbie"]!!.uid, SPUtils.getInstance().getLong("key_userId"))
        assertEquals(0, SPUtils.getInstance().getInt("login_type", -1))
        next(MainActivity::class.java)

        SPUtils.getInstance().put("key_token", "")
        val again = launch(LoginAccountActivity::class.java)
        again.dataBinding.etAccount.setText("tester")
        again.dataBinding.etPassword.setText("wrong-pw")
        click(again.dataBinding.tvLogin)
        // Waits for the backend's wrong-password toast, and the screen must stay open.
        waitUntil { toast() == "账号或密码错误" }
        assertFalse(again.isFinishing)
        // This password has five characters; the toast is read right after the click with no wait,
        // and it must be the app's R.string.login_input_psw message.
        again.dataBinding.etPassword.setText("12345")
        click(again.dataBinding.tvLogin)
        assertEquals(again.getString(R.string.login_input_psw), toast())
    }
}
