// Stands in for the servers the app calls: the banner check and page, help.json, the firmware verCheck /
// fileUpdate service and its files, the LinkWare v1/v2 API and the support / buy-labels redirect page.
package com.obvovan.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * One HTTP server on 127.0.0.1 for every service the app names. Each path is the path of the app's URL
 * with the host dropped, so one base URL serves them all. Answers come from the request and the files of
 * [dataDir] (read on each request): banner.json, help.json, firmware.json with firm/, linkware.json.
 * "{base}" in the data becomes [baseUrl].
 */
class LocalServer private constructor(private val dataDir: File, private val server: HttpServer) {

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port"

    /** LinkWare tokens handed out at login, with the persona each belongs to. */
    private val sessions = ConcurrentHashMap<String, String>()

    private class Reply(val status: Int, val body: ByteArray, val type: String)

    fun stop() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        val reply = try {
            route(ex)
        } catch (e: Exception) {
            text(500, e.toString())
        }
        ex.responseHeaders.add("Content-Type", reply.type)
        ex.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        ex.responseBody.use { it.write(reply.body) }
    }

    private fun route(ex: HttpExchange): Reply {
        val path = ex.requestURI.path
        val query = params(ex.requestURI.rawQuery)
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val get = ex.requestMethod == "GET"
        val post = ex.requestMethod == "POST"
        return when {
            get && path == "/Genuine/Redirect/urlcheck.aspx" -> bannerCheck(query)
            get && path == "/Genuine/Redirect/index.aspx" -> bannerPage(query)
            get && path == "/pub/help.json" -> Reply(200, withBase(read("help.json")).toByteArray(), JSON)
            get && path.startsWith("/help/") -> helpPage(path)
            post && path == "$FIRM/verCheck" -> verCheck(body)
            post && path == "$FIRM/fileUpdate" -> fileUpdate(body)
            get && path.startsWith("/firm/") -> firmFile(path.removePrefix("/firm/"))
            get && path == "/device/redirect.aspx" -> redirectPage(query)
            path.startsWith("/v1/") || path.startsWith("/v2/") -> linkWare(ex, path, query, body)
            else -> text(404, "not found: ${ex.requestMethod} $path")
        }
    }

    // Banner (TemplateInteractor): "exist" when banner.json holds a page for the app and the country.

    private fun banner(query: Map<String, String>): String? {
        val pages = data("banner.json").asJsonObject[query["app"] ?: ""]?.asJsonObject ?: return null
        return pages[query["country"]?.lowercase() ?: ""]?.asString
    }

    private fun bannerCheck(query: Map<String, String>) =
        text(200, if (banner(query) != null) "exist" else "none")

    private fun bannerPage(query: Map<String, String>) =
        banner(query)?.let { html(200, withBase(it)) } ?: text(404, "no banner")

    // Help (HelpInteractor): help.json as it is; its urls point at pages named by their titles.

    private fun helpPage(path: String): Reply {
        val entry = data("help.json").asJsonArray.flatMap { it.obj().list("help") }
            .flatMap { it.list("helpList") }.firstOrNull { withBase(it.str("url")) == baseUrl + path }
        return entry?.let { html(200, "<html><body><h1>${it.str("title")}</h1></body></html>") }
            ?: text(404, "no help page")
    }

    // Firmware (FirmUpdater): XML posted to verCheck and fileUpdate, answered from firmware.json.

    private fun firms(xml: String): List<JsonObject> {
        val model = tag(xml, "Name")?.removePrefix("Brother ")
        val spec = tag(xml, "Spec")
        return data("firmware.json").obj().list("models").filter { it.str("name") == model }
            .flatMap { it.list("firms") }.filter { it.str("spec") == spec }
    }

    private fun verCheck(xml: String): Reply {
        val found = firms(xml).joinToString("") {
            "<Firm><Category>${it.str("category")}</Category><Id>${it.str("id")}</Id></Firm>"
        }
        return xml("<ResponseInfo><FirmInfo>$found</FirmInfo></ResponseInfo>")
    }

    /** VersionCheck 0 (download) with the file's Path when the data's version is newer than the one sent. */
    private fun fileUpdate(xml: String): Reply {
        val firm = firms(xml).firstOrNull { it.str("id") == tag(xml, "Id") && it.str("category") == tag(xml, "Category") }
            ?: return text(404, "unknown firmware")
        val sent = tag(xml, "Version")?.removePrefix("V") ?: "000"
        val newer = compareVersions(firm.str("version"), sent) > 0
        val path = if (newer) "<Path>$baseUrl/firm/${File(firm.str("file")).nameWithoutExtension}.PRV</Path>" else ""
        return xml(
            "<ResponseInfo><FirmInfo><Firm><Category>${firm.str("category")}</Category><Id>${firm.str("id")}</Id>" +
                "<Version>V${firm.str("version")}</Version><VersionCheck>${if (newer) 0 else 1}</VersionCheck>$path" +
                "</Firm></FirmInfo></ResponseInfo>"
        )
    }

    /** The app asks for NAME.PDZ (it turns .PRV into .PDZ): a zip holding the one firmware file NAME.*. */
    private fun firmFile(name: String): Reply {
        val stem = name.removeSuffix(".PDZ")
        val file = File(dataDir, "firm").listFiles()?.firstOrNull { it.nameWithoutExtension == stem }
        if (!name.endsWith(".PDZ") || file == null) return text(404, "no firmware file")
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            zip.putNextEntry(ZipEntry(file.name))
            zip.write(file.readBytes())
            zip.closeEntry()
        }
        return Reply(200, bytes.toByteArray(), "application/octet-stream")
    }

    // Support and buy-labels pages (BrotherSite, opened in a browser): a page naming what was asked.

    private fun redirectPage(query: Map<String, String>): Reply = when (query["redirecttype"]) {
        "1" -> html(200, "<html><body>Labels for ${query["model"]}: ${query["media_size"]} ${query["media_type"]}" +
            " ${query["media_color"]} (${query["country"]})</body></html>")
        "2" -> html(200, "<html><body>Support for device ${query["device"]} (${query["country"]}, ${query["lang"]})</body></html>")
        else -> text(400, "unknown redirecttype")
    }

    // LinkWare (HttpRequest): Authorization is Base64 of "name:password" with no scheme word.

    private fun linkWare(ex: HttpExchange, path: String, query: Map<String, String>, body: String): Reply {
        val lw = data("linkware.json").obj()
        val auth = ex.requestHeaders.getFirst("Authorization")?.let { decode(it) } ?: ""
        if (ex.requestMethod == "POST" && path == "/v1/users/login") return login(lw, auth, body)
        // v1 calls sign as "brother-<persona id>", v2 calls as "lp-<persona id>", with the login's token
        val prefix = if (path.startsWith("/v1/")) "brother-" else "lp-"
        val persona = auth.substringBefore(':').removePrefix(prefix)
        if (!auth.startsWith(prefix) || sessions[auth.substringAfter(':')] != persona) return error(401, "invalid token")
        val org = lw.list("users").flatMap { it.list("personas") }.first { it.str("id") == persona }.str("organization")
        val parts = path.split('/')
        return when {
            ex.requestMethod == "GET" && path == "/v1/projects" -> projects(lw, org, query)
            ex.requestMethod == "GET" && path == "/v1/testsetups" -> testSetups(lw, org, query)
            ex.requestMethod == "POST" && parts.size in 5..6 && parts[1] == "v2" && parts[2] == "projects" &&
                parts[4] == "labels" && parts.getOrElse(5) { "count" } == "count" ->
                labels(lw, org, parts[3], body, parts.size == 6)
            else -> error(404, "not found")
        }
    }

    /** The key pair in Authorization, the account in the body: {"type":"basic","value":Base64("account:password")}. */
    private fun login(lw: JsonObject, auth: String, body: String): Reply {
        if (auth != "${lw.str("apiKey")}:${lw.str("apiPassword")}") return error(401, "unknown api key")
        val request = JsonParser.parseString(body).obj()
        if (request.str("type") != "basic") return error(400, "type must be basic")
        val account = decode(request.str("value"))
        val user = lw.list("users").firstOrNull { "${it.str("account")}:${it.str("password")}" == account }
            ?: return error(401, "wrong account or password")
        val personas = JsonArray()
        for (persona in user.list("personas")) {
            val token = UUID.randomUUID().toString()
            sessions[token] = persona.str("id")
            personas.add(JsonObject().apply {
                addProperty("id", persona.str("id"))
                addProperty("remember_token", token)
                add("organization", lw.list("organizations").first { it.str("id") == persona.str("organization") })
            })
        }
        return json(200, JsonObject().apply { add("personas", personas) })
    }

    /** The organization's top projects (sub-projects have a parent_id), ordered by orderBy, at most limit. */
    private fun projects(lw: JsonObject, org: String, query: Map<String, String>): Reply {
        val found = lw.list("projects").filter { it.str("organization") == org && !it.has("parent_id") }
        val limit = query["limit"]?.toIntOrNull() ?: found.size
        return items(ordered(found, query["orderBy"]).take(limit))
    }

    /** Test setups of a project; project_ids goes out as a JSON array inside a string, as the app reads it. */
    private fun testSetups(lw: JsonObject, org: String, query: Map<String, String>): Reply {
        val projectId = query["project_id"] ?: return error(400, "project_id missing")
        if (!owns(lw, org, projectId)) return error(404, "no project $projectId")
        val found = lw.list("testsetups").filter { setup -> setup["project_ids"].asJsonArray.any { it.asString == projectId } }
            .map { it.deepCopy().apply { addProperty("project_ids", get("project_ids").toString()) } }
        return items(found)
    }

    /** Labels of the project and of the sub_project_ids sent, ordered by order_by, from offset up to limit. */
    private fun labels(lw: JsonObject, org: String, projectId: String, body: String, countOnly: Boolean): Reply {
        if (!owns(lw, org, projectId)) return error(404, "no project $projectId")
        val request = JsonParser.parseString(body).obj()
        val subs = request["sub_project_ids"]?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
        val ids = subs.filter { owns(lw, org, it) }.toSet() + projectId
        val found = ordered(lw.list("labels").filter { it.str("project_id") in ids }, request.str("order_by"))
        if (countOnly) return json(200, JsonObject().apply { addProperty("count", found.size) })
        val offset = request["offset"]?.asInt ?: 0
        val limit = request["limit"]?.asInt ?: found.size
        val names = lw.list("projects").associate { it.str("id") to it.str("name") }
        return items(found.drop(offset).take(limit).map {
            it.deepCopy().apply { addProperty("project_name", names[it.str("project_id")]) }
        })
    }

    private fun owns(lw: JsonObject, org: String, projectId: String) =
        lw.list("projects").any { it.str("id") == projectId && it.str("organization") == org }

    /** "field" or "field desc" (any case). */
    private fun ordered(found: List<JsonObject>, orderBy: String?): List<JsonObject> {
        val field = orderBy?.trim()?.substringBefore(' ')?.takeIf { it.isNotEmpty() } ?: return found
        val sorted = found.sortedBy { it.str(field) }
        return if (orderBy.trim().endsWith(" desc", ignoreCase = true)) sorted.reversed() else sorted
    }

    // Helpers

    private fun read(name: String) = File(dataDir, name).readText()
    private fun data(name: String): JsonElement = JsonParser.parseString(read(name))
    private fun withBase(text: String) = text.replace("{base}", baseUrl)

    private fun text(status: Int, text: String) = Reply(status, text.toByteArray(), "text/plain; charset=utf-8")
    private fun html(status: Int, text: String) = Reply(status, text.toByteArray(), "text/html; charset=utf-8")
    private fun json(status: Int, body: JsonElement) = Reply(status, body.toString().toByteArray(), JSON)
    private fun error(status: Int, message: String) = json(status, JsonObject().apply { addProperty("message", message) })
    private fun items(found: List<JsonObject>) =
        json(200, JsonObject().apply { add("items", JsonArray().apply { found.forEach { add(it) } }) })
    private fun xml(body: String) =
        Reply(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>$body".toByteArray(), "text/xml; charset=utf-8")

    companion object {
        private const val FIRM = "/KNE_ES_UPDATE_SSL/es_update.asmx"
        private const val JSON = "application/json; charset=utf-8"

        /** The data folder of the source tree, relative to the project root (Maven's working directory). */
        val DEFAULT_DATA = File("stubs/server/data")

        /** Starts on 127.0.0.1; port 0 takes a free port ([port] tells which). */
        fun start(dataDir: File = DEFAULT_DATA, port: Int = 0): LocalServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
            val local = LocalServer(dataDir, http)
            http.createContext("/") { local.handle(it) }
            http.start()
            return local
        }

        private fun params(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }

        private fun decode(base64: String) =
            runCatching { String(Base64.getDecoder().decode(base64.trim()), Charsets.UTF_8) }.getOrDefault("")

        private fun tag(xml: String, name: String) = Regex("<$name>([^<]*)</$name>").find(xml)?.groupValues?.get(1)?.trim()

        /** Dotted numbers compared part by part ("1.20" > "1.5" > "000"). */
        private fun compareVersions(a: String, b: String): Int {
            val x = a.split('.').map { it.toIntOrNull() ?: 0 }
            val y = b.split('.').map { it.toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(x.size, y.size)) {
                val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
                if (c != 0) return c
            }
            return 0
        }

        private fun JsonElement.obj() = asJsonObject
        private fun JsonObject.str(key: String) = get(key)?.takeIf { !it.isJsonNull }?.asString ?: ""
        private fun JsonObject.list(key: String): List<JsonObject> =
            get(key)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject }.orEmpty()
    }
}

/** Runs the server until the process ends. Arguments: data folder (default stubs/server/data), port (default 0). */
fun main(args: Array<String>) {
    val server = LocalServer.start(args.getOrNull(0)?.let(::File) ?: LocalServer.DEFAULT_DATA, args.getOrNull(1)?.toInt() ?: 0)
    println("LocalServer: ${server.baseUrl}")
}
