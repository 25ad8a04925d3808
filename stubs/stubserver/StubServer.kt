// Stand-in for the app's API server and site (the Retrofit interfaces in net/data/api and the site's
// login-cookie, cover, audio and page URLs). Runs on 127.0.0.1 on the JDK's HTTP server; the app reaches it
// through ServerType.CUSTOM with BaseApiUrl/BaseSiteUrl.setCustomUrl(baseUrl).
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class ApiError(val http: Int, val code: String, message: String, val extra: JsonObject? = null) : Exception(message)

class Resp(val code: Int, val body: ByteArray, val type: String, val headers: Map<String, String> = emptyMap())

fun json(element: JsonElement, code: Int = 200, headers: Map<String, String> = emptyMap()) =
    Resp(code, element.toString().toByteArray(), "application/json; charset=utf-8", headers)

class Req(private val ex: HttpExchange, val params: List<String>, val body: String, private val state: StubState) {
    val query: Map<String, List<String>> = ex.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }
        .map { it.substringBefore("=").decode() to it.substringAfter("=", "").decode() }
        .groupBy({ it.first }, { it.second })
    var guest = false

    private fun String.decode() = URLDecoder.decode(this, Charsets.UTF_8)
    fun header(name: String): String? = ex.requestHeaders.getFirst(name)
    fun q(name: String) = query[name]?.firstOrNull()?.takeIf { it.isNotEmpty() }
    fun int(name: String) = q(name)?.let { it.toIntOrNull() ?: throw invalid(name) }
    fun bool(name: String) = q(name)?.toBoolean() ?: false
    fun ints(name: String) = query[name].orEmpty().flatMap { it.split(",") }.filter { it.isNotBlank() }
        .map { it.trim().toIntOrNull() ?: throw invalid(name) }
    fun p(i: Int) = params[i].toInt()
    fun bodyJson(): JsonElement = runCatching { JsonParser.parseString(body) }.getOrNull()?.takeIf { !it.isJsonNull }
        ?: throw invalid("body")
    fun bodyObj(): JsonObject = bodyJson().takeIf { it.isJsonObject }?.asJsonObject ?: throw invalid("body")
    fun bodyArr(): JsonArray = bodyJson().takeIf { it.isJsonArray }?.asJsonArray ?: throw invalid("body")

    /** The token from "Authorization: Bearer X"; "guest" or no header is a guest. */
    fun bearer(): String? = header("Authorization")?.removePrefix("Bearer")?.trim()

    fun user(): Account? {
        val token = bearer()
        if (token.isNullOrEmpty() || token == "guest") {
            guest = true
            return null
        }
        val t = state.tokens[token] ?: throw ApiError(401, "InvalidToken", "Unknown token")
        if (!state.now().isBefore(t.expires)) throw ApiError(401, "ExpiredToken", "Token expired")
        return state.account(t.userId) ?: throw ApiError(401, "InvalidToken", "Unknown user")
    }

    fun requireUser(): Account = user() ?: throw ApiError(401, "AuthorizationRequired", "Sign in first")

    /** The reader behind the site's LoginCookie (set by /account/login-cookie-by-token). */
    fun cookieUser(cookies: Map<String, Int>): Account? = header("Cookie").orEmpty().split(";")
        .map { it.trim() }.firstOrNull { it.startsWith("LoginCookie=") }?.substringAfter("=")
        ?.let { cookies[it] }?.let { state.account(it) }
}

/** ISO-8601 with Z or an offset; a time without a zone counts as UTC. */
fun parseTime(text: String?): Instant? = text?.let { t ->
    runCatching { OffsetDateTime.parse(t).toInstant() }
        .recoverCatching { LocalDateTime.parse(t).toInstant(ZoneOffset.UTC) }.getOrNull()
}

fun invalid(field: String) = ApiError(400, "InvalidRequestFields", "Invalid $field",
    obj("invalidFields" to obj(field to listOf("Invalid value"))))

class StubServer private constructor(val state: StubState, private val server: HttpServer) {
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"
    private val views = Views(state) { baseUrl }
    private val loginCookies = HashMap<String, Int>()
    private class Route(val method: String, val path: Regex, val handle: (Req) -> Resp)
    private val routes = mutableListOf<Route>()

    private fun get(path: String, handle: (Req) -> Resp) { routes += Route("GET", Regex(path), handle) }
    private fun post(path: String, handle: (Req) -> Resp) { routes += Route("POST", Regex(path), handle) }
    private fun ok(element: JsonElement? = null) = json(element ?: obj())
    private fun work(id: Int) = state.work(id) ?: throw ApiError(404, "NotFound", "No work $id")

    init {
        accountRoutes()
        catalogueRoutes()
        workRoutes()
        libraryRoutes()
        otherRoutes()
        server.createContext("/") { ex -> serve(ex) }
    }

    fun stop() {
        server.stop(0)
        (server.executor as? ExecutorService)?.shutdown()
    }

