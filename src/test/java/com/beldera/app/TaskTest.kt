/*
 * Drives the three task-wall tabs of MainActivity: 5 is MoGu, 6 is TaoJin and 7 is XuanShang. wall
 * doubles BackendServer's TaoJin and XuanShang task lists, opens the tab and waits for a first
 * page of 10 rows. opensPagesAndFails then opens row 0, scrolls to the end for a second page (20
 * rows), and clears the task tokens so the third page fails. The task tokens and taskApps keys in
 * BackendServer decide whether a wall may load at all.
 */
package com.beldera.app

import android.Manifest
import androidx.recyclerview.widget.RecyclerView
import com.beldera.app.v.main.activity.MainActivity
import com.beldera.app.v.main.fragment.task.MoGuTaskFragment
import com.beldera.app.v.main.fragment.task.TaoJinTaskFragment
import com.beldera.app.v.main.fragment.task.XuanShangTaskFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stub.backend.BackendServer

class TaskTest : AppTest() {

    private fun wall(tab: Int, type: Class<*>): RecyclerView {
        // toList() snapshots each list before it is appended to itself; doubling gives enough
        // tasks for two full pages of ten.
        BackendServer.state.tjTasks += BackendServer.state.tjTasks.toList()
        BackendServer.state.xsTasks += BackendServer.state.xsTasks.toList()
        val main = launch(MainActivity::class.java)
        waitUntil { AppApplication.userData != null }
        main.showBottomTab(tab)
        idle()
        // Exactly one added fragment may be of the wall's type, or single throws.
        val fragment = main.supportFragmentManager.fragments.single { type.isInstance(it) }
        val list = find(fragment.requireView(), RecyclerView::class.java)!!
        waitUntil { list.adapter!!.itemCount == 10 }
        return list
    }

    /** Opens a task, pages on, then a lost token ends the next page with the error. */
    private fun opensPagesAndFails(list: RecyclerView, detail: String) {
        clickRow(list, 0)
        assertEquals(detail, toast())
        // Scrolling to the last row of the first page makes the wall request page two.
        list.scrollToPosition(9)
        waitUntil { list.adapter!!.itemCount == 20 }
        // With no task token on record, the backend answers the next page with "token无效", so the
        // list keeps its 20 rows.
        BackendServer.state.taskTokens.clear()
        list.scrollToPosition(19)
        waitUntil { toast() == "token无效" }
        assertEquals(20, list.adapter!!.itemCount)
    }

    @Test
    fun taoJinWallGetsItsTokenThenPagesAndOpensTasks() {
        opensPagesAndFails(wall(6, TaoJinTaskFragment::class.java), "任务详情 #101")
    }

    @Test
    fun xuanShangWallGetsItsTokenThenPagesAndOpensTasks() {
        opensPagesAndFails(wall(7, XuanShangTaskFragment::class.java), "悬赏任务：task_union_detail?task_id=201")
    }

    @Test
    fun aBadSignatureGetsNoTokenAndNoList() {
        // Every task app's key becomes "other-key", so the signature the app sends no longer
        // matches and no token is issued.
        BackendServer.state.taskApps.replaceAll { _, _ -> "other-key" }
        val main = launch(MainActivity::class.java)
        main.showBottomTab(6)
        idle()
        val fragment = main.supportFragmentManager.fragments.single { it is TaoJinTaskFragment }
        // Passes once no token exists and no dialog is up; the list must then have no rows.
        waitUntil { BackendServer.state.taskTokens.isEmpty() && dialog() == null }
        assertEquals(0, find(fragment.requireView(), RecyclerView::class.java)!!.adapter!!.itemCount)
    }

    @Test
    fun moguStartsAfterPermissionsThenPagesAndOpensDetails() {
        // Granting these first lets the MoGu wall start without asking for permissions.
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_PHONE_STATE
        )
        val list = wall(5, MoGuTaskFragment::class.java)
        list.scrollToPosition(9)
        // The MoGu wall's next page adds 5 rows, not 10.
        waitUntil { list.adapter!!.itemCount == 15 }
        clickRow(list, 1)
        // A tap on a MoGu row opens an AlertDialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }
}
