/*
 * Hosts a web page in an AgentWeb view and exposes this fragment to the page's scripts as the
 * JavaScript object "client". Through it the page reads the token, coin count, app versions and
 * status bar height, and opens native screens, dialogs and ads. initView must run first: it builds
 * the web view, installs the chrome and page clients, and registers both the bridge and the
 * activity result launcher. lazyLoadData then loads the url taken from the arguments. WebView
 * calls bridge methods on a background thread, so the ones that touch dialogs or tabs hop to the
 * UI thread with ThreadUtils; native events reach the page through quickCallJs.
 */
package com.beldera.app.v.main.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.czhj.sdk.common.utils.AppPackageUtil
import com.beldera.app.AppApplication
import com.beldera.app.R
import com.beldera.app.ad.AppAdConfig
import com.beldera.app.ad.MobSdk
import com.beldera.app.ad.info.InterstitialAd
import com.beldera.app.base.fragment.BaseFragment
import com.beldera.app.databinding.FragmentWebBinding
import com.beldera.app.utils.applyReadWritePermissions
import com.beldera.app.utils.toastShort
import com.beldera.app.v.common.activity.WebActivity
import com.beldera.app.v.main.activity.MainActivity
import com.beldera.app.v.main.activity.ShowADActivity
import com.beldera.app.v.main.dialog.GameDownloadDialog
import com.beldera.app.v.main.dialog.PlayerGroupDialog
import com.beldera.app.v.main.dialog.UnlockDialog
import com.beldera.app.v.mine.activity.WithdrawActivity
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import java.net.URISyntaxException

class WebFragment : BaseFragment<FragmentWebBinding>() {

    private var agentWeb: AgentWeb? = null
    /**
     * Address read from the "url" argument; lazyLoadData loads it and getToken compares its host
     * with pageUrl's.
     */
    private var url: String = ""
    /** The page the web view is showing, kept for the bridge thread, which may not ask the web view. */
    @Volatile
    private var pageUrl: String = ""
    /**
     * Cached interstitial ad; onResume requests a new one when this is null or isShow says it was
     * already shown.
     */
    var mInterstitialAd: InterstitialAd<*>? = null

