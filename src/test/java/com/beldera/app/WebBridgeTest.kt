/*
 * Calls the JavaScript bridge methods of the home WebFragment directly and checks their effects:
 * returned values, the clipboard, started activities, dialogs, toasts and the JavaScript run back
 * in the page. home must run first, since it launches MainActivity and waits for box config and
 * user data before storing the lone WebFragment in web. Calls that need the page's thread go
 * through fromPage, and lastJs reads the last script evaluated in the fragment's WebView.
 */
package com.beldera.app

import android.content.ClipboardManager
import android.content.Context
import android.webkit.WebView
import com.beldera.app.ad.AppAdConfig
import com.beldera.app.v.common.activity.WebActivity
import com.beldera.app.v.main.activity.MainActivity
import com.beldera.app.v.main.dialog.PlayerGroupDialog
import com.beldera.app.v.main.dialog.UnlockDialog
import com.beldera.app.v.main.fragment.WebFragment
import com.beldera.app.v.main.fragment.ad.KsDramaHomeFragment
import com.beldera.app.v.mine.activity.WithdrawActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread
import stub.backend.BackendServer

class WebBridgeTest : AppTest() {
    private lateinit var main: MainActivity
    private lateinit var web: WebFragment

    private fun home() {
        main = launch(MainActivity::class.java)
        waitUntil { AppAdConfig.boxConfig != null && AppApplication.userData != null }
        web = main.supportFragmentManager.fragments.single() as WebFragment
    }

    /** Calls the bridge as the web view does: on its own thread, which has no looper. */
    private fun <T> fromPage(call: () -> T): T {
        var result: Result<T>? = null
        // join blocks until the call is done; runCatching keeps any exception so that getOrThrow
        // rethrows it on the test thread instead of losing it on the worker.
        thread { result = runCatching(call) }.join()
        // Runs the work the call posted to the main looper before the caller asserts.
        idle()
        return result!!.getOrThrow()
    }

    private fun lastJs() = shadowOf(find(web.requireView(), WebView::class.java)!!).lastEvaluatedJavascript

    @Test
    fun bridgeMethodsAnswerAndOpenTheirPages() {
        home()
        val webView = find(web.requireView(), WebView::class.java)!!
        // getToken answers according to the page last started: "tk" on BASE_HOME_SIGN, and an
        // empty string on any other host.
        shadowOf(webView).webViewClient.onPageStarted(webView, BaseUrls.BASE_HOME_SIGN, null)
        assertEquals("tk", fromPage { web.getToken() })
        shadowOf(webView).webViewClient.onPageStarted(webView, "https://other.example/page", null)
        assertEquals("", fromPage { web.getToken() })
        assertEquals("6000", web.getCoinNum())
        // The bridge puts the URL on the clipboard as its first item.
        web.jsSaveUrl("https://x.example/a")
        val clip = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://x.example/a", clip.primaryClip!!.getItemAt(0).text)
        // gotoDrama switches the bottom tab; after idle, the only visible fragment is
        // KsDramaHomeFragment.
        web.gotoDrama()
        idle()
        assertTrue(main.supportFragmentManager.fragments.single { !it.isHidden } is KsDramaHomeFragment)
        web.gotoCash()
        assertEquals(0, next(WithdrawActivity::class.java).intent.getIntExtra("type", 0))
        // goWithdraw passes its argument as the intent's type extra; gotoCash gives 0.
        web.goWithdraw(1)
        assertEquals(1, next(WithdrawActivity::class.java).intent.getIntExtra("type", 0))
        web.goWeb("/pages/box/task")
        assertEquals("https://h5.example/box/#/pages/box/task", next(WebActivity::class.java).intent.getStringExtra("url"))
        web.goWechatHelp()
        assertEquals("在线客服", next(WebActivity::class.java).intent.getStringExtra("title"))
        web.goPlayerGroup()
        idle()
        assertTrue(dialog() is PlayerGroupDialog)
        // A package that is not installed gives -1; jsOpen on it shows the cannot-open toast, and
        // it is called through fromPage as the page would call it.
        assertEquals(-1, web.jsPackageNameGetAppCode("com.not.installed"))
        fromPage { web.jsOpen("com.not.installed") }
        assertEquals("无法打开应用，该应用可能未安装", toast())
        assertTrue(web.getBarHeight().toInt() >= 0)
        // A value posted on notifyEcpm reaches the page as updateGoldCoins with that value quoted.
        LiveEventBus.get<String>("notifyEcpm").post("88")
        idle()
        assertEquals("updateGoldCoins('88')", lastJs())
    }

    @Test
    fun rewardAdFromH5ReportsBackAdAndADisabledAdStartsNothing() {
        home()
        // From the page, gotoSeeAd shows UnlockDialog; tapping ivOpen starts the reward screen,
        // which runAd plays to its end.
        fromPage { web.gotoSeeAd() }
        val unlock = dialog() as UnlockDialog
        click(unlock.dataBinding.ivOpen)
        val result = runAd(main)
        assertEquals(1001, result.code)
        assertEquals("120", result.data!!.getStringExtra("ecpm"))
        // After the reward, the page is told with backAD(), and the backend holds exactly one
        // order, with signType "1".
        assertEquals("backAD()", lastJs())
        assertEquals("1", BackendServer.state.orders.values.single().signType)

        fromPage { web.gotoSeeTaskAd("7") }
        click((dialog() as UnlockDialog).dataBinding.ivOpen)
        // nextStartedActivityForResult removes the intent it returns, so the later null check sees
        // only what starts after this point.
        assertEquals("7", shadowOf(main).nextStartedActivityForResult.intent.getStringExtra("task_id"))

        BackendServer.state.boxConfig.rewardAdSwitch = 0
        // BoxConfig is copied with the switch off, so both the backend and the config the app
        // already holds say 0; the dialog then starts nothing.
        AppAdConfig.boxConfig = AppAdConfig.boxConfig!!.copy(rewardAdSwitch = 0)
        web.showAdForH5()
        idle()
        click((dialog() as UnlockDialog).dataBinding.ivOpen)
        assertNull(shadowOf(main).nextStartedActivityForResult)
    }

    @Test
    fun interstitialLoadsOnResumeAndShowsWhenTheSwitchAllows() {
        home()
        // With no ad held, showInterstitialAd creates one and shows it while
        // signInInterstitialAdSwitch allows.
        web.mInterstitialAd = null
        web.showInterstitialAd()
        assertTrue(web.mInterstitialAd!!.isShow)
        web.mInterstitialAd = null
        AppAdConfig.boxConfig = AppAdConfig.boxConfig!!.copy(signInInterstitialAdSwitch = 0)
        web.showInterstitialAd()
        // With the switch at 0, no ad object is made at all.
        assertNull(web.mInterstitialAd)
        web.onResume()
        // onResume loads an interstitial but leaves it unshown.
        assertFalse(web.mInterstitialAd!!.isShow)
    }
}
