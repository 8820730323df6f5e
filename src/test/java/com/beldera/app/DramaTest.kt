/*
 * Tests the drama detail screen's episode locking, the history and favourites lists, and drama
 * search. The @Before step starts DramaHolder and NovHolder, logs DramaHolder out, and takes the
 * first favourite drama from DJXSdk at index 1. Moving past the free episodes shows a
 * GroupPacketDialog, and either of its buttons leads to a reward ad. A finished ad (code 1001)
 * unlocks the episode and shows a RedPacketDialog. VIP users skip the ad, and a blocked device or
 * an unfinished ad leaves the episode locked.
 */
package com.beldera.app

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beldera.app.csj.DramaHolder
import com.beldera.app.csj.NovHolder
import com.beldera.app.v.main.activity.DramaDetailActivity
import com.beldera.app.v.main.activity.NovelDetailActivity
import com.beldera.app.v.main.dialog.GroupPacketDialog
import com.beldera.app.v.main.dialog.RedPacketDialog
import com.beldera.app.v.main.dialog.SpeedDialog
import com.beldera.app.v.mine.activity.ContentListActivity
import com.beldera.app.v.mine.activity.DramaSearchActivity
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer

class DramaTest : AppTest() {
    private lateinit var drama: DJXDrama

    @Before
    fun sdk() {
        DramaHolder.start(app)
        DramaHolder.logout()
        NovHolder.start {}
        DJXSdk.service().getFavorList(1, 1, object : IDJXService.IDJXCallback<List<DJXDrama>> {
            // Tests read drama right away, so this lateinit field must be set by the time
            // getFavorList returns.
            override fun onSuccess(data: List<DJXDrama>, others: DJXOthers) { drama = data[0].apply { index = 1 } }
            override fun onError(error: DJXError) {}
        })
    }

