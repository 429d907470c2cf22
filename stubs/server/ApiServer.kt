// Stand-in for the app's own server (the API behind RetrofitFactory's base URL) and for Qiniu's upload host, which can't
// be had: a small HTTP server on this machine that keeps users, days, tags, day-tag links and uploaded files in memory.
// Sign-in is a plain stand-in (any e-mail code gives a token), every payment order stays unpaid, the licence look-up
// always refuses. Packages, versions, QQ groups and the "on this day" history come from data.json beside it.
package server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Serves the app's API and a file-upload host over HTTP on the loopback address, answering JSON in
 * a status/message/result envelope whose status is also the HTTP code. Each request passes through
 * respond, which turns any exception into a 500 envelope, and then through route. In route, paths
 * outside v1/ go to upload, a few v1 paths answer without sign-in, and the rest need an
 * Authorization bearer token that signIn issued. Each user's days, tags and day-tag links live in
 * insertion-ordered maps under "uid/name" keys, and each map is locked while it is read or
 * written.
 */
class ApiServer(port: Int = 0) {
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val data = ApiServer::class.java.getResourceAsStream("data.json")!!.reader().use { JsonParser.parseReader(it).asJsonObject }
    private val tokens = ConcurrentHashMap<String, String>()             // sign-in token -> user id
    private val users = ConcurrentHashMap<String, JsonObject>()           // user id -> user info
    private val tables = ConcurrentHashMap<String, MutableMap<String, JsonObject>>() // "uid/day|tag|day_tag" -> key -> row as sent
    private val upTokens = ConcurrentHashMap.newKeySet<String>()
    private val files = ConcurrentHashMap<String, ByteArray>()

    /** The base URL of the API, of the upload host and (with "files/") of the uploaded files. */
    val url: String get() = "http://${http.address.address.hostAddress}:${http.address.port}/"

    init {
        http.createContext("/") { exchange -> exchange.use { respond(it) } }
    }

    fun start() = apply { http.start() }

    fun stop() = http.stop(0)

    private class Reply(val code: Int, val body: ByteArray, val type: String = "application/json; charset=UTF-8")

    private fun json(code: Int, body: JsonElement) = Reply(code, body.toString().toByteArray())

    private fun ok(result: Any?) = envelope(200, "success", result)

    private fun envelope(status: Int, message: String, result: Any?) = json(if (status == 200) 200 else status, JsonObject().apply {
        addProperty("status", status)
        addProperty("message", message)
        add("result", Gson().toJsonTree(result))
    })

