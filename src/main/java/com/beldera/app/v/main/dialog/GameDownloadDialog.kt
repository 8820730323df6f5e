/*
 * Shows a dialog that downloads one game APK from a URL and then installs it. initListener fills
 * in the icon and name, builds a Fetch instance and registers a listener whose progress, error and
 * completion callbacks update downloadStatus and the UI. The main button either starts a download
 * or installs the finished file, depending on downloadStatus. Installing goes through the
 * unknown-sources settings screen when the app may not yet install packages. The Fetch instance is
 * closed when the dialog is dismissed.
 */
package com.beldera.app.v.main.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import androidx.core.net.toUri
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.beldera.app.AppApplication
import com.beldera.app.base.dialog.BaseDialog
import com.beldera.app.databinding.DialogGameDownloadBinding
import com.beldera.app.utils.ClickDelayUtils.doClickDelay
import com.beldera.app.utils.gone
import com.beldera.app.utils.loadImage
import com.beldera.app.utils.visible
import com.tonyodev.fetch2.AbstractFetchListener
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.Error
import java.io.File

/**
 * 游戏下载弹框
 */
class GameDownloadDialog(
    private val context: Context,
    private val url: String,
    private val appIcon: String,
    private val appName: String
) : BaseDialog<DialogGameDownloadBinding>(context, Gravity.NO_GRAVITY, ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(24f), 0, false, 0) {

    //下载id
    private var downloadId = -1
    //下载状态 -1:下载失败 0:初始化  1 下载中 2 下载完成
    private var downloadStatus = 0
    //下载完成后文件路径
    private var filePath = ""

    /**
     * Assigned only in initListener, so cancel, enqueue and close all depend on initListener
     * having run first.
     */
    private lateinit var fetch:Fetch

    override fun initListener() {
        //app图标
        dataBinding.ivIcon.loadImage(appIcon, 8)
        dataBinding.tvAppName.text = appName
        val fetchConfiguration:FetchConfiguration = FetchConfiguration.Builder(context).setDownloadConcurrentLimit(3).build()
        fetch = Fetch.Impl.getInstance(fetchConfiguration)
        // Closing here releases the Fetch instance created for this dialog once it is dismissed.
        setOnDismissListener { fetch.close() }
        fetch.addListener(object :AbstractFetchListener(){
            override fun onProgress(
                download: Download,
                etaInMilliSeconds: Long,
                downloadedBytesPerSecond: Long
            ) {
                super.onProgress(download, etaInMilliSeconds, downloadedBytesPerSecond)
                // Only the status and progress are refreshed here; the progress group was already
                // shown by downloadApk.
                downloadStatus = 1
                updateProgress(download.progress)
            }
            override fun onError(download: Download, error: Error, throwable: Throwable?) {
                super.onError(download, error, throwable)
                downloadStatus = -1
                updateDownloadUi()
            }
            override fun onCompleted(download: Download) {
                super.onCompleted(download)
                // Keeps the completed file's path so a later tap on the main button can install it
                // again.
                filePath = download.file
                //下载完成如果有下载未安装的 进行安装
                installApk(filePath)
                downloadStatus = 2
                updateDownloadUi()
            }
        })
        dataBinding.ivClose.doClickDelay{
            // The id stays at -1 until the enqueue callback reports one, so a download that is
            // still queuing is not cancelled here.
            if(downloadId != -1){
                fetch.cancel(downloadId)
            }
            dismiss()
        }
        dataBinding.tvSure.doClickDelay{
            if(url.isEmpty()){
                return@doClickDelay
            }
            // Status 1 (downloading) falls through both branches, so taps during a download do
            // nothing.
            if(downloadStatus == 2){
                installApk(filePath)
            }else if(downloadStatus == 0 || downloadStatus == -1){
                downloadApk(url)
            }
        }
    }

    /**
     * 更新下载界面ui
     */
    fun updateDownloadUi(){
        // Status 1 swaps the button for the progress group, and states -1, 0 and 2 show the button
        // again with different text.
        when(downloadStatus){
            1 ->{//下载中
                dataBinding.groupProgress.visible()
                dataBinding.tvSure.gone()
            }
            2 ->{//下载完成
                dataBinding.groupProgress.gone()
                dataBinding.tvSure.visible()
                dataBinding.tvSure.text = "立即安装"
            }
            -1 ->{//下载失败
                dataBinding.groupProgress.gone()
                dataBinding.tvSure.visible()
                dataBinding.tvSure.text = "重新下载"
            }
            0 ->{//等待下载
                dataBinding.groupProgress.gone()
                dataBinding.tvSure.visible()
                dataBinding.tvSure.text = "立即下载"
            }
        }
    }

    /**
     * 更新下载进度
     */
    fun updateProgress(progress:Int){
        dataBinding.progressBar.progress = progress
        // A progress of 45 shows as "45%" next to the bar.
        dataBinding.tvProgress.text = "$progress%"
    }

    /**
     * 下载apk
     */
    private fun downloadApk(apkUrl: String) {
        // The UI switches to the downloading state before the request is queued, so a failure
        // callback can still switch it back to -1.
        downloadStatus = 1
        updateDownloadUi()
        // This local path shadows the filePath field, which is set only from download.file when
        // the download completes.
        val filePath = AppApplication.instance.getDownloadFilePath("game")
        // Any earlier file at the same path is deleted so that Fetch writes a new one.
        if (File(filePath).exists()) {
            //如果有删除重新下
            FileUtils.delete(filePath)
        }
        val request = Request(apkUrl, filePath)
        // The first callback stores the id used by the close button, and the second marks the
        // download as failed.
        fetch.enqueue(request, {
            downloadId = it.id
        }, {
            LogUtils.e(it)
            downloadStatus = -1
            updateDownloadUi()
        })
    }

    /**
     * 安装游戏
     */
    private fun installApk(path: String) {
        // On API 26 and above, installing needs the per-app unknown-sources permission, so the
        // code checks it before calling installApp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val canInstall = context.packageManager.canRequestPackageInstalls()
            if (canInstall) {
                AppUtils.installApp(path)
            } else {
                // 跳转设置开启允许安装
                val packageURI: Uri = "package:${context.packageName}".toUri()
                // Opens this app's unknown-sources settings page, so the user must tap install
                // again after granting it.
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                (context as Activity).startActivityForResult(intent, 1)
            }
        } else {
            AppUtils.installApp(path)
        }
}
}
