/*
 * Fetches tokens and task lists for the two task kinds, TJ and XS. A signed token URL is fetched
 * first, and its token is then used to page through the list. Results go to four LiveData fields
 * in the same BaseResp form as elsewhere.
 */
package com.beldera.app.m_vm.task

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.beldera.app.data.mine.PageData
import com.beldera.app.data.task.TJTask
import com.beldera.app.data.task.XSTask
import com.beldera.app.net.ApiClient
import com.beldera.app.net.BaseResp
import com.beldera.app.net.request
import com.beldera.app.utils.task.taskHost

class TaskViewModel : ViewModel() {
    val tjTokenLiveData = MutableLiveData<BaseResp<Map<String, Any>>>()
    val tjTaskListLiveData = MutableLiveData<BaseResp<PageData<TJTask>>>()
    val xsTokenLiveData = MutableLiveData<BaseResp<Map<String, Any>>>()
    val xsTaskListLiveData = MutableLiveData<BaseResp<PageData<XSTask>>>()

    /** url: the signed token URL from TJSignUtil.buildUrl. */
    fun getTJToken(url: String) = request(tjTokenLiveData) { ApiClient.request(url) }

    /**
     * The path is appended to taskHost without a separator.
     */
    fun getTJTaskList(page: Int, token: String) =
        request(tjTaskListLiveData) { ApiClient.request(taskHost + "tj/tasks", "token" to token, "page" to page) }

    /** url: the signed token URL from XSSignUtil.buildUrl. */
    fun getXSToken(url: String) = request(xsTokenLiveData) { ApiClient.request(url) }

    fun getXSTaskList(page: Int, token: String) =
        request(xsTaskListLiveData) { ApiClient.request(taskHost + "xs/tasks", "token" to token, "page" to page) }
}