    private fun serve(ex: HttpExchange) {
        val resp = try {
            val path = ex.requestURI.path.removePrefix("/")
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val match = routes.firstNotNullOfOrNull { r ->
                r.path.matchEntire(path)?.takeIf { r.method == ex.requestMethod }?.let { r to it.groupValues.drop(1) }
            }
            val req = Req(ex, match?.second.orEmpty(), body, state)
            try {
                synchronized(state) { match?.first?.handle?.invoke(req) ?: sitePage(ex, path, req) }
            } catch (e: ApiError) {
                val error = obj("code" to e.code, "message" to e.message, "isSuccessful" to false)
                e.extra?.entrySet()?.forEach { (k, v) -> error.add(k, v) }
                val headers = if (req.guest && e.http == 401) mapOf("Authorization" to "guest") else emptyMap()
                json(error, e.http, headers)
            }
        } catch (e: Exception) {
            json(obj("code" to "InternalServerError", "message" to e.toString(), "isSuccessful" to false), 500)
        }
        resp.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        ex.responseHeaders.add("Content-Type", resp.type)
        ex.sendResponseHeaders(resp.code, if (resp.body.isEmpty()) -1 else resp.body.size.toLong())
        ex.responseBody.use { it.write(resp.body) }
    }

    private fun tokenAnswer(account: Account): Resp {
        val t = state.issueToken(account)
        return ok(obj("token" to t.value, "issued" to t.issued, "expires" to t.expires, "twoFactorEnabled" to false))
    }

    private fun externalLogin(info: JsonObject): Resp {
        val provider = info.get("provider")?.asString.orEmpty()
        val userId = info.get("userId")?.asString.orEmpty()
        val email = info.get("email")?.asString.orEmpty()
        if (provider.isBlank() || info.get("externalToken")?.asString.isNullOrBlank()) throw invalid("externalToken")
        val key = "$provider:$userId"
        val account = state.accounts.firstOrNull { key in it.externalIds }
            ?: (state.accounts.firstOrNull { email.isNotBlank() && it.email.equals(email, true) }
                ?: Account(state.newId(), "${provider.lowercase()}_$userId", "$provider user", email, null).also { state.accounts += it })
                .also { it.externalIds += key }
        return tokenAnswer(account)
    }

    private fun accountRoutes() {
        post("v1/account/login-by-password") { r ->
            val b = r.bodyObj()
            val login = b.get("login")?.asString.orEmpty()
            val account = state.accounts.firstOrNull {
                (it.email.equals(login, true) || it.userName.equals(login, true)) && it.password == b.get("password")?.asString
            } ?: throw ApiError(400, "InvalidUsernameOrPassword", "Wrong login or password")
            tokenAnswer(account)
        }
        post("v1/account/register") { r ->
            val b = r.bodyObj()
            val email = b.get("email")?.asString.orEmpty()
            val password = b.get("password")?.asString.orEmpty()
            if (!email.contains("@")) throw invalid("email")
            if (password.length < 6) throw invalid("password")
            if (b.get("termsAgree")?.asBoolean != true) throw invalid("termsAgree")
            if (state.accounts.any { it.email.equals(email, true) }) throw ApiError(400, "UserEmailAlreadyInUse", "E-mail in use")
            val fio = b.get("fio")?.asString.orEmpty().ifBlank { email.substringBefore("@") }
            tokenAnswer(Account(state.newId(), email.substringBefore("@"), fio, email, password).also { state.accounts += it })
        }
        post("v1/account/external-login") { r -> externalLogin(r.bodyObj()) }
        post("v1/account/external-login-encoded") { r ->
            val b = r.bodyObj()
            val plain = runCatching {
                ChapterCipher.decode(b.get("data").asString, -1, b.get("uuid").asString)
            }.getOrElse { throw invalid("data") }
            externalLogin(runCatching { JsonParser.parseString(plain).asJsonObject }.getOrElse { throw invalid("data") })
        }
        post("v1/account/password/recovery") { r ->
            val email = r.bodyObj().get("email")?.asString.orEmpty()
            state.accounts.firstOrNull { it.email.equals(email, true) } ?: throw ApiError(404, "NotFound", "No account with this e-mail")
            ok(obj("email" to email, "twoFactorEnabled" to false))
        }
        get("v1/account/current-user") { r -> ok(views.userInfo(r.requireUser())) }
        post("v1/account/refresh-token") { r ->
            val t = state.tokens.remove(r.bearer().orEmpty()) ?: throw ApiError(401, "InvalidToken", "Unknown token")
            tokenAnswer(state.account(t.userId) ?: throw ApiError(401, "InvalidToken", "Unknown user"))
        }
        post("v1/account/update-work-preferences") { r ->
            val a = r.requireUser()
            val b = r.bodyObj()
            a.preset = b.get("preset")?.asString ?: a.preset
            a.ignoredGenreIds = b.getAsJsonArray("ignoredGenreIds")?.map { it.asInt } ?: a.ignoredGenreIds
            a.selectedGenreIds = b.getAsJsonArray("selectedGenreIds")?.map { it.asInt } ?: a.selectedGenreIds
            a.hideDislike = b.get("hideDislike")?.asBoolean ?: a.hideDislike
            a.hideFinished = b.get("hideFinished")?.asBoolean ?: a.hideFinished
            ok()
        }
        post("v1/account/update-notification-settings") { r ->
            val a = r.requireUser()
            r.bodyObj().entrySet().forEach { (k, v) -> a.notificationSettings.add(k, v) }
            ok()
        }
        post("v1/account/update-work-marks") { r ->
            val a = r.requireUser()
            val w = work(r.int("workId") ?: throw invalid("workId"))
            val ids = r.bodyArr().map { it.asInt }.distinct()
            val marks = ids.map { id -> state.marks.firstOrNull { it.id == id } ?: throw invalid("marks") }
            if (marks.any { m -> m.unavailable.any { it in ids } }) throw invalid("marks")
            if (ids.isEmpty()) a.marks.remove(w.id) else a.marks[w.id] = ids to state.now()
            json(el(ids))
        }
        get("account/login-cookie-by-token") { r ->
            val t = state.tokens[r.q("token").orEmpty()]?.takeIf { state.now().isBefore(it.expires) }
                ?: throw ApiError(401, "InvalidToken", "Unknown token")
            val cookie = UUID.randomUUID().toString()
            loginCookies[cookie] = t.userId
            val expires = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", java.util.Locale.US).format(t.expires.atOffset(ZoneOffset.UTC))
            json(obj("isSuccessful" to true, "message" to "OK"), headers = mapOf("Set-Cookie" to "LoginCookie=$cookie; expires=$expires; path=/"))
        }
    }

