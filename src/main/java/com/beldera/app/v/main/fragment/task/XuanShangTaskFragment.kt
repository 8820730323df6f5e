/*
 * Shows a paged list of XSTask items that can only be requested once a token is held. lazyLoadData
 * shows a loading dialog and asks for the token with a URL built by XSSignUtil. The token observer
 * stores the token and requests page 1, and later pages come from the Paging listener with the
 * stored token. List replies go to Paging.setResult, or on error to a toast plus Paging.failed. A
 * row click opens that task's detail through XSSDK.show with the device OAID.
 */
package com.beldera.app.v.main.fragment.task

import android.widget.Toast
import androidx.fragment.app.viewModels
import com.beldera.app.AppApplication
import com.beldera.app.base.fragment.BaseFragment
import com.beldera.app.data.task.XSTask
import com.beldera.app.databinding.FragmentMoguTaskBinding
import com.beldera.app.m_vm.task.TaskViewModel
import com.beldera.app.net.parseData
import com.beldera.app.utils.Paging
import com.beldera.app.utils.SimplePagingListener
import com.beldera.app.utils.task.XSSignUtil
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.lingku.xuanshang.XSSDK
import android.view.View

class XuanShangTaskFragment:BaseFragment<FragmentMoguTaskBinding>() {

    internal val taskViewModel:TaskViewModel by viewModels()

    private lateinit var taskAdapter: XSTaskAdapter

    lateinit var paging:Paging<XSTask>

    /**
     * Empty until the token observer stores one.
     */
    var token = ""

    override fun initView(view: View) {
        // The uid is passed as a string; with no signed-in user, userData?.uid.toString() yields
        // "null".
        XSSDK.init(
            "YOUR_XS_APP_ID",
            "YOUR_XS_APP_SECRET",
            AppApplication.userData?.uid.toString()
        )
        taskAdapter = XSTaskAdapter()
        // Paging ties the adapter, the recycler and the refresh layout together and follows the
        // fragment lifecycle.
        paging = Paging(taskAdapter,dataBinding.recyclerView,dataBinding.refreshLayout,lifecycle)
        paging.setPagingListener(object:SimplePagingListener(){
            override fun onAction(page: Int, pageSize: Int) {
                // Reads the token field at call time, so a refresh before the token response
                // arrives sends an empty token.
                taskViewModel.getXSTaskList(page,token)
            }
        })
        taskAdapter.setOnItemClickListener { _, _, position ->
            val task = taskAdapter.getItem(position) ?: return@setOnItemClickListener
            // The route carries the clicked task's taskId as a query parameter; taskId 42 gives
            // task_union_detail?task_id=42.
            XSSDK.show(requireActivity(), DeviceIdentifier.getOAID(requireContext()), "task_union_detail?task_id="+task.taskId)
        }
    }

    override fun initObserve() {
        taskViewModel.xsTokenLiveData.observe(this){
            // Dismissed on any token response, not only on success, so a failed token fetch still
            // clears the dialog.
            dismissLoadingDialog()
            it.parseData {
                success {
                    // Stored before the first page request so later page requests made by the
                    // paging listener reuse this token.
                    token = it["token"].toString()
                    taskViewModel.getXSTaskList(1,token)
                }
            }
        }
        taskViewModel.xsTaskListLiveData.observe(this){
            it.parseData {
                success {
                    paging.setResult(it.list)
                }
                error{_,msg->
                    Toast.makeText(requireContext(),msg,Toast.LENGTH_SHORT).show()
                    paging.failed()
                }
            }
        }
    }

    /**
     * Only the token is fetched here; the first page is requested from the token observer once
     * that call succeeds.
     */
    override fun lazyLoadData() {
        showLoadingDialog()
        taskViewModel.getXSToken(XSSignUtil.buildUrl(requireContext(),AppApplication.userData?.uid.toString(),DeviceIdentifier.getOAID(requireContext()),TaskConfig.XS_APP_H5_ID,TaskConfig.XS_APP_H5_KEY))
    }
}
