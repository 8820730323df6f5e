/*
 * Starts process-wide services at launch and ends the signed-in session on logout. The companion
 * holds mutable state shared across the app, and onCreate sets instance first because initCsjAd
 * passes it on. logout clears the stored credentials and in-memory user data, calls logout on
 * DramaHolder and NovHolder, and leaves only the login screen open.
 */
package com.beldera.app

import android.app.Application
import android.location.Location
import androidx.multidex.MultiDex
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.beldera.app.ad.GroMobImpl
import com.beldera.app.csj.DramaHolder
import com.beldera.app.csj.NovHolder
import com.beldera.app.data.user.UserData
import com.beldera.app.utils.CrashHandler
import com.beldera.app.v.login.activity.LoginAccountActivity

class AppApplication:Application(){
    override fun onCreate() {
        super.onCreate()
        instance = this
        MultiDex.install(this)
        LogUtils.getConfig().setLogSwitch(false)
        initCsjAd()
        CrashHandler.register(this)
    }

    private fun initCsjAd() {
        GroMobImpl.initSDK(instance, "YOUR_CSJ_APP_ID", object : TTAdSdk.Callback {
            override fun success() {
            }

            override fun fail(code: Int, msg: String?) {
            }
        })
    }

    /**
     * With name "2.0" this gives <cache path>/version/2.0.apk; a null externalCacheDir yields a
     * path that begins with the text "null".
     */
    fun getDownloadFilePath(name: String): String {
        return (externalCacheDir?.path
                + "/version/" + name + ".apk")
    }

    companion object {
        var withDrawId: Int? = null
        var userData: UserData? = null
        lateinit var instance: AppApplication
        var location: Location? = null

    }

    fun logout(){
        // BaseUrls builds its H5 links from this same key_token entry.
        SPUtils.getInstance().put("key_token", "")
        SPUtils.getInstance().put("key_userId", 0L)
        userData = null
        DramaHolder.logout()
        NovHolder.logout()
        ActivityUtils.startActivity(LoginAccountActivity::class.java)
        // Every activity except LoginAccountActivity is finished, so back navigation cannot return
        // to signed-in screens.
        ActivityUtils.finishOtherActivities(LoginAccountActivity::class.java)
    }

}