    private fun catalogueRoutes() {
        state.catalogEnums.forEach { (name, values) -> get("v1/catalog/$name") { ok(el(views.enumList(values))) } }
        get("v1/catalog/marks") {
            ok(el(state.marks.map { obj("id" to it.id, "title" to it.title, "code" to it.code, "unavailableMarks" to it.unavailable) }))
        }
        get("v1/catalog/search") { r -> ok(search(r)) }
        get("v1/home/home-page") { r -> ok(home(r, audioOnly = false)) }
        get("v1/home/what-to-listen-to") { r -> ok(home(r, audioOnly = true)) }
        // the site's search page (SearchQueryHelper.buildSearchUrl): the visible works whose title holds q
        get("search") { r ->
            val q = r.q("q") ?: throw ApiError(400, "InvalidQuery", "q")
            val found = views.visible(r.cookieUser(loginCookies)).filter { it.title.contains(q, true) }
            val page = "<html><head><title>/search</title></head><body><ul>" +
                found.joinToString("") { "<li><a href=\"/work/${it.id}\">${it.title}</a></li>" } + "</ul></body></html>"
            Resp(200, page.toByteArray(), "text/html; charset=utf-8")
        }
    }

    /** Filters, sorts and pages the catalogue as the search query asks (CatalogueApi). */
    private fun search(r: Req): JsonObject {
        val user = r.user()
        val now = state.now()
        val days = mapOf("1" to 1L, "2" to 7L, "3" to 30L, "4" to 365L)
        fun within(t: Instant, period: String?) = days[period]?.let { !t.isBefore(now.minusSeconds(it * 86400)) } ?: true
        fun q(name: String) = r.q(name)?.takeUnless { it.equals("any", true) }
        val ignored = r.ints("eg").toSet()
        val found = views.visible(user).filter { w ->
            val lib = user?.library?.get(w.id)?.state
            (r.int("genreId")?.takeIf { it > 0 }?.let { it == w.genreId } ?: true) &&
                w.genreId !in ignored &&
                (q("form")?.equals(w.form, true) ?: true) &&
                when (q("format")) { "ebook" -> !w.audio; "audiobook" -> w.audio; else -> true } &&
                when (q("state")) { "finished" -> w.finished; "in-progress" -> !w.finished; else -> true } &&
                when (q("series")) { "in" -> w.series != null; "out" -> w.series == null; else -> true } &&
                (q("seriesOrder") != "first" || (w.seriesOrder ?: 1) == 1) &&
                when (q("access")) { "free" -> w.price <= 0; "paid" -> w.price > 0; else -> true } &&
                (q("dnl") != "can-download" || w.allowDownloads) &&
                (q("promo") != "has-promo" || w.promoFragment) &&
                within(w.lastModificationTime, r.q("upd")) && within(w.publishTime, r.q("pub")) &&
                when (q("length")) { "short" -> w.textLength < 500; "medium" -> w.textLength in 500..1000; "long" -> w.textLength > 1000; else -> true } &&
                when (q("duration")) { "short" -> w.audio && w.textLength < 1800; "long" -> w.audio && w.textLength >= 1800; else -> true } &&
                (r.q("tag")?.let { t -> w.tags.any { it.equals(t, true) } } ?: true) &&
                (r.int("cntst")?.let { it in w.contestIds } ?: true) &&
                !(r.q("fnd") in setOf("true", "1") && lib == "Finished") &&
                !(user?.hideDislike == true && lib == "Disliked") &&
                (!r.bool("rec") || w.recommended) && (!r.bool("exc") || w.isExclusive) && (!r.bool("disc") || w.discount > 0)
        }.sortedWith(
            when (r.q("sorting")) {
                "likes" -> compareByDescending<Work> { it.likeCount }
                "recent" -> compareByDescending<Work> { it.publishTime }
                "updated" -> compareByDescending<Work> { it.lastModificationTime }
                "length" -> compareByDescending<Work> { it.textLength }
                "title" -> compareBy<Work> { it.title }
                else -> compareByDescending<Work> { it.popularity }
            }
        )
        val page = r.int("page") ?: 1
        val size = r.int("ps") ?: 20
        if (page < 1 || size < 1) throw invalid("page")
        val from = ((page - 1) * size).coerceAtMost(found.size)
        val to = (from + size).coerceAtMost(found.size)
        return obj(
            "searchResults" to found.subList(from, to).map { views.catalogueItem(it, user, r.bool("marks")) },
            "isLastPage" to (to >= found.size), "realTotalCount" to found.size,
        )
    }