    private fun respond(exchange: HttpExchange) {
        val reply = try {
            val uri = exchange.requestURI
            val query = form(uri.rawQuery)
            route(exchange.requestMethod, uri.path.trim('/'), query, exchange.requestBody.readBytes(), exchange)
        } catch (e: Exception) {
            envelope(500, e.toString(), null)
        }
        exchange.responseHeaders.add("Content-Type", reply.type)
        exchange.responseHeaders.add("X-Reqid", UUID.randomUUID().toString())
        exchange.sendResponseHeaders(reply.code, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        exchange.responseBody.write(reply.body)
    }

    private fun route(method: String, path: String, query: Map<String, String>, body: ByteArray, exchange: HttpExchange): Reply {
        val auth = exchange.requestHeaders.getFirst("Authorization").orEmpty()
        if (!path.startsWith("v1/")) return upload(method, path, body, exchange.requestHeaders.getFirst("Content-Type").orEmpty())
        val form = if (exchange.requestHeaders.getFirst("Content-Type").orEmpty().startsWith("application/x-www-form-urlencoded")) form(String(body)) else emptyMap()
        val json = if (body.isNotEmpty() && form.isEmpty()) JsonParser.parseString(String(body)).asJsonObject else JsonObject()
        val id = path.substringAfterLast('/')
        when ("$method $path") {
            "GET v1/auth/sendCode/md" -> return ok("sent")
            "POST v1/auth/loginByEmail" -> return signIn("email", form["email"].orEmpty())
            "POST v1/auth/qq" -> return signIn("qquid", json.text("unionid"))
            "POST v1/auth/wechat" -> return signIn("wechatuid", json.text("unionid"))
            "POST v1/auth/wechat/code" -> return signIn("wechatuid", form["code"].orEmpty())
            "GET v1/app/versions/md" -> return ok(data["versions"])
            "GET v1/app/qqGroups/md" -> return ok(data["qqGroups"])
            "GET v1/vip/packages" -> return ok(data["packages"])
            "GET v1/history/list" -> return historyPage(query)
            "GET v1/history/$id" -> return data["history"].asJsonArray.map { it.asJsonObject }.firstOrNull { it.text("id") == id }
                ?.let { ok(it) } ?: envelope(400, "No such history item", null)
        }
        val uid = tokens[auth.removePrefix("Bearer ")] ?: return envelope(401, "Token expired", null)
        val user = users.getValue(uid)
        val days = table(uid, "day")
        val tags = table(uid, "tag")
        val dayTags = table(uid, "day_tag")
        return when ("$method $path") {
            "GET v1/user/info" -> ok(user)
            "PUT v1/user" -> done { json.entrySet().forEach { (key, value) -> user.add(key, value) } }
            "POST v1/user/bindQQ" -> done { user.addProperty("qquid", json.text("unionid")); user.addProperty("qquid2", json.text("unionidReal")) }
            "POST v1/user/bindWechat" -> done { user.addProperty("wechatuid", json.text("unionid")) }
            "POST v1/user/bindEmail" -> done { user.addProperty("email", form["email"]) }
            "POST v1/user/unbindQQ" -> done { user.addProperty("qquid", ""); user.addProperty("qquid2", "") }
            "POST v1/user/unbindWechat" -> done { user.addProperty("wechatuid", "") }
            "POST v1/user/unbindEmail" -> done { user.addProperty("email", "") }
            "POST v1/user/cancellation" -> {
                users.remove(uid)
                tokens.values.removeAll { it == uid }
                tables.keys.removeAll { it.startsWith("$uid/") }
                ok(true)
            }
            "POST v1/vip/order/preCheck" -> ok(null)
            "GET v1/vip/licence/$id", "POST v1/vip/licence/use" -> envelope(400, "This licence is not valid", null)
            "POST v1/vip/order/create/alipay/md", "POST v1/vip/order/create/wepay/md" -> order(path.contains("wepay"), form["packageId"].orEmpty())
            "POST v1/vip/order/check", "POST v1/vip/order/check/wepay" -> ok(false)
            "GET v1/app/upToken" -> ok(mapOf("url" to url + "files/", "token" to upToken()))
            "GET v1/day/list/all" -> ok(rows(days))
            "GET v1/day/list/noTrash" -> ok(rows(days).filterNot { it.flag("isdelete") })
            "POST v1/day/add", "PUT v1/day" -> store(days, json.text("id"), json)
            "POST v1/day/delete" -> store(days, json.text("id"), json.with("isdelete", true))
            "POST v1/day/unDelete" -> store(days, json.text("id"), json.with("isdelete", false))
            "POST v1/day/archive" -> store(days, json.text("id"), json.with("isarchived", true))
            "POST v1/day/unArchive" -> store(days, json.text("id"), json.with("isarchived", false))
            "DELETE v1/day/$id" -> done { synchronized(days) { days.remove(id) } }
            "GET v1/tag/list/all" -> ok(rows(tags))
            "POST v1/tag/add", "PUT v1/tag" -> store(tags, json.text("id"), json)
            "DELETE v1/tag/$id" -> done { synchronized(tags) { tags.remove(id) } }
            "GET v1/day_tag/list/all" -> ok(rows(dayTags))
            "GET v1/day_tag/listByTag" -> ok(rows(dayTags).filter { it.text("tid") == query["tid"] })
            "POST v1/day_tag/add" -> store(dayTags, json.text("did") + "/" + json.text("tid"), json)
            "DELETE v1/day_tag/delete" -> done { synchronized(dayTags) { dayTags.remove(query["did"] + "/" + query["tid"]) } }
            else -> envelope(404, "No such endpoint: $method $path", null)
        }
    }

    private fun signIn(field: String, value: String): Reply {
        val user = users.values.firstOrNull { value.isNotEmpty() && it.text(field) == value } ?: JsonObject().apply {
            addProperty("id", UUID.randomUUID().toString().replace("-", ""))
            listOf("email", "qquid", "qquid2", "wechatuid", "home_bg_url", "birthday").forEach { addProperty(it, "") }
            addProperty(field, value)
            addProperty("create_time", SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date()))
            addProperty("cloudsync", true)
            addProperty("home_bg_setting", "30,0,100")
            addProperty("islunar", false)
            add("vip", JsonObject().apply { addProperty("valid", false); addProperty("expired_time", "") })
            users[text("id")] = this
        }
        return UUID.randomUUID().toString().also { tokens[it] = user.text("id") }.let { ok(it) }
    }

