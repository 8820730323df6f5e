/*
 * Collects the server base address, the relative API paths and the H5 page links the client uses.
 * The const entries are fixed strings. Apart from the three full web addresses, they are paths
 * with no host. The val properties have getters that run on every read. Each getter joins
 * BASE_H5_URL, a page route and the token currently saved under key_token through SPUtils. A link
 * string kept from an earlier read still holds the token that was stored when it was built.
 */
package com.beldera.app

import com.blankj.utilcode.util.SPUtils

/**
 * 客户端 url
 */
object BaseUrls {
    /** 接口请求base地址  */
    const val BASE_URL = "https://app-host.example/"

    /** 基础H5类型url  */
    const val BASE_H5_URL = "https://app-host.example/box/#"

    /**
     * Unlike the paths below, these three are complete addresses that already end in a hash-route
     * prefix.
     */
    const val BASE_HUIYUAN_URL = "https://app-host.example/web4/index.html#/"
    const val BASE_YINSIXIEYI_URL = "https://app-host.example/web2/index.html#/"
    const val BASE_YONGHUXIEYI_URL = "https://app-host.example/web1/index.html#/"

    /**  发送短信url  */
    const val APP_SEND_SMS = "game/index/sendSms"

    /**  绑定微信公众号 url  */
    const val APP_BING_WE_CHECK = "box/user/bing_we_check"
    /** 登录/注册url  */
    const val APP_LOGIN: String = "box/login/login"
    /**
     * Registration reuses the login endpoint, so both names resolve to box/login/login.
     */
    const val APP_REGISTER = APP_LOGIN

    /** 获取token url  */
    const val APP_GET_TOKEN = "box/login/weChatLogin"

    /** 找回密码url  */
    const val APP_FIND_PSW = "game/index/resetPwd"

    /** 绑定代理url  */
    const val APP_BIND_AGENT = "box/user/bindAgent"
    /** 绑定支付宝账号url  */
    const val APP_BIND_ALIPAY = "box/user/bindAlipay"
    /** 绑定银行卡 */
    const val APP_BIND_BANK = "box/user/bindBank"
    /** 我的账户信息url  */
    const val APP_MY_USER_INFO = "box/user/info"
    /** 更新用户信息url  */
    const val APP_UPDATE_USER_INFO = "/box/user/updateInfo"
    /** 提现配置url  */
    const val APP_WITHDRAW_CONFIG = "box/withdraw/withDrawConfig"
    /** 申请提现url  */
    const val APP_APPLY_WITHDRAW = "box/Withdraw/withdraw"
    /** 提现设置提现配置url  */
    const val APP_WITHDRAW_SETTING = "box/user/getAccountLog"

    /**
     * This is a custom getter, evaluated on each access rather than once when the object is
     * created, so it always reads the token stored at that moment.
     */
    val BASE_HOME_SIGN: String
        get() {
            return BASE_H5_URL + "/pages/index/new_index?token=" + SPUtils.getInstance()
                .getString("key_token")
        }
    /** 首页邀请好友 */
    val BASE_HOME_INVITE: String
        get() {
            return BASE_H5_URL + "/pages/invite/new_invite?token=" + SPUtils.getInstance()
                .getString("key_token")
        }
    val BASE_WITHDRAW_HISTORY: String
        get() {
            return BASE_H5_URL + "/pages/box/detail/detail/?token=" + SPUtils.getInstance()
                .getString("key_token")
        }
    val BASE_MY_TEAM: String
        get() {
            val token: String = SPUtils.getInstance().getString("key_token")
            // The fixed query values state=2 and type=1 come before the token, so the token is the
            // third parameter of this link.
            return BASE_H5_URL + "/pages/box/public/public?state=2&type=1&token=" + token
        }

    /** 学习 */
    val BASE_STUDY: String
        get() {
            return BASE_H5_URL + "/pages/classroom/classroom?token=" + SPUtils.getInstance()
                .getString("key_token")
        }

    /**
     * This differs from BASE_HOME_INVITE: this one opens the box/share route, that one opens
     * invite/new_invite.
     */
    val BASE_INVITE: String
        get() {
            return BASE_H5_URL + "/pages/box/share/share?token=" + SPUtils.getInstance()
                .getString("key_token")
        }

    val BASE_FEEDBACK: String
        get() {
            return BASE_H5_URL + "/pages/box/suggestion/suggestion?token=" + SPUtils.getInstance()
                .getString("key_token")
        }

    val BASE_HELP: String
        get() {
            return BASE_H5_URL + "/pages/box/contact/contact?token=" + SPUtils.getInstance()
                .getString("key_token")
        }
    /**
     * BASE_AD_REWARD_HISTORY_ALL and BASE_AD_REWARD_HISTORY have identical getters and build the
     * same earnings URL.
     */
    val BASE_AD_REWARD_HISTORY_ALL: String
        get() {
            return BASE_H5_URL + "/pages/box/earnings/earnings?token=" + SPUtils.getInstance()
                .getString("key_token")
        }
    val BASE_AD_REWARD_HISTORY: String
        get() {
            return BASE_H5_URL + "/pages/box/earnings/earnings?token=" + SPUtils.getInstance()
                .getString("key_token")
        }

    /**
     * This follows the same pattern as the other getters and gives
     * .../box/#/pages/box/promotion/promotion?token=<stored token>.
     */
    val BASE_INVITE_REWARD_HISTORY: String
        get() {
            return BASE_H5_URL + "/pages/box/promotion/promotion?token=" + SPUtils.getInstance()
                .getString("key_token")
        }

    /** 首页获取影片广告上限 */
    const val GET_MOVIE_AD = "game/index/movieAd"
    /** 购买影片列表信息 */
    const val GET_GET_LIST = "game/movie_level/getList"
    /** 创建影片订单 */
    const val CREATE_ORDER = "game/movie_level/createOrder"
    /** 上报广告收益订单 */
    const val UPDATE_AD_ORDER = "game/ad/setAdIncome"
    /** 创建广告收益上报订单 */
    const val CREATE_AD_ORDER = "game/callback/createOrder"

    /*** 查询 ecpm情况 ***/
    const val GET_AD_ORDER_ECPM = "game/ad/getEcpmInfo"
    /** 获取订单id */
    const val NONCE = "game/callback/getOrderNo"

    /** 等待提现 */
    const val GET_WAIT_WITHDRAW = "box/Withdraw/waitWithDraw"
    /** 成功提现 */
    const val GET_SUCCESS_WITHDRAW = "game/Withdraw/successWithDraw"

    /** 获取小说 */
    const val GET_NOVEL = "box/index/getNovel"

    /** 设备检测 */
    const val CHECK_DEVICE = "game/index/checkDevice"
    /** 游戏金币汇总 */
    const val GET_GAMES_COIN = "box/game/coinInfo"
    /** 单个游戏的金币记录 */
    const val GET_GAME_COIN_LOG = "box/game/coinLog"
    /** 玩家群消息 */
    const val GET_GROUP_MESSAGE = "box/group/messageList"
}