    /** HomeViewModelNet; "what to listen to" is the same page over audiobooks only. */
    private fun home(r: Req, audioOnly: Boolean): JsonObject {
        val user = r.user()
        val works = views.visible(user).filter { !audioOnly || it.audio }
        fun top(selector: (Work) -> Comparable<*>?) = works.sortedWith(compareByDescending(selector)).take(10).map(views::tile)
        return obj(
            "viewMode" to if (user != null && r.q("View") == "user") "User" else "All",
            "notificationWidgets" to state.home.get("notificationWidgets"),
            "mostPopularWorks" to top { it.popularity },
            "hotWorks" to top { it.viewCount },
            "recentUpdWorks" to top { it.lastModificationTime },
            "bestsellerWorks" to works.filter { it.price > 0 }.sortedByDescending { it.likeCount }.map(views::tile),
            "recentPubWorks" to top { it.publishTime },
            "addedToLibraryWorks" to user?.let { u ->
                works.filter { it.id in u.library }.sortedByDescending { u.library[it.id]!!.addedTime }.map(views::tile)
            },
            "atRecommendations" to works.filter { it.recommended }.map(views::tile),
            "recentLikedWorks" to user?.let { u ->
                works.filter { it.id in u.likes }.sortedByDescending { u.likes[it.id]!!.time }.map(views::tile)
            },
        )
    }

    private fun chapter(w: Work, chapterId: Int) =
        w.chapters.firstOrNull { it.id == chapterId } ?: throw ApiError(404, "NotFound", "No chapter $chapterId")

    private fun checkReadable(w: Work, c: Chapter, user: Account?) {
        if (c.isDraft) throw ApiError(403, "ChapterIsDraft", "Chapter is a draft")
        if (!state.isAvailable(w, c, user)) {
            if (user == null) throw ApiError(401, "AuthorizationRequired", "Sign in to read")
            throw ApiError(403, "PurchaseRequired", "Buy the work to read on")
        }
    }

    /** ChapterTextNet / ChapterTextBatchResultNet: text encoded for this reader with a fresh key. */
    private fun chapterText(w: Work, c: Chapter, user: Account?): JsonObject {
        if (w.audio) throw ApiError(400, "UnsupportedWorkFormat", "An audiobook has no text")
        checkReadable(w, c, user)
        val key = UUID.randomUUID().toString()
        return obj(
            "id" to c.id, "workId" to w.id, "title" to c.title, "text" to ChapterCipher.encode(c.text.orEmpty(), user?.id ?: -1, key),
            "key" to key, "publishTime" to c.publishTime, "lastModificationTime" to c.lastModificationTime,
            "isSuccessful" to true,
        )
    }

    private fun failed(id: Int, e: ApiError) = obj("id" to id, "isSuccessful" to false, "code" to e.code, "message" to e.message)

    private fun workContent(id: Int, user: Account?, audio: Boolean): JsonObject = try {
        val w = work(id)
        if (audio && !w.audio) throw ApiError(400, "UnsupportedWorkFormat", "Not an audiobook")
        obj("id" to id, "chapters" to views.chapters(w, user), "isSuccessful" to true)
    } catch (e: ApiError) {
        failed(id, e).apply { add("chapters", JsonArray()) }
    }

    private fun limitIds(ids: List<Int>) = ids.also { if (it.size > 100) throw ApiError(400, "ToManyIds", "At most 100 ids") }

