// Stand-in for the AgentWeb library (com.just.agentweb): a plain android.webkit.WebView put into the given parent.
package com.just.agentweb

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment

interface WebCreator { val webView: WebView }
interface JsInterfaceHolder { fun addJavaObject(name: String, obj: Any): JsInterfaceHolder }
interface JsAccessEntrace { fun quickCallJs(method: String, vararg params: String?) }
interface UrlLoader { fun loadUrl(url: String) }
interface WebLifeCycle { fun onDestroy() }

@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
class AgentWeb private constructor(
    private val host: ViewGroup, private val lp: ViewGroup.LayoutParams?, private val errorLayout: Int, private val reloadId: Int,
) : WebCreator, JsInterfaceHolder, JsAccessEntrace, UrlLoader, WebLifeCycle {
    enum class SecurityType { STRICT_CHECK }

    override val webView = WebView(host.context).apply {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = WebViewClient()
        tag = this@AgentWeb
        host.addView(this, lp ?: ViewGroup.LayoutParams(-1, -1))
    }
    private var errorView: View? = null
    val webCreator: WebCreator get() = this
    val jsInterfaceHolder: JsInterfaceHolder get() = this
    val jsAccessEntrace: JsAccessEntrace get() = this
    val urlLoader: UrlLoader get() = this
    val webLifeCycle: WebLifeCycle get() = this

    override fun addJavaObject(name: String, obj: Any) = apply { webView.addJavascriptInterface(obj, name) }

    override fun quickCallJs(method: String, vararg params: String?) {
        val args = params.joinToString(",") { p -> p?.let { "'" + it.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n") + "'" } ?: "null" }
        val js = "$method($args)"
        if (Looper.myLooper() == Looper.getMainLooper()) webView.evaluateJavascript(js, null)
        else Handler(Looper.getMainLooper()).post { webView.evaluateJavascript(js, null) }
    }

    override fun loadUrl(url: String) { hideError(); webView.loadUrl(url) }

    override fun onDestroy() {
        host.removeView(webView)
        webView.destroy()
    }

    /** Main-frame load failure: the error layout replaces the page; tapping it (or its view [reloadId]) reloads. */
    internal fun showError() {
        if (errorLayout == 0 || errorView != null) return
        val v = LayoutInflater.from(host.context).inflate(errorLayout, host, false)
        (if (reloadId == -1) v else v.findViewById(reloadId)).setOnClickListener { hideError(); webView.reload() }
        errorView = v
        webView.visibility = View.GONE
        host.addView(v)
    }

    private fun hideError() {
        errorView?.let { host.removeView(it); errorView = null; webView.visibility = View.VISIBLE }
    }

    class Builder internal constructor() {
        private lateinit var parent: ViewGroup
        private var lp: ViewGroup.LayoutParams? = null
        private var errorLayout = 0
        private var reloadId = -1
        private var agentWeb: AgentWeb? = null
        fun setAgentWebParent(parent: ViewGroup, lp: ViewGroup.LayoutParams) = apply { this.parent = parent; this.lp = lp }
        /**
         * closeIndicator, setSecurityType, setOpenOtherPageWays and interceptUnkownUrl have no
         * effect in this stub, which has no progress indicator and hands no links to other apps,
         * all of which the real builder sets up.
         */
        fun closeIndicator() = this
        fun setMainFrameErrorView(layoutRes: Int, clickId: Int) = apply { errorLayout = layoutRes; reloadId = clickId }
        fun setSecurityType(type: SecurityType) = this
        fun setOpenOtherPageWays(ways: DefaultWebClient.OpenOtherPageWays) = this
        fun interceptUnkownUrl() = this
        fun createAgentWeb() = apply { agentWeb = AgentWeb(parent, lp, errorLayout, reloadId) }
        fun ready() = this
        fun get(): AgentWeb = agentWeb ?: throw IllegalStateException("call createAgentWeb() first")
    }

    companion object {
        /**
         * The fragment is ignored here, so the context comes only from the parent given to
         * setAgentWebParent, whereas the real builder binds to the fragment and its activity.
         */
        @JvmStatic fun with(fragment: Fragment) = Builder()
    }
}

open class WebViewClient : android.webkit.WebViewClient() {
    @Suppress("OVERRIDE_DEPRECATION", "DEPRECATION")
    override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        (view.tag as? AgentWeb)?.showError()
    }
}

open class DefaultWebClient : WebViewClient() {
    enum class OpenOtherPageWays { DISALLOW }
}