    private fun historyPage(query: Map<String, String>): Reply {
        // an event without a date of its own is listed on every date, under the date asked for
        val all = data["history"].asJsonArray.map { it.asJsonObject }
            .filter { it.text("month") in listOf("", query["month"]) && it.text("day") in listOf("", query["day"]) }
            .map { it.deepCopy().apply { addProperty("month", query["month"]?.toInt()); addProperty("day", query["day"]?.toInt()) } }
        val size = query["size"]?.toInt() ?: all.size.coerceAtLeast(1)
        val page = all.drop((query["page"]?.toInt() ?: 0) * size).take(size)
        return json(200, JsonObject().apply {
            addProperty("total", all.size)
            addProperty("status", 200)
            addProperty("message", "success")
            add("result", Gson().toJsonTree(page))
        })
    }

    private fun order(wepay: Boolean, packageId: String): Reply {
        val pack = data["packages"].asJsonArray.map { it.asJsonObject }.firstOrNull { it.text("id") == packageId }
            ?: return envelope(400, "No such package", null)
        val orderNo = UUID.randomUUID().toString().replace("-", "")
        val payData = if (wepay) Gson().toJson(mapOf("appId" to "", "partnerId" to "", "prepayId" to orderNo, "nonceStr" to orderNo,
            "timeStamp" to (System.currentTimeMillis() / 1000).toString(), "sign" to ""))
        else "out_trade_no=$orderNo&subject=${pack.text("name")}&total_amount=${pack.text("price")}"
        return ok(mapOf("orderNo" to orderNo, "payData" to payData))
    }

    /** A Qiniu upload token: access key, signature, and the URL-safe Base64 of the put policy (scope, deadline). */
    private fun upToken(): String {
        val policy = """{"scope":"remember","deadline":${System.currentTimeMillis() / 1000 + 3600}}"""
        return "stand-in:${UUID.randomUUID()}:${Base64.getUrlEncoder().encodeToString(policy.toByteArray())}".also { upTokens += it }
    }

    /** Qiniu's upload host (syncPut's form upload: POST / multipart) and the files served back. */
    private fun upload(method: String, path: String, body: ByteArray, type: String): Reply {
        if (method == "GET" && path.startsWith("files/")) return files[path.removePrefix("files/")]?.let { Reply(200, it, "application/octet-stream") }
            ?: Reply(404, ByteArray(0))
        val fields = multipart(body, type.substringAfter("boundary=", ""))
        // Qiniu checks the token's HMAC signature and the deadline in its put policy. Here a token
        // passes only by being one that upToken issued: its middle part is never checked, no
        // deadline is enforced, and it stays usable for any number of uploads.
        if (method != "POST" || path.isNotEmpty() || fields["token"]?.let { String(it) } !in upTokens) {
            return json(401, JsonObject().apply { addProperty("error", "bad token") })
        }
        return saved(fields["key"]?.let { String(it) }, fields["file"] ?: ByteArray(0))
    }

    private fun saved(key: String?, file: ByteArray): Reply {
        // Qiniu's returned hash is its etag, a URL-safe Base64 of a prefixed SHA-1, while this one
        // is the plain hex SHA-1 of the file, so the two never match for the same bytes.
        val hash = MessageDigest.getInstance("SHA-1").digest(file).joinToString("") { "%02x".format(it) }
        // A key already stored is overwritten here, while Qiniu, under a scope naming only the
        // bucket, refuses to replace an existing key with different content.
        files[key ?: hash] = file
        return json(200, JsonObject().apply { addProperty("hash", hash); addProperty("key", key ?: hash) })
    }

    private fun multipart(body: ByteArray, boundary: String): Map<String, ByteArray> {
        val text = String(body, Charsets.ISO_8859_1)
        return text.split("--$boundary").filter { it.contains("\r\n\r\n") }.associate { part ->
            val head = part.substringBefore("\r\n\r\n")
            head.substringAfter("name=\"").substringBefore('"') to
                part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }
    }

    private fun table(uid: String, name: String) = tables.getOrPut("$uid/$name") { LinkedHashMap() }

    private fun rows(table: MutableMap<String, JsonObject>) = synchronized(table) { table.values.toList() }

    private fun store(table: MutableMap<String, JsonObject>, key: String, row: JsonObject) = done { synchronized(table) { table[key] = row } }

    private inline fun done(action: () -> Unit): Reply {
        action()
        return ok(null)
    }

    private fun form(text: String?) = text.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    private fun JsonObject.text(name: String) = get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty()

    private fun JsonObject.flag(name: String) = get(name)?.takeIf { !it.isJsonNull }?.asBoolean ?: false

    private fun JsonObject.with(name: String, value: Boolean) = apply { addProperty(name, value) }

    companion object {
        /** Starts the server for the app's start command: the port is the first argument (0 or none: a free one). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = ApiServer(args.firstOrNull()?.toInt() ?: 0).start()
            println(server.url)
        }
    }
}
