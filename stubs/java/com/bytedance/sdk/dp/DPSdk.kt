// Stand-in for the short-video draw-feed SDK (com.bytedance.sdk.dp): no network, no playback; its widget shows a placeholder video card.
package com.bytedance.sdk.dp

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

object DPSdk {
    private var app: Context? = null
    private var started = false

    fun init(context: Context) { app = context.applicationContext }
    /** Succeeds (synchronously) once init has run. */
    fun start(callback: (Boolean) -> Unit) { started = app != null; callback(started) }
    fun isStartSuccess() = started
    fun factory() = Factory

    object Factory {
        fun createDraw(params: DPWidgetDrawParams): IDPWidget = DPDrawFragment().also { it.params = params }
    }
}

interface IDPWidget { val fragment: Fragment }

class DPWidgetDrawParams private constructor() {
    internal var guide = true
    internal var closeHidden = false
    internal var onClose: View.OnClickListener? = null

    /**
     * adOffset and drawContentType ignore their value in this stub, while the real builder keeps
     * them for the feed it builds.
     */
    fun adOffset(offset: Int) = this
    fun drawContentType(type: Int) = this
    fun hideClose(hide: Boolean, listener: View.OnClickListener?) = apply { closeHidden = hide; onClose = listener }
    fun showGuide(show: Boolean) = apply { guide = show }

    companion object { fun obtain() = DPWidgetDrawParams() }
}

/** A "短视频 1" card, the guide line "上滑查看更多" unless hidden, and "关闭" unless hidden. */
internal class DPDrawFragment : Fragment(), IDPWidget {
    var params = DPWidgetDrawParams.obtain()
    override val fragment: Fragment get() = this

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        fun text(s: String) = TextView(ctx).apply { text = s; setTextColor(Color.WHITE); setPadding(32, 32, 32, 32) }
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.BLACK)
            addView(text("短视频 1"))
            if (params.guide) addView(text("上滑查看更多"))
            if (!params.closeHidden) addView(text("关闭").apply { setOnClickListener(params.onClose) })
        }
    }
}
