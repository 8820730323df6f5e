/*
 * Base class for Robolectric tests that drive real screens against BackendServer. Before each test
 * it starts the server, points both base URLs at it through system properties, and resets its
 * state. It then registers the user under token "tk" and stores that token and uid in SPUtils.
 * Helpers idle the main looper, wait for replies that arrive on other threads, and launch and
 * track activities so close can destroy them. Others search view trees by text or by type.
 */
package com.beldera.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.beldera.app.ad.AppAdConfig
import com.blankj.utilcode.util.SPUtils
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendServer
import stub.backend.User

/** Runs each test against the backend stand-in on this machine, with a signed-in user "tester". */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var user: User

    @Before
    fun backend() {
        // Utils is initialised before SPUtils.getInstance is used below.
        com.blankj.utilcode.util.Utils.init(app)
        val url = BackendServer.start()
        System.setProperty("beldera.base_url", url)
        System.setProperty("beldera.task_url", url)
        // Reset follows start so every test begins from the same server state, even when the
        // server is already running.
        BackendServer.reset()
        user = User(10001, "tester", "secret1", "测试用户", coin = "6000", money = "1.20")
        BackendServer.state.users["tester"] = user
        BackendServer.state.tokens["tk"] = user
        SPUtils.getInstance().put("key_token", "tk")
        SPUtils.getInstance().put("key_userId", user.uid)
        // Clearing these app-wide statics keeps values from an earlier test from satisfying waits
        // such as userData != null.
        AppAdConfig.boxConfig = null
        AppApplication.userData = null
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until cond holds (answers come from the backend on other threads). */
    fun waitUntil(cond: () -> Boolean) {
        // Ten seconds, in nanoseconds.
        val end = System.nanoTime() + 10_000_000_000
        while (true) {
            idle()
            if (cond()) return
            check(System.nanoTime() < end) { "timed out" }
            // The sleep lets the backend threads answer before the looper is idled again.
            Thread.sleep(10)
        }
    }

    private val controllers = mutableListOf<ActivityController<*>>()

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { controllers += it }.setup().get().also { idle() }

    /** Ends the test's activities, so screens of one test are gone in the next. */
    @After
    fun close() {
        // Destroyed newest first; runCatching keeps one failing teardown from skipping the rest.
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    }

    /** Clicks after the click-delay window, so repeated clicks all count. */
    fun click(view: View) {
        // Advances the main looper's clock by 600 ms rather than sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        view.performClick()
        idle()
    }

    /** The latest toast's text, also for toasts drawn from a custom view. */
    fun toast(): String? {
        // Lets pending toast posts run before reading.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        val latest = ShadowToast.getLatestToast() ?: return null
        // Empty text falls through to the first TextView found in the toast's view.
        return ShadowToast.getTextOfLatestToast()?.toString()?.ifEmpty { null }
            ?: latest.view?.let { find(it, TextView::class.java)?.text?.toString() }
    }

    /** The next activity started, launched as the given class. */
    fun <T : Activity> next(type: Class<T>): T {
        val intent = shadowOf(app).nextStartedActivity
        // Also takes the next entry from the for-result queue, keeping it in step with the plain
        // queue just read.
        shadowOf(app).nextStartedActivityForResult
        // Fails at once when a different screen was started, naming that screen.
        check(intent.component?.className == type.name) { "started ${intent.component}" }
        return launch(type, intent)
    }

    val app: android.app.Application get() = org.robolectric.RuntimeEnvironment.getApplication()

    /** An activity to start pages from, as the app's screens do. */
    fun host(): Activity = launch(Activity::class.java)

    /** The started activity for result, run to its end; its result is handed back to from. */
    fun runAd(from: Activity): ShowADActivityResult {
        val started = shadowOf(from).nextStartedActivityForResult
        // The ad activity is launched with the exact intent the caller started.
        val ad = launch(com.beldera.app.v.main.activity.ShowADActivity::class.java, started.intent)
        waitUntil { ad.isFinishing }
        val result = ShowADActivityResult(shadowOf(ad).resultCode, shadowOf(ad).resultIntent)
        // Delivers the ad's result to from as onActivityResult would, then runs the handlers that
        // follow.
        shadowOf(from).receiveResult(started.intent, result.code, result.data)
        idle()
        return result
    }

    class ShowADActivityResult(val code: Int, val data: Intent?)

    fun dialog(): android.app.Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The first view under root whose text is text. */
    fun text(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        // The search is depth-first, so the first match in child order wins.
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { text(root.getChildAt(it), text) }
        else -> null
    }

    fun <T : View> find(root: View, type: Class<T>): T? = when {
        type.isInstance(root) -> type.cast(root)
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), type) }
        else -> null
    }

    /** Clicks row i of the list once it is laid out. */
    fun clickRow(list: androidx.recyclerview.widget.RecyclerView, i: Int) {
        // Waits for the item to exist, then scrolls and waits for its holder, because rows are
        // only bound once laid out.
        waitUntil { list.adapter!!.itemCount > i }
        list.scrollToPosition(i)
        waitUntil { list.findViewHolderForAdapterPosition(i) != null }
        click(list.findViewHolderForAdapterPosition(i)!!.itemView)
    }

    fun startedClass(): String? = shadowOf(app).nextStartedActivity?.component?.className
}
