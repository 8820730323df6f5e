/*
 * Checks the novel reader's chapter locking and the video tabs of MainActivity. mainAt waits until
 * both the user data and the ad box config are loaded, then switches to the given bottom tab. The
 * novel tests open the story "星河彼岸" and unlock a locked chapter either by a reward ad or by VIP
 * level. They also check the unlocked chapter ids kept in SPUtils under "nov".
 */
package com.beldera.app

import com.blankj.utilcode.util.SPUtils
import com.beldera.app.v.main.activity.MainActivity
import com.beldera.app.v.main.dialog.RedPacketDialog
import com.beldera.app.v.main.fragment.ad.KsDramaHomeFragment
import com.beldera.app.v.main.fragment.ad.KsVideoFragment
import com.beldera.app.v.main.fragment.ad.NovelFragment
import com.beldera.app.v.main.fragment.ad.VideoDrawFragment
import com.beldera.app.v.main.view.NovBannerPageView
import com.beldera.app.v.main.view.NovBannerView
import com.beldera.app.v.main.view.NovLockerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer

class ContentTest : AppTest() {

    private fun mainAt(tab: Int): MainActivity {
        val main = launch(MainActivity::class.java)
        waitUntil { AppApplication.userData != null && com.beldera.app.ad.AppAdConfig.boxConfig != null }
        main.showBottomTab(tab)
        idle()
        return main
    }

    private fun MainActivity.tab(type: Class<*>) = supportFragmentManager.fragments.single { type.isInstance(it) }

    private fun readFirstStory(main: MainActivity): android.view.View {
        val novel = main.tab(NovelFragment::class.java)
        waitUntil { novel.childFragmentManager.fragments.isNotEmpty() }
        val root = novel.requireView()
        click(text(root, "星河彼岸")!!)
        return root
    }

    @Test
    fun lockedChaptersUnlockByRewardAdAndStayUnlocked() {
        // Clears stored unlocks so the first chapter starts locked.
        SPUtils.getInstance().remove("nov")
        val main = mainAt(4)
        val reader = readFirstStory(main)
        assertNotNull(find(reader, NovBannerView::class.java))
        val locker = find(reader, NovLockerView::class.java)!!
        click(locker.unlockButton!!)
        // runAd plays the started ad to its end and hands its 1001 result back to main.
        assertEquals(1001, runAd(main).code)
        assertNotNull(dialog() as RedPacketDialog)
        assertNotNull(text(reader, "星河彼岸 2001_1 正文"))
        // Unlocks are stored as JSON that maps novel id 2001 to its unlocked chapter ids, here
        // 2001_1.
        assertEquals("{\"2001\":[\"2001_1\"]}", SPUtils.getInstance().getString("nov"))

        // A fresh MainActivity reads the stored unlock, so chapter one opens without a locker
        // while the next chapter is still locked.
        val again = readFirstStory(mainAt(4))
        assertNull(find(again, NovLockerView::class.java))
        click(text(again, "下一章")!!)
        assertNotNull(find(again, NovLockerView::class.java))
    }

    @Test
    fun vipUnlocksWithoutAnAdAndOpenChaptersShowTheMiddlePageAd() {
        SPUtils.getInstance().remove("nov")
        BackendServer.state.users["tester"]!!.movieLevel = 1
        val main = mainAt(4)
        val reader = readFirstStory(main)
        click(find(reader, NovLockerView::class.java)!!.unlockButton!!)
        // No activity was started for a result, so no ad was shown.
        assertNull(shadowOf(main).nextStartedActivityForResult)
        assertNotNull(text(reader, "星河彼岸 2001_1 正文"))

        // With unlock status "0" on the server, chapters open without a locker, and after three
        // page turns a NovBannerPageView is shown.
        BackendServer.state.novelInfo.novel_unlock_status = "0"
        val open = readFirstStory(mainAt(4))
        repeat(3) { click(text(open, "下一章")!!) }
        assertNull(find(open, NovLockerView::class.java))
        assertNotNull(find(open, NovBannerPageView::class.java))
    }

    @Test
    fun videoTabsAttachTheirSdkPages() {
        val main = mainAt(2)
        // Visiting tabs 2, 3 and 1 makes each video fragment attach its child SDK page.
        main.showBottomTab(3)
        main.showBottomTab(1)
        waitUntil {
            listOf(VideoDrawFragment::class.java, KsVideoFragment::class.java, KsDramaHomeFragment::class.java)
                .all { main.tab(it).childFragmentManager.fragments.isNotEmpty() }
        }
        assertNotNull(text(main.tab(VideoDrawFragment::class.java).requireView(), "短视频 1"))
        assertNotNull(text(main.tab(KsDramaHomeFragment::class.java).requireView(), "短剧"))
    }
}
