/*
 * Runs ShowADActivity, the reward-ad screen, and checks the result it finishes with against the
 * orders and eCPM that BackendServer holds. showAd opens the screen with the extra "0" and returns
 * only once the screen is finishing, so each test reads shadowOf results after the screen has
 * ended. BackendServer.state, AppAdConfig.boxConfig and the static switches on TTRewardVideoAd are
 * shared by every test. config therefore resets the ad ids first, and any test that flips a switch
 * puts it back in a finally block.
 */
package com.beldera.app

import android.app.Activity
import android.widget.FrameLayout
import com.beldera.app.ad.AppAdConfig
import com.beldera.app.ad.MobSdk
import com.beldera.app.ad.impl.SplashAdListenerImpl
import com.beldera.app.data.mine.BoxConfig
import com.beldera.app.v.main.activity.ShowADActivity
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer

class RewardAdTest : AppTest() {

    @Before
    fun config() {
        AppAdConfig.boxConfig = BoxConfig(groMobRewardAdId = "1003", ksRewardAdId = "1004")
    }

    private fun showAd(): ShowADActivity {
        val ad = launch(ShowADActivity::class.java, ShowADActivity.createIntent(RuntimeEnvironment.getApplication(), "0"))
        // Blocks until the screen ends itself; callers read its result code and intent only after
        // that point.
        waitUntil { ad.isFinishing }
        return ad
    }

    @Test
    fun eachNetworkOfTheOrderPriorityRewardsWithTheOrderEcpm() {
        // Each value becomes the backend's priority; "none,ksmob" lists two entries and must still
        // end in a reward just like the single networks do.
        for (network in listOf("gromob", "sigmob", "ksmob", "none,ksmob")) {
            BackendServer.state.priority = network
            val ad = showAd()
            // Taken as the order this pass created, since each pass runs showAd once and adds to
            // the same orders map.
            val order = BackendServer.state.orders.values.last()
            assertEquals(order.orderNo, ad.orderInfo!!.order_no)
            // 1001 is the code every rewarded pass finishes with, whatever network served the ad.
            assertEquals(1001, shadowOf(ad).resultCode)
            assertEquals("120", shadowOf(ad).resultIntent.getStringExtra("ecpm"))
        }
    }

    @Test
    fun noRewardGivesNoResult() {
        // With the video not watched to the end no reward is granted, so the screen ends as
        // RESULT_CANCELED.
        TTRewardVideoAd.watchToEnd = false
        try {
            assertEquals(Activity.RESULT_CANCELED, shadowOf(showAd()).resultCode)
        } finally {
            TTRewardVideoAd.watchToEnd = true
        }
    }

    @Test
    fun anAdThatFailsToPlayEndsTheScreenWithNoResult() {
        TTRewardVideoAd.playable = false
        try {
            assertEquals(Activity.RESULT_CANCELED, shadowOf(showAd()).resultCode)
            assertEquals("广告加载失败", toast())
        } finally {
            TTRewardVideoAd.playable = true
        }
    }

    @Test
    fun aZeroOrFailedEcpmIsAskedOnceMoreThenTheScreenEnds() {
        // A zero eCPM from the backend makes the screen ask again (isRetryGetEcpm) and still
        // report "0".
        BackendServer.state.defaultEcpm = 0
        val zero = showAd()
        assertTrue(zero.isRetryGetEcpm)
        assertEquals("0", shadowOf(zero).resultIntent.getStringExtra("ecpm"))

        // The order is answered while the app is held; the order is gone before the app asks its eCPM.
        val ad = synchronized(BackendServer) {
            launch(ShowADActivity::class.java, ShowADActivity.createIntent(RuntimeEnvironment.getApplication(), "0"))
        }
        // Polls every 5 ms until this launch has added its order next to the one left by the zero
        // run, then removes both so the eCPM request finds none.
        while (BackendServer.state.orders.size < 2) Thread.sleep(5)
        BackendServer.state.orders.clear()
        waitUntil { ad.isFinishing }
        assertTrue(ad.isRetryGetEcpm)
        assertEquals("订单不存在", toast())
        // A missing order shows its toast, yet the screen still ends with the reward code 1001.
        assertEquals(1001, shadowOf(ad).resultCode)
    }

    @Test
    fun bannerAndSplashEcpmReachTheBusAndRewardDoesNot() {
        val seen = mutableListOf<String>()
        // Registered before any ad runs, so it collects every ecpmRecord post made during this
        // test.
        LiveEventBus.get<String>("ecpmRecord").observeForever { seen += it }
        assertEquals(1001, shadowOf(showAd()).resultCode)
        MobSdk.getInstance().loadBannerAd(host(), "2001", FrameLayout(app))
        SplashAdListenerImpl().onEcpmRecord("2")
        // Lets the posted bus values reach the observer; the expected two come from the banner
        // load (a positive eCPM) and the splash listener ("2"), in that order, while the reward
        // run added none.
        idle()
        assertEquals(2, seen.size)
        assertTrue(seen[0].toInt() > 0)
        assertEquals("2", seen[1])
    }
}
