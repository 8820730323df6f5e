// Stand-in for the novel content SDK (com.bytedance.sdk.nov.api): no network; a story list and a plain-text reader from a small catalogue.
package com.bytedance.sdk.nov.api

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.page
import com.bytedance.sdk.nov.api.iface.INovUnlockListener
import com.bytedance.sdk.nov.api.model.NovPage
import com.bytedance.sdk.nov.api.model.NovStory
import com.bytedance.sdk.nov.api.params.NovReaderConfig
import com.bytedance.sdk.nov.api.params.NovWidgetHomeParams

object NovSdk {
    private var started = false
    private var user: String? = null
    internal val catalogue = listOf(
        "星河彼岸", "剑来风雪", "长安夜雨", "都市修仙录", "我的系统管家", "大唐小郎中",
        "深海回声", "山村小神医", "仙门弃徒", "末世重启", "江湖夜话", "总裁的秘书"
    ).mapIndexed { i, t -> NovStory(2001L + i, t, "${t}的故事简介", "", listOf("玄幻", "都市", "历史")[i % 3], 10) }
    internal val history = mutableListOf<NovStory>()

    /** Synchronous; always succeeds. */
    fun start(callback: (Boolean) -> Unit) { started = true; callback(true) }
    fun isStartSuccess() = started
    /** Reading history belongs to the signed-in user: another user starts empty. */
    fun login(userId: String) { if (userId != user) history.clear(); user = userId }
    fun logout() { user = null; history.clear() }
    fun factory(): Factory? = if (started) Factory else null
    fun service(): Service? = if (started) Service else null

    object Factory {
        fun createStoryHome(params: NovWidgetHomeParams): IDJXWidget = NovStoryFragment().also { it.config = params.config }
        /** A reader opened straight on [story]; its "返回" finishes the activity. */
        fun createReader(story: NovStory, config: NovReaderConfig = NovReaderConfig()): IDJXWidget =
            NovStoryFragment().also { it.config = config; it.direct = story }
    }

    object Service {
        fun getStoryHistory(page: Int, pageSize: Int, callback: INovCallback<List<NovStory>>?) {
            callback?.onSuccess(history.page(page, pageSize), DJXOthers())
        }
        /**
         * Favourites here are a fixed slice of the built-in catalogue, the same for every user,
         * unlike the real service, which returns the signed-in user's own favourites.
         */
        fun getStoryFavorite(page: Int, pageSize: Int, callback: INovCallback<List<NovStory>>?) {
            callback?.onSuccess(catalogue.take(11).page(page, pageSize), DJXOthers())
        }
    }
}

interface INovCallback<T> { fun onSuccess(data: T, others: DJXOthers); fun onError(error: DJXError) }

class NovRewardAdResult(val verified: Boolean)

/** Story list (a TextView per title) → reader: title "<story> 第n章", the page (text, locker or middle-page ad), "返回", "下一章", banner. */
internal class NovStoryFragment : Fragment(), IDJXWidget {
    var config = NovReaderConfig()
    var direct: NovStory? = null
    private lateinit var root: FrameLayout
    private lateinit var title: TextView
    private lateinit var body: FrameLayout
    private var story: NovStory? = null
    private var chapter = 1
    private var current: NovPage? = null
    private var locked = false
    private var adShown = false
    override val fragment: Fragment get() = this

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = FrameLayout(inflater.context)
        direct?.let { read(it) } ?: home()
        return root
    }

    private fun info() = mapOf("storyInfo" to story)

    private fun home() {
        val ctx = root.context
        val list = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
        NovSdk.catalogue.forEach { s ->
            list.addView(TextView(ctx).apply { text = s.title; setPadding(32, 32, 32, 32); setOnClickListener { read(s) } })
        }
        root.removeAllViews()
        root.addView(ScrollView(ctx).apply { addView(list) })
    }

    private fun read(s: NovStory) {
        val ctx = root.context
        story = s; adShown = false
        NovSdk.history.remove(s); NovSdk.history.add(0, s)
        title = TextView(ctx); body = FrameLayout(ctx)
        val column = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(body, LinearLayout.LayoutParams(-1, 0, 1f))
            addView(LinearLayout(ctx).apply {
                addView(Button(ctx).apply { text = "返回"; setOnClickListener { back() } })
                addView(Button(ctx).apply { text = "下一章"; setOnClickListener { next() } })
            })
            config.banner?.getView()?.let { addView(it, LinearLayout.LayoutParams(-1, it.getRealMeasureHeight())) }
        }
        root.removeAllViews()
        root.addView(column)
        config.reader?.onEnter(info())
        page(1)
    }

    private fun back() {
        config.reader?.onExit(info())
        if (direct != null) activity?.finish() else home()
    }

    private fun show(v: View) { body.removeAllViews(); body.addView(v) }

    private fun text(p: NovPage) = TextView(root.context).apply { text = "${story?.title} ${p.chapterId} 正文" }

    private fun page(n: Int) {
        val s = story ?: return
        if (n > s.chapters) { config.reader?.onBookEnd(info()); return }
        chapter = n
        val p = NovPage("${s.id}_$n").also { current = it }
        title.text = "${s.title} 第${n}章"
        config.reader?.onPageSelected(info())
        locked = config.interceptor?.onInterceptPage(p) == true
        show(if (locked) locker(s, p) else text(p))
    }

    private fun next() {
        if (locked) return
        val mid = config.middle
        val k = mid?.getPageInterval() ?: 0
        if (mid != null && !adShown && k > 0 && chapter % k == 0) { adShown = true; return show(mid.getView()) }
        adShown = false
        page(chapter + 1)
    }

    private fun locker(s: NovStory, p: NovPage): View {
        val v = config.lockerView?.getView()
        val button = v?.unlockButton ?: Button(root.context).apply { text = "解锁本章" }
        button.setOnClickListener { unlock(s, p) }
        return v ?: button
    }

    private fun unlock(s: NovStory, p: NovPage) {
        val l = config.unlock ?: return
        l.onUnlockStart(s, p)
        l.onShowCustomAd(object : INovUnlockListener.CustomAdCallback {
            override fun onShow(msg: String) {}
            override fun onRewardVerify(result: NovRewardAdResult) {
                if (!result.verified) return l.onUnlockEnd(false, INovUnlockListener.UnlockErrorStatus.REWARD_FAILED, s, p)
                l.onUnlockEnd(true, null, s, p)
                if (current == p) { locked = false; show(text(p)) }
            }
        })
    }
}
