// Stand-in for the app's backend and the TaoJin/XuanShang task APIs: in-memory state on 127.0.0.1.
package stub.backend

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID

class Resp(val code: Int, val msg: String, val data: Any? = null)
private class Fail(val code: Int, msg: String) : Exception(msg)

object BackendServer {
    var state = State(); private set
    private var server: HttpServer? = null
    private val gson = Gson()

    @Synchronized
    fun start(): String {
        val s = server ?: HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).also {
            it.createContext("/") { ex -> handle(ex) }
            it.start()
            server = it
        }
        return "http://127.0.0.1:${s.address.port}/"
    }

    @Synchronized
    fun reset() {
        state = State()
    }

    private fun handle(ex: HttpExchange) {
        val p = form(ex.requestURI.rawQuery) + form(ex.requestBody.readBytes().toString(Charsets.UTF_8))
        val resp = synchronized(this) {
            try {
                route(ex.requestURI.path.trimStart('/'), p, ex.requestHeaders.getFirst("token"))
            } catch (e: Fail) {
                Resp(e.code, e.message ?: "")
            }
        }
        val bytes = gson.toJson(resp).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun form(s: String?): Map<String, String> = s.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { it.substringBefore('=').dec() to it.substringAfter('=', "").dec() }

    private fun String.dec() = URLDecoder.decode(this, "UTF-8")

    private fun ok(data: Any? = null, msg: String = "success") = Resp(200, msg, data)

    private fun <T> page(list: List<T>, p: Map<String, String>): Map<String, Any> {
        val page = p["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val size = p["size"]?.toIntOrNull()?.coerceAtLeast(1) ?: 10
        return mapOf("list" to list.drop((page - 1) * size).take(size), "total" to list.size)
    }

    private fun route(path: String, p: Map<String, String>, token: String?): Resp = with(state) {
        if (path == "box/login/login") return login(p)
        if (path.startsWith("tj/") || path.startsWith("xs/")) return task(path, p)
        val user = tokens[token] ?: throw Fail(401, "请先登录")
        when (path) {
            "box/user/info" -> ok(user)
            "box/user/updateInfo" -> {
                val pwd = p["password"].orEmpty()
                if (pwd.isNotEmpty() && p["old_password"] != user.password) throw Fail(400, "原密码错误")
                if (pwd.isNotEmpty()) user.password = pwd
                p["nickname"]?.takeIf { it.isNotEmpty() }?.let { user.nickname = it }
                p["phone"]?.takeIf { it.isNotEmpty() }?.let { user.phone = it }
                ok(msg = "修改成功")
            }
            "game/index/movieAd" -> ok(boxConfig)
            "game/index/checkDevice" -> if (p["oaid"] in blockedDevices) throw Fail(400, "设备异常") else ok()
            "game/callback/getOrderNo" -> {
                val no = "BD%d%06d".format(System.currentTimeMillis(), ++orderSeq)
                orders[no] = Order(no, user.uid, p["sign_type"].orEmpty(), p["task_id"], defaultEcpm)
                ok(mapOf("order_no" to no, "priority" to priority, "sigmob_app_id" to sigmobAppId,
                    "sigmob_reward_ad_id" to sigmobRewardAdIds, "user_id" to user.uid))
            }
            "game/ad/getEcpmInfo" -> orders[p["order_no"]]?.takeIf { it.uid == user.uid }
                ?.let { ok(mapOf("ecpm" to it.ecpm)) } ?: throw Fail(400, "订单不存在")
            "box/game/coinInfo" -> {
                val list = games.map { g -> mapOf("gameId" to g.gameId, "name" to g.name, "icon" to g.icon, "coin" to gameCoin(g.gameId).toPlainString()) }
                ok(mapOf("coin" to games.fold(BigDecimal.ZERO) { a, g -> a + gameCoin(g.gameId) }.toPlainString(), "list" to list))
            }
            "box/game/coinLog" -> ok(page(coinLogs.filter { it.gameId == p["game_id"] }, p))
            "box/index/getNovel" -> ok(novelInfo)
            "box/withdraw/withDrawConfig" -> ok(withdrawAmounts[p["type"]?.toIntOrNull() ?: 0].orEmpty())
            "box/Withdraw/withdraw" -> withdraw(user, p)
            "box/group/messageList" -> {
                val pg = page(messages, p)
                ok(mapOf("page_list" to pg["list"], "total" to pg["total"]))
            }
            else -> throw Fail(404, "接口不存在: $path")
        }
    }

    private fun State.gameCoin(id: String) =
        coinLogs.filter { it.gameId == id }.fold(BigDecimal.ZERO) { a, l -> a + BigDecimal(l.coin) }

    private fun State.login(p: Map<String, String>): Resp {
        val account = p["account"].orEmpty()
        val password = p["password"].orEmpty()
        if (account.isEmpty() || password.isEmpty()) throw Fail(400, "请输入账号和密码")
        val user = users.getOrPut(account) { User(nextUid++, account, password, account) }
        if (user.password != password) throw Fail(400, "账号或密码错误")
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = user
        return ok(mapOf("token" to token, "userId" to user.uid), "登录成功")
    }

    private fun State.withdraw(user: User, p: Map<String, String>): Resp {
        val type = p["type"]?.toIntOrNull() ?: 0
        val amount = withdrawAmounts[type]?.find { it.id.toString() == p["id"] } ?: throw Fail(400, "提现金额不存在")
        val value = BigDecimal(amount.value)
        val left = BigDecimal(if (type == 0) user.coin else user.money) - value
        if (left.signum() < 0) throw Fail(400, "余额不足")
        if (type == 0) user.coin = left.stripTrailingZeros().toPlainString()
        else user.money = left.setScale(2, RoundingMode.HALF_UP).toPlainString()
        withdrawals += Withdrawal(user.uid, type, amount.value)
        return ok(msg = "提现申请已提交")
    }

    /** Sign: md5 hex of the query params but sign, sorted by name, as k=v joined by &, then the app key. */
    private fun State.task(path: String, p: Map<String, String>): Resp {
        val kind = path.substringBefore('/')
        if (path.endsWith("/token")) {
            val key = taskApps[p["appid"]] ?: throw Fail(400, "appid无效")
            val plain = p.filterKeys { it != "sign" }.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" } + key
            val md5 = MessageDigest.getInstance("MD5").digest(plain.toByteArray()).joinToString("") { "%02x".format(it) }
            if (!md5.equals(p["sign"], true)) throw Fail(400, "签名错误")
            val t = kind + UUID.randomUUID().toString().replace("-", "")
            taskTokens[t] = kind
            return ok(mapOf((if (kind == "tj") "Token" else "token") to t))
        }
        if (taskTokens[p["token"]] != kind) throw Fail(401, "token无效")
        return ok(page(if (kind == "tj") tjTasks else xsTasks, p))
    }
}

class User(
    val uid: Long, @Transient val account: String, @Transient var password: String, var nickname: String?,
    var avatar: String? = null, var phone: String? = null, var coin: String = "0", var money: String = "0.00",
    var movieLevel: Int = 0
)
class Order(val orderNo: String, val uid: Long, val signType: String, val taskId: String?, var ecpm: Int)
class BoxSettings(
    var movieFreeNum: Int = 5, var movieUnlockNum: Int = 2, var interstitialAdId: String = "1001",
    var bannerAdId: String = "1002", var groMobRewardAdId: String = "1003", var ksRewardAdId: String = "1004",
    var rewardAdSwitch: Int = 1, var openInterstitialAdSwitch: Int = 1, var signInInterstitialAdSwitch: Int = 1,
    var adc_ks_app_id: String? = "90009001"
)
class NovelSettings(var novel_status: Int = 1, var novel_unlock_status: String = "1", var novel_reward_ad_id: String = "1005", var novel_num: Int = 3)
class Game(val gameId: String, val name: String, val icon: String = "")
class CoinLog(@Transient val gameId: String, val rewardType: String, val createTime: String, val coin: String)
class Amount(val id: Long, val value: String)
class Withdrawal(val uid: Long, val type: Int, val value: String)
class Message(
    val id: Int, val nickname: String, val chat_content: String, val type: Int = 1, val type_text: String = "文字",
    val ad_id: String = "", val box_id: Int = 1, val icon: String = "", val sort: Int = id
)
class TJItem(val idTask: Int, val appName: String, val label: String, val goldFirst: String, val unit: String = "元", val idJeType: Int = 1, val logo: String = "")
class XSItem(val taskId: Int, val title: String, val desc: String, val reward: String, val surplus: Int, val icon: String = "")

class State {
    var nextUid = 10001L
    var orderSeq = 0
    val users = LinkedHashMap<String, User>()
    val tokens = HashMap<String, User>()
    val orders = LinkedHashMap<String, Order>()
    var defaultEcpm = 120
    var priority = "gromob,sigmob,ksmob"
    var sigmobAppId = "2001"
    var sigmobRewardAdIds = listOf("2002", "2003")
    val boxConfig = BoxSettings()
    val blockedDevices = HashSet<String>()
    val novelInfo = NovelSettings()
    val games = mutableListOf(Game("g1", "开心消消乐"), Game("g2", "捕鱼达人"), Game("g3", "欢乐斗地主"))
    val coinLogs = (12 downTo 1).map { CoinLog("g1", "试玩奖励", "2024-05-%02d 10:00:00".format(it), "${it * 10}") }
        .plus(listOf(CoinLog("g2", "捕鱼奖励", "2024-05-03 09:00:00", "50"), CoinLog("g2", "首次登录", "2024-05-01 08:00:00", "20")))
        .toMutableList()
    val withdrawAmounts = mutableMapOf(
        0 to mutableListOf(Amount(1, "1000"), Amount(2, "5000"), Amount(3, "10000")),
        1 to mutableListOf(Amount(11, "0.30"), Amount(12, "1.00"), Amount(13, "5.00"))
    )
    val withdrawals = mutableListOf<Withdrawal>()
    val messages = (1..12).map {
        if (it == 3) Message(it, "群主", "恭喜发财，大吉大利", 2, "红包", "2004")
        else Message(it, "玩家$it", "大家好，今天第${it}集真好看")
    }.toMutableList()
    val taskApps = mutableMapOf("YOUR_TJ_APP_H5_ID" to "YOUR_TJ_APP_H5_KEY", "YOUR_XS_APP_H5_ID" to "YOUR_XS_APP_H5_KEY")
    val taskTokens = HashMap<String, String>()
    val tjTasks = (1..12).map { TJItem(100 + it, "淘金游戏$it", "试玩${it}分钟", String.format(Locale.ROOT, "%.2f", it * 0.5), idJeType = it % 4) }.toMutableList()
    val xsTasks = (1..12).map { XSItem(200 + it, "悬赏任务$it", "完成注册并截图", "${it}元", 50 - it) }.toMutableList()
}
