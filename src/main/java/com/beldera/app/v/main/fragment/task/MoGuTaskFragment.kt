/*
 * Shows a paged list of tasks from the Moku SDK, and opens the SDK's own detail screen when a task
 * is tapped. initView sets up the adapter, the click handling and a Paging helper whose onAction
 * callback calls getTaskList. lazyLoadData then starts the SDK inside a permission callback.
 * startMoGuSdk and getTaskList share the isMoGuSdkStarted flag: a page request made before the SDK
 * has started is marked failed and triggers another start attempt instead of calling the API. List
 * results and errors go back to mPaging.
 */
package com.beldera.app.v.main.fragment.task

import android.Manifest
import android.os.Build
import android.view.View
import android.widget.Toast
import com.beldera.app.AppApplication
import com.beldera.app.R
import com.beldera.app.base.fragment.BaseFragment
import com.beldera.app.databinding.FragmentMoguTaskBinding
import com.beldera.app.utils.Paging
import com.beldera.app.utils.SimplePagingListener
import com.beldera.app.utils.applyPermission
import com.fendasz.moku.MoguID
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.entity.MokuOptions
import com.fendasz.moku.planet.entity.TaskDetail
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.fendasz.moku.planet.utils.PhoneInfoUtils
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.mobile.auth.gatewayauth.utils.ReflectionUtils

/**
 * 蘑菇星球任务
 */
class MoGuTaskFragment : BaseFragment<FragmentMoguTaskBinding>() {

    /**
     * Created in initView and also passed to mPaging, so the click handler and the paging both
     * read the same item list.
     */
    private lateinit var mTaskAdapter: MoGuTaskAdapter

    /**
     * Assigned at the end of initView; startMoGuSdk and getTaskList both call it, so they rely on
     * initView having run first.
     */
    private lateinit var mPaging: Paging<ClientSampleTaskData>

    //标识蘑菇SDK是否已启动
    private var isMoGuSdkStarted = false

    // oaid: 唯一标识
    private var oaid = ""

    override fun initView(view: View) {
        // Read once here and later copied into the SDK options as "oaid", so the SDK gets whatever
        // value was available when the view was built.
        oaid = DeviceIdentifier.getOAID(requireActivity())
        MoguID.getInstance().init(ReflectionUtils.getApplication())

        //配置任务适配器
        mTaskAdapter = MoGuTaskAdapter()
        dataBinding.recyclerView.adapter = mTaskAdapter

        // Items are looked up by position at click time; a null item ends the handler without
        // launching anything.
        mTaskAdapter.setOnItemClickListener { _, _, position ->
            val item = mTaskAdapter.getItem(position) ?: return@setOnItemClickListener

            // Null when the task has no apply record, and passed on to the builder unchanged.
            val status = item.taskDataApplyRecord?.status//判断试玩任务进行状态
            // Copies the listed fields of the tapped item into a TaskDetail for the SDK detail
            // screen.
            val taskDetail = TaskDetail.Builder(item.taskDataId)
                .cpl(item.cpl)
                .applyRecordStatus(status)
                .easyTaskType(item.easyTaskType)
                .easy(item.easy)
                .surplusNum(item.surplusNum)
                .url(item.url)
                .gateType(item.gateType)
                .taskType(item.taskType)
                .builder()//简单构建TaskDetail
            // A MokuException is logged and its message shown.
            try {
                MokuHelper.startMokuDetailActivity(requireActivity(), taskDetail)
            } catch (e: MokuException) {
                e.printStackTrace()
                Toast.makeText(requireContext(), e.message, Toast.LENGTH_SHORT).show()
            }
        }

        //初始化分页信息
        mPaging = Paging(mTaskAdapter, dataBinding.recyclerView, dataBinding.refreshLayout, lifecycle)
        // Every page request from the pager comes through onAction and is forwarded with the
        // pager's page number and size.
        mPaging.setPagingListener(object : SimplePagingListener() {
            override fun onAction(page: Int, pageSize: Int) {
                getTaskList(page, pageSize)
            }
        })
    }