    private fun workRoutes() {
        get("v1/work/(\\d+)/details") { r ->
            ok(views.details(work(r.p(0)), r.user(), r.int("recommendationsCount") ?: 15))
        }
        get("v1/work/tile-views") { r -> json(el(limitIds(r.ints("ids")).map { id -> state.work(id)?.let(views::tile) })) }
        get("v1/work/(\\d+)/recommendations") { r ->
            val w = work(r.p(0))
            json(el(views.recommendations(w, r.int("format") ?: -1, r.int("count") ?: 15, r.user()).map(views::tile)))
        }
        get("v1/work/(\\d+)/content") { r -> val w = work(r.p(0)); json(el(views.chapters(w, r.user()))) }
        get("v1/audiobook/(\\d+)/content") { r ->
            val content = workContent(r.p(0), r.user(), audio = true)
            if (!content.get("isSuccessful").asBoolean) throw ApiError(400, content.get("code").asString, content.get("message").asString)
            json(content.get("chapters"))
        }
        get("v1/work/many-contents") { r -> val u = r.user(); json(el(limitIds(r.ints("ids")).map { workContent(it, u, false) })) }
        get("v1/audiobook/many-contents") { r -> val u = r.user(); json(el(limitIds(r.ints("ids")).map { workContent(it, u, true) })) }
        get("v1/work/(\\d+)/chapter/(\\d+)/text") { r ->
            val w = work(r.p(0))
            ok(chapterText(w, chapter(w, r.p(1)), r.user()))
        }
        get("v1/work/(\\d+)/chapter/many-texts") { r ->
            val w = work(r.p(0))
            val user = r.user()
            json(el(limitIds(r.ints("ids")).map { id ->
                try { chapterText(w, chapter(w, id), user) } catch (e: ApiError) { failed(id, e) }
            }))
        }
        get("v1/audiobook/get-url/(\\d+)/(\\d+)") { r ->
            val w = work(r.p(0))
            val c = chapter(w, r.p(1))
            if (!w.audio) throw ApiError(400, "UnsupportedWorkFormat", "Not an audiobook")
            checkReadable(w, c, r.user())
            ok(obj("url" to "${baseUrl}audio/${w.id}/${c.id}.wav", "isSuccessful" to true))
        }
        get("v1/work/(\\d+)/meta-info") { r -> ok(views.meta(work(r.p(0)), r.user())) }
        get("v1/work/meta-info") { r ->
            val user = r.user()
            json(el(limitIds(r.ints("ids")).map { id ->
                state.work(id)?.let { obj("id" to id, "isSuccessful" to true, "data" to views.meta(it, user)) }
                    ?: failed(id, ApiError(404, "NotFound", "No work $id"))
            }))
        }
        post("v1/work/(\\d+)/like") { r ->
            val user = r.requireUser()
            val w = work(r.p(0))
            val liked = r.q("isLiked")?.toBooleanStrictOrNull() ?: throw invalid("isLiked")
            if (liked && w.id !in user.likes) {
                user.likes[w.id] = Like(state.newId(), state.now())
                w.likeCount++
            } else if (!liked && user.likes.remove(w.id) != null) {
                w.likeCount--
            }
            ok(views.voteInfo(w, user))
        }
        get("v1/work/(\\d+)/download") { r ->
            val w = work(r.p(0))
            val user = r.user()
            if (!w.allowDownloads) throw ApiError(403, "WorkDownloadTemporarilyUnavailable", "Downloads are off for this work")
            val trial = r.bool("trial")
            val chapters = w.chapters.filter { state.isAvailable(w, it, user) && (!trial || it.sortOrder < (w.freeChapterCount ?: 1)) }
            if (chapters.isEmpty()) throw ApiError(403, "PurchaseRequired", "Buy the work to download it")
            val type = r.int("type") ?: throw invalid("type")
            if (type == 1) return@get Resp(200, epub(w, chapters), "application/epub+zip",
                mapOf("Content-Disposition" to "attachment; filename=\"${w.id}.epub\""))
            if (type == 2) return@get Resp(200, mobi(w, chapters), "application/x-mobipocket-ebook",
                mapOf("Content-Disposition" to "attachment; filename=\"${w.id}.mobi\""))
            if (type != 0) throw invalid("type")
            val ext = "fb2"
            val text = "<FictionBook><description><title-info><book-title>${w.title}</book-title></title-info></description><body>" +
                chapters.joinToString("") { "<section><title>${it.title}</title>${it.text}</section>" } + "</body></FictionBook>"
            val zip = ByteArrayOutputStream().also { bytes ->
                ZipOutputStream(bytes).use { it.putNextEntry(ZipEntry("${w.id}.$ext")); it.write(text.toByteArray()) }
            }.toByteArray()
            Resp(200, zip, "application/zip", mapOf("Content-Disposition" to "attachment; filename=\"${w.id}.$ext.zip\""))
        }
        post("v1/work/batch-sync-reading-stats") { r ->
            val user = r.requireUser()
            val items = r.bodyArr().map { item ->
                val o = item.asJsonObject
                runCatching {
                    JsonParser.parseString(ChapterCipher.decode(o.get("data").asString, user.id, o.get("uuid").asString)).asJsonObject
                }.getOrElse { throw invalid("data") }
            }
            user.readingStats += items
            ok()
        }
    }

