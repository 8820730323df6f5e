/*
 * Shows a paged task list from TJSDK and opens a task's detail screen when an item is tapped. On
 * lazy load it shows a loading dialog and asks the view model for a token using a signed URL. The
 * token observer stores the token and requests page 1. Later page requests from the paging
 * listener reuse the stored token, which stays empty until the token arrives.
 */
package com.beldera.app.v.main.fragment.task

import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.beldera.app.AppApplication
import com.beldera.app.base.fragment.BaseFragment
import com.beldera.app.data.task.TJTask
import com.beldera.app.databinding.FragmentMoguTaskBinding
import com.beldera.app.m_vm.task.TaskViewModel
import com.beldera.app.net.parseData
import com.beldera.app.utils.Paging
import com.beldera.app.utils.SimplePagingListener
import com.beldera.app.utils.task.TJSignUtil
import com.fc.tjcpl.sdk.TJSDK
import com.github.gzuliyujiang.oaid.DeviceIdentifier

class TaoJinTaskFragment: BaseFragment<FragmentMoguTaskBinding>() {

    private val taskViewModel by viewModels<TaskViewModel>()
    private lateinit var taskAdapter : TJTaskAdapter
    private var token = ""
    private lateinit var paging: Paging<TJTask>

    override fun initView(view: View) {
        // When there is no user data, the id passed here is the text "null".
        TJSDK.init(TaskConfig.TJ_APP_ID, TaskConfig.TJ_APP_KEY, AppApplication.userData?.uid.toString())
        taskAdapter = TJTaskAdapter()

        paging = Paging(taskAdapter, dataBinding.recyclerView, dataBinding.refreshLayout, lifecycle)
        paging.setPagingListener(object : SimplePagingListener(){
            override fun onAction(pageNum: Int, pageSize: Int) {
                // The page number comes from Paging, and the token is whatever the token observer
                // last stored.
                taskViewModel.getTJTaskList(pageNum, token)
            }
        })

        taskAdapter.setOnItemClickListener { _, _, position ->
            val item = taskAdapter.getItem(position) ?: return@setOnItemClickListener
            // A null item ends the click handler with no action; otherwise the device OAID goes
            // with the task id.
            TJSDK.showDetail(requireActivity(), item.idTask, DeviceIdentifier.getOAID(requireContext()))
        }
    }

    override fun initObserve() {
        taskViewModel.tjTokenLiveData.observe(this){
            // The dialog closes on any token result, but only success is handled, so a failed
            // token request leaves the list unloaded.
            dismissLoadingDialog()
            it.parseData {
                success { map ->
                    token = map["Token"].toString()
                    taskViewModel.getTJTaskList(1, token)
                }
            }
        }

        taskViewModel.tjTaskListLiveData.observe(this){
            it.parseData {
                success { pageData ->
                    paging.setResult(pageData.list)
                }
                error { _, msg ->
                    Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
                    // This marks the page as failed so Paging can end its refresh or load state.
                    paging.failed()
                }
            }
        }
    }

    override fun lazyLoadData() {
        // The dialog stays open until the token observer closes it.
        showLoadingDialog()
        // 获取token
        taskViewModel.getTJToken(
            TJSignUtil.buildUrl(
                requireContext(),
                AppApplication.userData?.uid.toString(),
                DeviceIdentifier.getOAID(requireContext()),
                TaskConfig.TJ_APP_H5_ID,
                TaskConfig.TJ_APP_H5_KEY
            )
        )
    }

}
