/*
 * Backs the user pages. Each public method makes one backend call through ApiClient.request and
 * puts the BaseResp, success or failure, into its own LiveData for the screen to parse. Every call
 * launches a fresh coroutine, so overlapping calls on one field each post, and the last to finish
 * wins. Only getMyUserInfo has an effect beyond its LiveData.
 */
package com.beldera.app.m_vm.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.beldera.app.AppApplication
import com.beldera.app.BaseUrls
import com.beldera.app.data.mine.BoxConfig
import com.beldera.app.data.mine.GameCoinInfo
import com.beldera.app.data.mine.GamesCoinInfo
import com.beldera.app.data.mine.MessageList
import com.beldera.app.data.mine.MoneyInfo
import com.beldera.app.data.mine.NovelInfo
import com.beldera.app.data.mine.OrderEcpm
import com.beldera.app.data.mine.OrderInfo
import com.beldera.app.data.mine.PageData
import com.beldera.app.data.user.LoginInfo
import com.beldera.app.data.user.UserData
import com.beldera.app.net.ApiClient
import com.beldera.app.net.BaseResp
import com.beldera.app.net.request
import com.github.gzuliyujiang.oaid.DeviceIdentifier

class MineViewModel : ViewModel() {
    /**
     * Each field receives the whole BaseResp, so an observer sees errors as well as data, for
     * example through parseData.
     */
    val boxConfigLiveData = MutableLiveData<BaseResp<BoxConfig>>()
    val getMyUserInfoData = MutableLiveData<BaseResp<UserData>>()
    val checkDeviceLiveData = MutableLiveData<BaseResp<Any>>()
    val orderInfoLiveData = MutableLiveData<BaseResp<OrderInfo>>()
    val orderEcpmLiveData = MutableLiveData<BaseResp<OrderEcpm>>()
    val updateUserInfoLiveData = MutableLiveData<BaseResp<Any>>()
    val gamesCoinInfoLiveData = MutableLiveData<BaseResp<GamesCoinInfo>>()
    val gameCoinInfoLiveData = MutableLiveData<BaseResp<PageData<GameCoinInfo>>>()
    val getNovel = MutableLiveData<BaseResp<NovelInfo>>()
    val loginLiveData = MutableLiveData<BaseResp<LoginInfo>>()
    val withdrawConfigLiveData = MutableLiveData<BaseResp<List<MoneyInfo>>>()
    val applyWithdrawLiveData = MutableLiveData<BaseResp<Any>>()
    val messageListLiveData = MutableLiveData<BaseResp<MessageList>>()

    /**
     * The config only lands in boxConfigLiveData; nothing here sets AppAdConfig.boxConfig.
     */
    fun getBoxConfig() = request(boxConfigLiveData) { ApiClient.request(BaseUrls.GET_MOVIE_AD) }

    /** A successful answer also becomes AppApplication.userData. */
    fun getMyUserInfo() = request(getMyUserInfoData) {
        // The global is set inside the block, before the LiveData is posted, so observers already
        // see the new user.
        ApiClient.request<UserData>(BaseUrls.APP_MY_USER_INFO).also { resp ->
            resp.data?.let { AppApplication.userData = it }
        }
    }

    fun checkDevice() = request(checkDeviceLiveData) {
        // The OAID is read from DeviceIdentifier at the time of the call.
        ApiClient.request(BaseUrls.CHECK_DEVICE, "oaid" to DeviceIdentifier.getOAID(AppApplication.instance))
    }

    fun getOrderInfo(signType: String, taskId: String?) = request(orderInfoLiveData) {
        // taskId may be null; null pairs are left out of the form, so no task_id field is sent.
        ApiClient.request(BaseUrls.NONCE, "sign_type" to signType, "task_id" to taskId)
    }

    fun getOrderEcpm(orderNo: String) = request(orderEcpmLiveData) {
        ApiClient.request(BaseUrls.GET_AD_ORDER_ECPM, "order_no" to orderNo)
    }

    /**
     * Null arguments are left out of the form; for example updateUserInfo("x", null, null, null)
     * posts only nickname=x.
     */
    fun updateUserInfo(nickname: String?, phone: String?, password: String?, oldPassword: String?) =
        request(updateUserInfoLiveData) {
            ApiClient.request(
                BaseUrls.APP_UPDATE_USER_INFO, "nickname" to nickname, "phone" to phone,
                "password" to password, "old_password" to oldPassword
            )
        }

    fun getGamesCoinInfo() = request(gamesCoinInfoLiveData) { ApiClient.request(BaseUrls.GET_GAMES_COIN) }

    /**
     * Numbers are sent as text, so page 2 becomes "2".
     */
    fun getGameCoinInfo(gameId: String, page: Int, size: Int) = request(gameCoinInfoLiveData) {
        ApiClient.request(BaseUrls.GET_GAME_COIN_LOG, "game_id" to gameId, "page" to page, "size" to size)
    }

    /**
     * Inside the block, getNovel is the LiveData property, not this function.
     */
    fun getNovel() = request(getNovel) { ApiClient.request(BaseUrls.GET_NOVEL) }

    fun login(account: String, password: String) = request(loginLiveData) {
        ApiClient.request(BaseUrls.APP_LOGIN, "account" to account, "password" to password)
    }

    fun getWithdrawConfig(type: Int) = request(withdrawConfigLiveData) {
        ApiClient.request(BaseUrls.APP_WITHDRAW_CONFIG, "type" to type)
    }

    fun applyWithdraw(id: Long, type: Int) = request(applyWithdrawLiveData) {
        ApiClient.request(BaseUrls.APP_APPLY_WITHDRAW, "id" to id, "type" to type)
    }

    fun getMessageList(page: Int) = request(messageListLiveData) {
        ApiClient.request(BaseUrls.GET_GROUP_MESSAGE, "page" to page)
    }
}