    private fun open(): DramaDetailActivity {
        DramaDetailActivity.start(app, drama, DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT)
        val activity = next(DramaDetailActivity::class.java)
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.fl_container)?.view != null && AppApplication.userData != null }
        return activity
    }

    /**
     * The lookup text is built from drama.index, so an assertion such as episode() == "第5集" holds
     * only while drama.index is 5.
     */
    private fun Activity.episode() = (text(window.decorView, "第${drama.index}集") as TextView).text.toString()

    private fun Activity.toEpisode(n: Int) {
        // Clicks "下一集" n minus the current index times, so going from 1 to 6 takes five clicks; a
        // locked episode stops the advance, and toEpisode(6) then leaves episode 5.
        repeat(n - drama.index) { click(text(window.decorView, "下一集")!!) }
    }

    private fun interstitial(activity: DramaDetailActivity) =
        DramaDetailActivity::class.java.getDeclaredField("mInterstitialAd").apply { isAccessible = true }
            .get(activity) as com.beldera.app.ad.info.InterstitialAd<*>

    @Test
    fun anEpisodePastTheFreeOnesUnlocksAfterTheRewardAd() {
        val activity = open()
        activity.toEpisode(6)
        assertEquals("第5集", activity.episode())
        click((dialog() as GroupPacketDialog).dataBinding.tvMainBtn)
        // The ad starts after the button click without blocking it, so the test waits for the
        // for-result start before running it.
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        assertEquals(1001, runAd(activity).code)
        assertEquals("第6集", activity.episode())
        val redPacket = dialog() as RedPacketDialog
        assertEquals("120", redPacket.dataBinding.tvTitle.text)
        val shown = interstitial(activity)
        click(redPacket.dataBinding.tvMainBtn)
        assertTrue(shown.isShow)
        // After closing the red packet, the field holds a different interstitial instance from the
        // one shown.
        assertNotSame(shown, interstitial(activity))

        click(activity.findViewById<ImageView>(R.id.djx_drama_detail_speed))
        click(text((dialog() as SpeedDialog).dataBinding.root, "1.5X")!!)
        assertNotNull(text(activity.window.decorView, "1.5x"))
    }

    @Test
    fun vipUnlocksWithoutAnAd() {
        BackendServer.state.users["tester"]!!.movieLevel = 1
        val activity = open()
        activity.toEpisode(6)
        assertEquals("第6集", activity.episode())
        // On the VIP path no dialog is shown at all.
        assertNull(dialog())
    }

    @Test
    fun aFailedCheckOrNoRewardLeavesItLockedAndClosingStillConfirms() {
        // Adding the device OAID to the server's blocked list makes the unlock check fail with
        // "设备异常" before any ad starts.
        BackendServer.state.blockedDevices += DeviceIdentifier.getOAID(app)
        val activity = open()
        activity.toEpisode(6)
        click((dialog() as GroupPacketDialog).dataBinding.tvMainBtn)
        waitUntil { toast() == "设备异常" }
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertEquals("第5集", activity.episode())

        BackendServer.state.blockedDevices.clear()
        activity.toEpisode(6)
        // Even the close button leads to the reward ad.
        click((dialog() as GroupPacketDialog).dataBinding.ivClose)
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        // With watchToEnd false the ad ends unwatched; the finally block restores true so later
        // tests see a full watch.
        TTRewardVideoAd.watchToEnd = false
        try {
            assertEquals(Activity.RESULT_CANCELED, runAd(activity).code)
        } finally {
            TTRewardVideoAd.watchToEnd = true
        }
        assertEquals("第5集", activity.episode())
    }

    private fun list(activity: androidx.fragment.app.FragmentActivity): RecyclerView {
        val shown = activity.supportFragmentManager.fragments.first { !it.isHidden }.requireView()
        val recycler = find(shown, RecyclerView::class.java)!!
        waitUntil { recycler.adapter!!.itemCount > 0 }
        return recycler
    }

    @Test
    fun myDramasAndNovelsPageHistoryAndFavourites() {
        open().finish()
        ContentListActivity.start(host(), 1)
        val history = list(next(ContentListActivity::class.java))
        // The opened drama is the single history entry.
        assertEquals(1, history.adapter!!.itemCount)

        ContentListActivity.start(host(), 2)
        val activity = next(ContentListActivity::class.java)
        val favourites = list(activity)
        assertEquals(10, favourites.adapter!!.itemCount)
        favourites.scrollToPosition(9)
        // Scrolling to the last row loads the next page, growing the list from 10 to 11.
        waitUntil { favourites.adapter!!.itemCount == 11 }
        favourites.scrollToPosition(0)
        waitUntil { favourites.findViewHolderForAdapterPosition(0) != null }
        favourites.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(DramaDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        click(activity.dataBinding.tvNovel)
        val novelList = list(activity)
        assertEquals(10, novelList.adapter!!.itemCount)
        novelList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(NovelDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Recreated, the screen holds one copy of each list, still the favourites, and the tabs switch them.
        val controller = org.robolectric.Robolectric.buildActivity(ContentListActivity::class.java, activity.intent).setup().recreate()
        val again = controller.get()
        // After recreation there are exactly two fragments, the drama and novel lists, not
        // duplicates.
        assertEquals(2, again.supportFragmentManager.fragments.size)
        assertEquals(10, list(again).adapter!!.itemCount)
        click(again.dataBinding.tvNovel)
        assertTrue(again.supportFragmentManager.fragments.single { !it.isHidden } is com.beldera.app.v.mine.fragment.NovelListFragment)
        // This controller was built directly rather than through launch, so it is torn down here
        // and not in close.
        controller.pause().stop().destroy()
    }

    @Test
    fun searchShowsMatchingDramasThatOpen() {
        DramaSearchActivity.start(host(), "总裁")
        val activity = next(DramaSearchActivity::class.java)
        val results = list(activity)
        // The search term "总裁" matches three dramas on the server.
        assertEquals(3, results.adapter!!.itemCount)
        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(DramaDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