    companion object {
        /**
         * Storing the url in the arguments bundle keeps it across fragment re-creation; initView
         * reads it back under the same "url" key.
         */
        fun newInstance(url: String): WebFragment {
            val args = Bundle()
            args.putString("url", url)
            val fragment = WebFragment()
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Receives results from ShowADActivity launched by the bridge; it is registered in initView,
     * before any bridge call can use it.
     */
    private var launcher: ActivityResultLauncher<Intent>? = null

    override fun initView(view: View) {
        // Pushes the web container below the status bar so the page does not draw under it.
        ImmersionBar.setTitleBarMarginTop(requireActivity(), dataBinding.web)
        url = arguments?.getString("url").orEmpty()
        LogUtils.e(url)
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(dataBinding.web, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            .closeIndicator()
            .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
            .interceptUnkownUrl()
            .createAgentWeb()
            .ready()
            .get()

        // Replaces AgentWeb's chrome client; only progress matters here, and reaching 100 closes
        // any loading dialog still open.
        agentWeb?.webCreator?.webView?.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (newProgress == 100) {
                    dismissLoadingDialog()
                }
            }
        }

        // Replaces AgentWeb's page client so that links with non-web schemes go to other apps
        // instead of loading in the view.
        agentWeb?.webCreator?.webView?.webViewClient = object : com.just.agentweb.WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, newurl: String): Boolean {
                try {
                    // intent:// 链接交给可浏览的外部应用处理
                    if (newurl.startsWith("intent://")) {
                        try {
                            // The intent is rebuilt with component and selector cleared and
                            // BROWSABLE added, so it can only reach activities that declare
                            // themselves browsable, not a class named in the link.
                            val intent = Intent.parseUri(newurl, Intent.URI_INTENT_SCHEME)
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            intent.selector = null
                            val resolves = requireActivity().packageManager.queryIntentActivities(intent, 0)
                            if (resolves.isNotEmpty()) {
                                requireActivity().startActivityIfNeeded(intent, -1)
                            }
                            return true
                        } catch (e: URISyntaxException) {
                            e.printStackTrace()
                        }
                    }
                    // Any scheme not starting with "http" (which also covers "https"), such as
                    // "tel:", goes to ACTION_VIEW. A failed start shows a toast saying the app is
                    // missing, and the link is still consumed.
                    if (!newurl.startsWith("http")) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(newurl))
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastUtils.showShort("您所打开的第三方App未安装！")
                        }
                        return true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Ordinary http and https links keep AgentWeb's own handling.
                return super.shouldOverrideUrlLoading(view, newurl)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Updated on every page start, so getToken checks the page now loading rather than
                // the first one.
                pageUrl = url.orEmpty()
            }
        }

        // Every @JavascriptInterface method below becomes callable from the page as
        // client.methodName().
        agentWeb?.jsInterfaceHolder?.addJavaObject("client", this)

        launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            dismissLoadingDialog()
            // Only result code 1001 sends "backAD" to the page; every result, including a cancel,
            // dismisses the loading dialog first.
            if (result.resultCode == 1001) {
                agentWeb?.jsAccessEntrace?.quickCallJs("backAD")
            }
        }
    }

    override fun initObserve() {
        // Each "notifyEcpm" string is passed on to the page's updateGoldCoins; observing with this
        // fragment stops delivery once its lifecycle ends.
        LiveEventBus.get<String>("notifyEcpm").observe(this) {
            agentWeb?.jsAccessEntrace?.quickCallJs("updateGoldCoins", it)
        }
    }


    /**
     * Loading waits until the base fragment calls lazyLoadData, rather than happening in initView.
     */
    override fun lazyLoadData() {
        agentWeb?.urlLoader?.loadUrl(url)
    }


    override fun onResume() {
        super.onResume()
        // The page's refreshPage runs on every resume, including the return from the ad screen.
        agentWeb?.jsAccessEntrace?.quickCallJs("refreshPage")
        if (mInterstitialAd == null || mInterstitialAd!!.isShow) {
            getInterstitialAd()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        agentWeb?.webLifeCycle?.onDestroy()
    }

    /**
     * 获取插屏广告位信息
     * @param showNow 是否立即展示
     */
    private fun getInterstitialAd(showNow: Boolean = false) {
        // showNow goes to the listener together with this fragment; the default false only
        // preloads the ad.
        MobSdk.getInstance().getInterstitialAd(
            requireActivity(),
            AppAdConfig.interstitialAdId,
            InterstitialAdListenerImpl(showNow, this)
        )
    }


    /**
     * With no ad cached, this only requests one with showNow false, so nothing appears on this
     * call; a cached ad is shown unless already shown.
     */
    private fun showOpenAd() {
        if (AppAdConfig.isOpenInterstitialAdEnable) {
            if (mInterstitialAd == null) {
                getInterstitialAd()
            } else {
                if (!mInterstitialAd!!.isShow) {
                    mInterstitialAd!!.showAd(requireActivity())
                }
            }
        }
    }

    /**
     * Gated by the sign-in flag instead of the open flag; a missing ad is requested with showNow
     * true so it appears once loaded.
     */
    @JavascriptInterface
    fun showInterstitialAd() {
        if (AppAdConfig.isSignInInterstitialAdEnable) {
            if (mInterstitialAd == null) {
                getInterstitialAd(showNow = true)
            } else {
                if (!mInterstitialAd!!.isShow) {
                    mInterstitialAd!!.showAd(requireActivity())
                }
            }
        }
    }

    /**
     * Copies the given text to the clipboard under the label "message" and confirms with a toast.
     */
    @JavascriptInterface
    fun jsSaveUrl(url: String) {
        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("message", url))
        ToastUtils.showShort("链接已粘贴到剪切板")
    }


    @JavascriptInterface
    fun gotoDrama() {
        LogUtils.i("gotoDrama")
        ThreadUtils.runOnUiThread {
            (activity as MainActivity).showBottomTab(1)
        }
    }

    @JavascriptInterface
    fun gotoCash() {
        LogUtils.i("gotoCash")
        WithdrawActivity.start(requireActivity())
    }

    @JavascriptInterface
    fun showSignAd(adId: String) {
        LogUtils.i("showSignAd")
        ThreadUtils.runOnUiThread {
        }
    }

    /**
     * Confirming the dialog launches ShowADActivity with sign_type "1" unless reward ads are
     * disabled; cancelling sends "backAD". showOpenAd runs right after the dialog opens.
     */
    @JavascriptInterface
    fun gotoSeeAd() {
        ThreadUtils.runOnUiThread {
            LogUtils.i("gotoSeeAd")
            val dialog = UnlockDialog(requireActivity(), "", false)
            dialog.setListener({
                if (!AppAdConfig.isRewardAdEnable) {
                    return@setListener
                }
                val intent = Intent().apply {
                    setClass(activity as MainActivity, ShowADActivity::class.java)
                    putExtra("sign_type", "1")
                }
                launcher?.launch(intent)
            }, {
                agentWeb?.jsAccessEntrace?.quickCallJs("backAD")
            })
            dialog.show()
            showOpenAd()
        }
    }

    /**
     * Same flow as gotoSeeAd, but the dialog gets true and the ad screen gets sign_type "2" plus
     * the task id.
     */
    @JavascriptInterface
    fun gotoSeeTaskAd(id: String) {
        ThreadUtils.runOnUiThread {
            LogUtils.i("gotoSeeTaskAd: $id")
            val dialog = UnlockDialog(requireActivity(), "", true)
            dialog.setListener({
                if (!AppAdConfig.isRewardAdEnable) {
                    return@setListener
                }
                val intent = Intent().apply {
                    setClass(activity as MainActivity, ShowADActivity::class.java)
                    putExtra("sign_type", "2")
                    putExtra("task_id", id)
                }
                launcher?.launch(intent)
            }, {
                agentWeb?.jsAccessEntrace?.quickCallJs("backAD")
            })
            dialog.show()
            showOpenAd()
        }
    }

    /**
     * Like gotoSeeAd, but the loading dialog opens before the ad screen, and the launcher callback
     * closes it.
     */
    @JavascriptInterface
    fun showAdForH5() {
        ThreadUtils.runOnUiThread {
            LogUtils.i("showAdForH5")
            val dialog = UnlockDialog(requireActivity(), "", true)
            dialog.setListener({
                if (!AppAdConfig.isRewardAdEnable) {
                    return@setListener
                }
                showLoadingDialog()
                val intent = Intent().apply {
                    setClass(activity as MainActivity, ShowADActivity::class.java)
                    putExtra("sign_type", "1")
                }
                launcher?.launch(intent)
            }, {
                agentWeb?.jsAccessEntrace?.quickCallJs("backAD")
            })
            dialog.show()
            showOpenAd()
        }
    }

    @JavascriptInterface
    fun goWeb(url: String) {
        LogUtils.i("goWeb, $url")
        // A value without "http" is treated as a route: it is appended after the fixed box page
        // address and a "#". For example, "/task" becomes that address followed by "#/task".
        val absoluteUrl = if (!url.contains("http")) {
            "https://h5.example/box/#$url"
        } else {
            url
        }
        WebActivity.start(requireActivity(), "", absoluteUrl, true)
    }


    @JavascriptInterface
    fun goWithdraw(type: Int) {
        WithdrawActivity.start(requireActivity(), type)
    }

    @JavascriptInterface
    fun goWechatHelp() {
        WebActivity.start(requireActivity(), "在线客服", "https://work.weixin.qq.com/kfid/YOUR_KF_ID")
    }

    @JavascriptInterface
    fun goPlayerGroup() {
        ThreadUtils.runOnUiThread {
            PlayerGroupDialog(requireActivity()).show()
        }
    }


    @JavascriptInterface
    fun getToken(): String {
        // Only pages on the host this screen opened get the token.
        if (Uri.parse(pageUrl).host != Uri.parse(url).host) return ""
        return SPUtils.getInstance().getString("key_token")
    }

    @JavascriptInterface
    fun getCoinNum(): String {
        // Falls back to "0.0" when there is no user data or no coin value.
        return AppApplication.userData?.coin ?: "0.0"
    }

    @JavascriptInterface
    fun jsPackageNameGetAppCode(name: String): Int {
        val appInfo = AppUtils.getAppInfo(name)
        if (appInfo == null) {
            return -1
        } else {
            LogUtils.e("jsPackageNameGetAppCode:$name ${appInfo.versionCode}")
            return appInfo.versionCode
        }
    }

    @JavascriptInterface
    fun jsDownload(url: String, appName: String, appIcon: String?) {
        LogUtils.e("jsDownload: $url")
        ThreadUtils.runOnUiThread {
            applyReadWritePermissions(requireActivity()) {
                GameDownloadDialog(
                    requireActivity(),
                    url,
                    appIcon ?: "",
                    appName
                ).show()
            }
        }
    }

    @JavascriptInterface
    fun jsOpen(name: String) {
        // Opens the package's launcher activity; if none exists, the toast is posted to the UI
        // thread.
        val launchIntent = AppPackageUtil.getPackageManager(context).getLaunchIntentForPackage(name)
        if (launchIntent != null) {
            startActivity(launchIntent)
        } else {
            ThreadUtils.runOnUiThread { toastShort("无法打开应用，该应用可能未安装") }
        }
    }

    @JavascriptInterface
    fun getBarHeight(): String {
        // The status bar height is converted from pixels to dp and returned as text.
        return SizeUtils.px2dp(ImmersionBar.getStatusBarHeight(requireActivity()).toFloat()).toString()
    }
}