    override fun initObserve() {
    }

    /**
     * Only starts the SDK; the list is loaded by the refresh at the end of startMoGuSdk's
     * permission callback.
     */
    override fun lazyLoadData() {
        startMoGuSdk()
    }



    private fun startMoGuSdk() {
        // Devices above API 32 request the media read permissions. An API 32 device falls to the
        // else branch and asks for external storage read and write instead. READ_PHONE_STATE is in
        // both lists.
        val permission = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_PHONE_STATE
            )
        } else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE//判断手机状态
            )
        }
        // The SDK is configured and started only inside this callback, so nothing below runs until
        // applyPermission invokes it.
        applyPermission(requireActivity(), permission, "存储,手机状态") {
            val options = MokuOptions()
            //当前用户ID
            options.putString("userId", AppApplication.userData?.uid.toString())
            //项目编号
            options.putString("appId", "YOUR_APP_ID")
            //项目密钥
            options.putString("appSecret", "YOUR_APP_SECRET")
            //唯一标识
            options.putString("oaid", oaid)
            //设备IMEI
            options.putString("imei", PhoneInfoUtils.getInstance().getPhoneImeiNum(requireActivity()))
            //插屏的类型
            options.putInteger("cutInType", 2)
            //APP标题
            options.putString("titleText", "蘑菇星球")
            //标题栏颜色
            options.putString("titleColor", "#AEC7B1")
            //状态栏颜色
            options.putString("statusBarColor", "#AEC7B1")
            //tab指示器颜色
            options.putString("tabIndicatorColor", "#AEC7B1")
            //标题栏背景颜色
            options.putString("titleBackColor", "#ffffff")
            //标题栏文字颜色
            options.putString("titleTextColor", "#ffffff")
            //tab文字颜色
            options.putString("tabTextColor", "#D2E5CF")
            //tab选中时文字颜色
            options.putString("tabSelectedTextColor", "#FF0000")
            //tab背景色
            options.putString("tabBackgroundColor", "#ffffff")
            //设置是否开启挂机时长监测
            options.putBoolean(getString(R.string.moku_option_is_check_usage), true)
            //其他附加数据
            options.putString("additionalData", "")

            MokuHelper.startSdk(requireContext(), options)
            // Set before the refresh below so that the getTaskList call it leads to passes the
            // started check, rather than failing and starting the SDK again.
            isMoGuSdkStarted = true
            mPaging.refreshNoAnima()
        }
    }

    //获取任务列表，SDK未启动时先启动SDK
    private fun getTaskList(page: Int, pageSize: Int) {
        // Covers page requests that arrive before the SDK has started, such as a refresh while
        // permissions are still pending. The page is failed at once and startMoGuSdk is asked to
        // run again.
        if (!isMoGuSdkStarted) {
            mPaging.failed()
            startMoGuSdk()
            return
        }
        try {
            // Results arrive through the callback; only a MokuException thrown by the call itself
            // reaches the catch below.
            ApiDataHelper.getInstance(requireContext()).getTaskList(
                ReflectionUtils.getApplication(),
                page,
                pageSize,
                0,
                object : ApiDataCallBack<ClientSampleTaskDataList>() {
                    @Throws(Exception::class)
                    override fun success(code: Int, data: ClientSampleTaskDataList) {
                        // Only the list field of the response is used; the code argument is
                        // ignored.
                        mPaging.setResult(data.list)
                    }

                    @Throws(Exception::class)
                    override fun error(code: Int, message: String) {
                        // Errors reported through the callback both fail the page and show the
                        // SDK's message.
                        mPaging.failed()
                        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                    }
                })
        } catch (e: MokuException) {
            // A thrown MokuException only fails the page, without a toast, unlike the callback
            // error path.
            mPaging.failed()
        }
    }
}
