package stubserver

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.time.Duration
import java.time.Instant
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StubServerTest {
    private var now = Instant.parse("2026-12-12T12:00:00Z")
    private val server = StubServer.start(state = StubState { now })
    private val client = OkHttpClient()

    @After
    fun stop() = server.stop()

    private fun call(method: String, path: String, token: String? = null, body: String? = null): Pair<Int, JsonElement?> {
        val request = Request.Builder().url(server.baseUrl + path)
            .method(method, (body ?: if (method == "POST") "" else null)?.toRequestBody("application/json".toMediaType()))
            .apply { token?.let { header("Authorization", "Bearer $it") } }.build()
        return client.newCall(request).execute().use { r ->
            r.code to r.body!!.string().takeIf { it.isNotEmpty() }?.let(JsonParser::parseString)
        }
    }

    private fun login(): String = call("POST", "v1/account/login-by-password", body = """{"login":"reader@example.com","password":"reader-pass","code":""}""")
        .second!!.asJsonObject.get("token").asString

    @Test
    fun tokensAuthorizeExpireAndRotate() {
        assertEquals(400, call("POST", "v1/account/login-by-password", body = """{"login":"reader","password":"x","code":""}""").first)
        val guest = call("GET", "v1/account/current-user", "guest")
        assertEquals(401, guest.first)
        assertEquals("AuthorizationRequired", guest.second!!.asJsonObject.get("code").asString)

        val token = login()
        assertEquals(1001, call("GET", "v1/account/current-user", token).second!!.asJsonObject.get("id").asInt)

        now = now.plus(Duration.ofDays(1))
        val expired = call("GET", "v1/account/current-user", token)
        assertEquals(401, expired.first)
        assertEquals("ExpiredToken", expired.second!!.asJsonObject.get("code").asString)

        val fresh = call("POST", "v1/account/refresh-token", token).second!!.asJsonObject.get("token").asString
        assertNotEquals(token, fresh)
        assertEquals(200, call("GET", "v1/account/current-user", fresh).first)
        assertEquals("InvalidToken", call("POST", "v1/account/refresh-token", token).second!!.asJsonObject.get("code").asString)
    }

    @Test
    fun libraryUpdatesChangeLaterAnswers() {
        val token = login()
        fun library() = call("GET", "v1/account/user-library", token).second!!.asJsonObject
        assertEquals(3, library().get("totalCount").asInt)

        val changed = """[{"state":"Finished","works":[{"id":7,"time":"2026-12-12T11:00:00Z"}]},
            {"state":"None","works":[{"id":5,"time":"2026-12-12T11:00:00Z"}]}]"""
        assertEquals(200, call("POST", "v1/account/batch-update-library-state", token, changed).first)
        val after = library()
        val states = after.getAsJsonArray("worksInLibrary").associate { it.asJsonObject.get("id").asInt to it.asJsonObject.get("inLibraryState").asString }
        assertEquals(mapOf(1 to "Reading", 2 to "Reading", 7 to "Finished"), states)
        assertEquals(1, after.get("finishedCount").asInt)

        val diff = call("GET", "v1/account/user-library-diff?lastSyncTime=2026-12-12T10:00:00Z", token).second!!.asJsonObject
        assertEquals(listOf(5), diff.getAsJsonArray("deletedWorkIds").map { it.asInt })
        assertEquals(listOf(7), diff.getAsJsonArray("updatedWorksInLibrary").map { it.asJsonObject.get("id").asInt })

        // An older change loses against the newer state.
        call("POST", "v1/account/batch-update-library-state", token, """[{"state":"Saved","works":[{"id":7,"time":"2026-12-01T00:00:00Z"}]}]""")
        assertEquals(1, library().get("finishedCount").asInt)
    }

    @Test
    fun searchFiltersAndPages() {
        fun search(query: String) = call("GET", "v1/catalog/search?$query").second!!.asJsonObject
        val audio = search("format=audiobook&sorting=likes&page=1&ps=3")
        assertEquals(4, audio.get("realTotalCount").asInt)
        assertFalse(audio.get("isLastPage").asBoolean)
        assertEquals(listOf(9, 12, 10), audio.getAsJsonArray("searchResults").map { it.asJsonObject.get("id").asInt })
        val last = search("format=audiobook&sorting=likes&page=2&ps=3")
        assertTrue(last.get("isLastPage").asBoolean)
        assertEquals(listOf(11), last.getAsJsonArray("searchResults").map { it.asJsonObject.get("id").asInt })

        assertEquals(listOf(6, 5), search("genreId=3&format=ebook&sorting=title").getAsJsonArray("searchResults").map { it.asJsonObject.get("id").asInt })

        val token = login()
        call("POST", "v1/hide/authors?deleted=false", token, "[203]")
        val hidden = call("GET", "v1/catalog/search?genreId=3", token).second!!.asJsonObject
        assertEquals(0, hidden.get("realTotalCount").asInt)
    }

    @Test
    fun chapterTextDecodesWithTheReadersKeyOnly() {
        val token = login()
        val plain = StubState().work(2)!!.chapters[1].text
        val chapter = call("GET", "v1/work/2/chapter/202/text", token).second!!.asJsonObject
        val text = chapter.get("text").asString
        val key = chapter.get("key").asString
        assertEquals(plain, ChapterCipher.decode(text, 1001, key))
        assertTrue(runCatching { ChapterCipher.decode(text, 1002, key) }.getOrNull() != plain)

        // The second chapter of a paid work is closed to a reader who has not bought it.
        val critic = call("POST", "v1/account/login-by-password", body = """{"login":"critic","password":"critic-pass","code":""}""")
            .second!!.asJsonObject.get("token").asString
        assertEquals("PurchaseRequired", call("GET", "v1/work/2/chapter/202/text", critic).second!!.asJsonObject.get("code").asString)
    }
}