    /** A minimal EPUB 3 of the given chapters: stored mimetype first, container, package, nav and one page a chapter. */
    private fun epub(w: Work, chapters: List<Chapter>): ByteArray = ByteArrayOutputStream().also { bytes ->
        ZipOutputStream(bytes).use { zip ->
            val mime = "application/epub+zip".toByteArray()
            zip.putNextEntry(ZipEntry("mimetype").apply {
                method = ZipEntry.STORED; size = mime.size.toLong(); crc = java.util.zip.CRC32().also { it.update(mime) }.value
            })
            zip.write(mime)
            fun put(name: String, text: String) { zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()) }
            fun page(title: String, body: String) = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\" " +
                "xmlns:epub=\"http://www.idpf.org/2007/ops\"><head><title>$title</title></head><body>$body</body></html>"
            put("META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">" +
                "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>")
            put("OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\" unique-identifier=\"id\">" +
                "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:identifier id=\"id\">work-${w.id}</dc:identifier><dc:title>${w.title}</dc:title>" +
                "<dc:creator>${w.author.fio}</dc:creator><dc:language>en</dc:language><meta property=\"dcterms:modified\">${w.lastModificationTime}</meta></metadata>" +
                "<manifest><item id=\"nav\" href=\"nav.xhtml\" media-type=\"application/xhtml+xml\" properties=\"nav\"/>" +
                chapters.joinToString("") { "<item id=\"c${it.id}\" href=\"${it.id}.xhtml\" media-type=\"application/xhtml+xml\"/>" } +
                "</manifest><spine>" + chapters.joinToString("") { "<itemref idref=\"c${it.id}\"/>" } + "</spine></package>")
            put("OEBPS/nav.xhtml", page(w.title, "<nav epub:type=\"toc\"><ol>" +
                chapters.joinToString("") { "<li><a href=\"${it.id}.xhtml\">${it.title}</a></li>" } + "</ol></nav>"))
            chapters.forEach { put("OEBPS/${it.id}.xhtml", page(it.title, "<h1>${it.title}</h1>${it.text}")) }
        }
    }.toByteArray()

    /** A minimal MOBI (Palm database "BOOK"/"MOBI", uncompressed UTF-8 HTML in 4096-byte text records, no index). */
    private fun mobi(w: Work, chapters: List<Chapter>): ByteArray {
        val html = ("<html><head><title>${w.title}</title></head><body>" +
            chapters.joinToString("") { "<h1>${it.title}</h1>${it.text}<mbp:pagebreak/>" } + "</body></html>").toByteArray()
        val texts = (html.indices step 4096).map { html.copyOfRange(it, minOf(it + 4096, html.size)) }
        val name = w.title.toByteArray()
        val head = java.nio.ByteBuffer.allocate(248 + name.size + 4 - name.size % 4)
            .putShort(1).putShort(0).putInt(html.size).putShort(texts.size.toShort()).putShort(4096).putInt(0)
            .put("MOBI".toByteArray()).putInt(232).putInt(2).putInt(65001).putInt(w.id).putInt(6)
        repeat(10) { head.putInt(-1) }
        head.putInt(texts.size + 1).putInt(248).putInt(name.size).putInt(9).putInt(0).putInt(0).putInt(6).putInt(-1)
            .putInt(0).putInt(0).putInt(0).putInt(0).putInt(0).put(ByteArray(32)).putInt(-1).putInt(-1).putInt(0).putInt(0).putInt(0)
            .put(ByteArray(8)).putShort(1).putShort(texts.size.toShort()).putInt(1).putInt(-1).putInt(0).putInt(-1).putInt(0)
            .put(ByteArray(8)).putInt(-1).putInt(0).putInt(-1).putInt(0).putInt(0).putInt(-1).put(name)
        val records = listOf(head.array()) + texts + listOf(byteArrayOf(0xE9.toByte(), 0x8E.toByte(), 0x0D, 0x0A))
        val pdb = java.nio.ByteBuffer.allocate(78 + 8 * records.size + 2 + records.sumOf { it.size })
        val seconds = w.lastModificationTime.epochSecond.toInt()
        pdb.put(name.copyOf(31)).put(0).putShort(0).putShort(0).putInt(seconds).putInt(seconds).putInt(0).putInt(0).putInt(0).putInt(0)
            .put("BOOKMOBI".toByteArray()).putInt(2 * records.size - 1).putInt(0).putShort(records.size.toShort())
        var offset = 78 + 8 * records.size + 2
        records.forEachIndexed { i, rec -> pdb.putInt(offset).putInt(2 * i); offset += rec.size }
        pdb.putShort(0)
        records.forEach { pdb.put(it) }
        return pdb.array()
    }

    /** Reader (e-book) or player (audiobook) progress; a work not in the library goes under "Reading". */
    private fun saveProgress(r: Req, audio: Boolean): Resp {
        val user = r.requireUser()
        val b = r.bodyObj()
        val w = work(b.get("workId")?.asInt ?: throw invalid("workId"))
        if (w.audio != audio) throw ApiError(400, "UnsupportedWorkFormat", "Wrong format for this progress")
        val chapterId = b.get("chapterId")?.asInt ?: throw invalid("chapterId")
        chapter(w, chapterId)
        val now = state.now()
        user.progress[w.id] = Progress(chapterId, b.get("chapterProgress")?.asDouble ?: 0.0, b.get("workProgress")?.asDouble ?: 0.0, now)
        val entry = user.library[w.id]
        if (entry == null) user.library[w.id] = LibEntry("Reading", now, now).also { user.removedFromLibrary.remove(w.id) }
        else entry.updatedAt = now
        return ok()
    }

    private fun readerStats(r: Req, chapterId: Int?): Resp {
        val user = r.user()
        val w = work(r.p(0))
        val saved = user?.progress?.get(w.id)
        val c = chapterId?.let { chapter(w, it) } ?: saved?.let { p -> w.chapters.firstOrNull { it.id == p.chapterId } } ?: w.chapters.first()
        return ok(obj(
            "workId" to w.id, "workLastUpdateTime" to w.lastModificationTime, "chapterId" to c.id, "chapterTitle" to c.title,
            "chapterProgress" to (saved?.takeIf { it.chapterId == c.id }?.chapterProgress ?: 0.0), "enableRedLine" to false,
            "enableTTS" to true, "lastReadTime" to saved?.time, "chapters" to views.chapters(w, user),
            "voteId" to user?.likes?.get(w.id)?.voteId, "userLibraryId" to user?.library?.get(w.id)?.let { user.id * 1000 + w.id },
            "workInLibraryState" to (user?.library?.get(w.id)?.state ?: "None"),
        ))
    }

    private fun libraryRoutes() {
        post("v1/reader/update-progress") { r -> saveProgress(r, audio = false) }
        post("v1/audiobook/update-progress") { r -> saveProgress(r, audio = true) }
        get("v1/reader/start/(\\d+)") { r -> readerStats(r, null) }
        get("v1/reader/start/(\\d+)/(\\d+)") { r -> readerStats(r, r.p(1)) }
        get("v1/account/user-library") { r ->
            val user = r.requireUser()
            val page = r.int("page") ?: 1
            val size = r.int("pageSize") ?: 500
            if (page < 1 || size < 1) throw invalid("page")
            val works = user.library.entries.sortedByDescending { it.value.updatedAt }.mapNotNull { state.work(it.key) }
            ok(obj("worksInLibrary" to works.drop((page - 1) * size).take(size).map { views.meta(it, user) }).also { views.libraryCounts(user, it) })
        }
        get("v1/account/user-library-diff") { r ->
            val user = r.requireUser()
            val since = parseTime(r.q("lastSyncTime")) ?: throw invalid("lastSyncTime")
            val updated = user.library.filter { (id, e) -> e.updatedAt.isAfter(since) || state.work(id)!!.lastModificationTime.isAfter(since) }
            ok(obj(
                "deletedWorkIds" to user.removedFromLibrary.filter { it.value.isAfter(since) }.keys.sorted(),
                "updatedWorksInLibrary" to updated.keys.mapNotNull { state.work(it) }.map { views.meta(it, user) },
            ).also { views.libraryCounts(user, it) })
        }
        post("v1/account/batch-update-library-state") { r ->
            val user = r.requireUser()
            val states = setOf("None", "Reading", "Saved", "Finished", "Disliked")
            r.bodyArr().forEach { batch ->
                val b = batch.asJsonObject
                val newState = b.get("state")?.asString?.takeIf { it in states } ?: throw invalid("state")
                b.getAsJsonArray("works")?.forEach { item ->
                    val o = item.asJsonObject
                    val id = o.get("id").asInt
                    work(id)
                    val time = o.get("time")?.takeIf { !it.isJsonNull }?.asString
                        ?.let { parseTime(it) ?: throw invalid("time") } ?: state.now()
                    val entry = user.library[id]
                    if (entry != null && entry.updatedAt.isAfter(time)) return@forEach
                    if (newState == "None") {
                        if (user.library.remove(id) != null) user.removedFromLibrary[id] = time
                    } else if (entry == null) {
                        user.library[id] = LibEntry(newState, time, time)
                        user.removedFromLibrary.remove(id)
                    } else {
                        entry.state = newState
                        entry.updatedAt = time
                    }
                }
            }
            ok()
        }
    }

    private fun hidden(r: Req, map: Map<Int, Instant>, item: (Int, Instant) -> JsonObject?): Resp {
        val page = r.int("page") ?: throw invalid("page")
        val size = r.int("pageSize") ?: throw invalid("pageSize")
        if (page < 1 || size < 1) throw invalid("page")
        val items = map.entries.sortedByDescending { it.value }.mapNotNull { item(it.key, it.value) }
        return ok(obj("items" to items.drop((page - 1) * size).take(size), "totalCount" to items.size))
    }

    private fun setHidden(r: Req, map: MutableMap<Int, Instant>, exists: (Int) -> Boolean): Resp {
        val ids = r.bodyArr().map { it.asInt }
        if (ids.any { !exists(it) }) throw ApiError(404, "NotFound", "Unknown id")
        val deleted = r.q("deleted")?.toBooleanStrictOrNull() ?: throw invalid("deleted")
        ids.forEach { if (deleted) map.remove(it) else map.putIfAbsent(it, state.now()) }
        return ok()
    }

    private fun otherRoutes() {
        get("v1/monitoring/heartbeat") { json(el("OK")) }
        get("v1/notification/check") { r ->
            val user = r.requireUser()
            val updated = user.library.count { (id, e) -> e.state != "Disliked" && state.work(id)!!.lastModificationTime.isAfter(e.updatedAt) }
            // Unread comment and private-message counts are always 0 here, whereas the real server
            // reports the reader's actual unread counts; only the count of library works changed
            // since their entry was last updated is computed.
            ok(obj("userNotificationCount" to updated, "unreadCommentCount" to 0, "unreadPMCount" to 0))
        }
        post("v1/feedback/complaint") { r ->
            val user = r.requireUser()
            val b = r.bodyObj()
            if (b.get("category")?.asString.isNullOrBlank()) throw invalid("category")
            user.complaints += b
            ok()
        }
        val authors = { state.works.map { it.author }.distinct() }
        val series = { state.works.mapNotNull { it.series }.distinct() }
        post("v1/hide/authors") { r -> setHidden(r, r.requireUser().hiddenAuthors) { id -> authors().any { it.id == id } } }
        get("v1/hide/authors") { r ->
            hidden(r, r.requireUser().hiddenAuthors) { id, at ->
                authors().firstOrNull { it.id == id }?.let { obj("addedTime" to at, "authorFio" to it.fio, "authorUserName" to it.userName, "id" to it.id) }
            }
        }
        post("v1/hide/series") { r -> setHidden(r, r.requireUser().hiddenSeries) { id -> series().any { it.id == id } } }
        get("v1/hide/series") { r ->
            hidden(r, r.requireUser().hiddenSeries) { id, at ->
                series().firstOrNull { it.id == id }?.let {
                    obj("addedTime" to at, "authorFio" to it.author.fio, "authorUserName" to it.author.userName, "id" to it.id,
                        "finishTime" to it.finishTime, "title" to it.title)
                }
            }
        }
        for (kind in listOf("firebase", "huawei-pushkit")) {
            post("v1/$kind-messaging/update-token") { r ->
                val userId = r.user()?.id ?: -1
                val token = r.bodyObj().get("token")?.asString?.takeIf { it.isNotBlank() } ?: throw invalid("token")
                state.pushTokens.removeAll { it.token == token && it.kind == kind }
                val saved = PushToken(state.newId(), token, kind, userId).also { state.pushTokens += it }
                ok(obj("id" to saved.id, "token" to saved.token))
            }
            post("v1/$kind-messaging/delete-token") { r ->
                r.user()
                val token = r.bodyObj().get("token")?.asString ?: throw invalid("token")
                if (!state.pushTokens.removeAll { it.token == token && it.kind == kind }) throw ApiError(404, "NotFound", "Unknown token")
                ok()
            }
        }
    }

    /** Site URLs: covers, audio files, and any other page as a small HTML page. */
    private fun sitePage(ex: HttpExchange, path: String, r: Req): Resp {
        if (path.startsWith("v1/")) throw ApiError(404, "NotFound", "No such endpoint: ${ex.requestMethod} /$path")
        // Every path under content/ gets the same 1x1 grey PNG, so all covers and avatars look
        // alike here, whereas the real site serves each item's own image.
        if (path.startsWith("content/")) return Resp(200, PNG, "image/png")
        Regex("audio/(\\d+)/(\\d+)\\.wav").matchEntire(path)?.let { m ->
            val w = work(m.groupValues[1].toInt())
            // The file is silence lasting the chapter's duration in seconds (1 second when it has
            // no duration), whereas the real service serves the audiobook's recorded audio.
            return Resp(200, wav(chapter(w, m.groupValues[2].toInt()).duration ?: 1), "audio/wav")
        }
        val user = r.cookieUser(loginCookies)
        val page = "<html><head><title>/$path</title></head><body><h1>/$path</h1><p>" +
            (user?.let { "Signed in as ${it.userName}" } ?: "Guest") + "</p></body></html>"
        return Resp(200, page.toByteArray(), "text/html; charset=utf-8")
    }

    companion object {
        /** A 1x1 grey PNG for covers and avatars. */
        private val PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg=="
        )

        /** Silent 4 kHz mono 8-bit WAV, the chapter's seconds long (a low rate the player still plays keeps it small). */
        private fun wav(seconds: Int): ByteArray {
            val rate = 4000
            val samples = rate * seconds
            val header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".toByteArray()).putInt(36 + samples).put("WAVEfmt ".toByteArray()).putInt(16)
                .putShort(1).putShort(1).putInt(rate).putInt(rate).putShort(1).putShort(8)
                .put("data".toByteArray()).putInt(samples)
            return header.array() + ByteArray(samples) { 0x80.toByte() }
        }

        fun start(port: Int = 0, state: StubState = StubState()): StubServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            http.executor = Executors.newFixedThreadPool(4) { Thread(it, "stub-server").apply { isDaemon = true } }
            return StubServer(state, http).also { http.start() }
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toIntOrNull() ?: 0)
            println(server.baseUrl)
        }
    }
}
