// Stand-in for the drama content SDK (com.bytedance.sdk.djx): no network, no playback; answers from a small catalogue.
package com.bytedance.sdk.djx

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams

object DJXSdk {
    private var app: Context? = null
    private var started = false
    internal val catalogue = listOf(
        "霸道总裁爱上我", "重生之逆袭人生", "神医归来", "战神赘婿", "千金的复仇", "总裁的替身新娘",
        "重生八零好时光", "闪婚老公是大佬", "龙王殿", "甜宠小娇妻", "重生之都市仙尊", "总裁请自重"
    ).mapIndexed { i, t -> DJXDrama(1001L + i, t, "", 20 + i * 2, listOf("都市", "逆袭", "甜宠")[i % 3]) }
    internal val history = mutableListOf<DJXDrama>()
    internal val unlocked = mutableMapOf<Long, MutableSet<Int>>()

    fun init(context: Context) { app = context.applicationContext }
    /** Succeeds (synchronously) once init has run. */
    fun start(callback: (Boolean) -> Unit) { started = app != null; callback(started) }
    /** Forgets the user's history and unlocked episodes. */
    fun logout() { history.clear(); unlocked.clear() }
    fun isStartSuccess() = started
    fun service(): IDJXService = Service
    fun factory() = Factory

    object Factory {
        fun createDramaDetail(params: DJXWidgetDramaDetailParams): IDJXWidget {
            val drama = catalogue.find { it.id == params.id } ?: DJXDrama(params.id, "短剧${params.id}", "", 20, "都市")
            history.remove(drama); history.add(0, drama)
            return DJXDramaDetailFragment().also { it.drama = drama; it.config = params.config; it.start = params.index }
        }
    }

    private object Service : IDJXService {
        override fun getDramaHistory(page: Int, pageSize: Int, callback: IDJXService.IDJXCallback<List<DJXDrama>>?) =
            answer(history, page, pageSize, callback)
        override fun getFavorList(page: Int, pageSize: Int, callback: IDJXService.IDJXCallback<List<DJXDrama>>?) =
            answer(catalogue.take(11), page, pageSize, callback)
        override fun searchDrama(query: String, fuzzy: Boolean, page: Int, pageSize: Int, callback: IDJXService.IDJXCallback<List<DJXDrama>>?) =
            answer(catalogue.filter { if (fuzzy) query in it.title else it.title == query }, page, pageSize, callback)
        private fun answer(all: List<DJXDrama>, page: Int, size: Int, callback: IDJXService.IDJXCallback<List<DJXDrama>>?) {
            callback?.onSuccess(all.page(page, size), DJXOthers())
        }
    }
}

internal fun <T> List<T>.page(page: Int, size: Int) = drop((page - 1) * size).take(size)

interface IDJXService {
    fun getDramaHistory(page: Int, pageSize: Int, callback: IDJXCallback<List<DJXDrama>>?)
    fun getFavorList(page: Int, pageSize: Int, callback: IDJXCallback<List<DJXDrama>>?)
    fun searchDrama(query: String, fuzzy: Boolean, page: Int, pageSize: Int, callback: IDJXCallback<List<DJXDrama>>?)
    interface IDJXCallback<T> { fun onSuccess(data: T, others: DJXOthers); fun onError(error: DJXError) }
}

interface IDJXWidget {
    val fragment: Fragment
    fun setSpeedPlay(speed: Float, scope: DJXPlaySpeedScope) {}
}

enum class DJXPlaySpeedScope { DJX_VIDEO_SPEED_SCOPE_DRAMA }

class DJXRewardAdResult(val verified: Boolean)

/** Episode view: title, "第N集", speed text, the speed button (id djx_drama_detail_speed) and "下一集". */
internal class DJXDramaDetailFragment : Fragment(), IDJXWidget {
    lateinit var drama: DJXDrama
    lateinit var config: DJXDramaDetailConfig
    var start = 1
    private var speed = 1f
    private var episode: TextView? = null
    private var speedText: TextView? = null
    override val fragment: Fragment get() = this

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        if (!::drama.isInitialized) return View(ctx)
        fun text(s: String) = TextView(ctx).apply { text = s; setTextColor(Color.WHITE) }
        episode = text("未解锁"); speedText = text("${speed}x")
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.BLACK)
            addView(text(drama.title)); addView(episode); addView(speedText)
            addView(ImageView(ctx).apply {
                id = ctx.resources.getIdentifier("djx_drama_detail_speed", "id", ctx.packageName)
                setImageDrawable(ColorDrawable(Color.WHITE))
            }, 96, 96)
            addView(Button(ctx).apply { text = "下一集"; setOnClickListener { go(drama.index + 1) } })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (::drama.isInitialized) go(start.coerceAtLeast(1))
    }

    override fun setSpeedPlay(speed: Float, scope: DJXPlaySpeedScope) {
        this.speed = speed
        speedText?.text = "${speed}x"
    }

    private fun show(n: Int) { drama.index = n; episode?.text = "第${n}集" }

    private fun go(n: Int) {
        if (n > drama.total) return
        if (n <= config.freeSet || n in DJXSdk.unlocked[drama.id].orEmpty()) return show(n)
        val l = config.listener
        l.unlockFlowStart(drama, object : IDJXDramaUnlockListener.UnlockCallback {
            override fun onConfirm(info: DJXDramaUnlockInfo) = l.showCustomAd(drama, object : IDJXDramaUnlockListener.CustomAdCallback {
                override fun onShow(msg: String) {}
                override fun onRewardVerify(result: DJXRewardAdResult) {
                    if (result.verified) {
                        DJXSdk.unlocked.getOrPut(drama.id) { mutableSetOf() } += n until n + info.lockSet.coerceAtLeast(1)
                        show(n)
                    }
                    l.unlockFlowEnd(drama, if (result.verified) null else IDJXDramaUnlockListener.UnlockErrorStatus.REWARD_FAILED, null)
                }
            })
        }, null)
    }
}
