// Stand-in for the API server's data: accounts, tokens, the catalogue and each reader's library, kept in
// memory and seeded at start from stubs/stubserver/seed.json.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.time.Duration
import java.time.Instant
import java.util.UUID

class Author(val id: Int, val userName: String, val fio: String)

class Series(val id: Int, val title: String, val author: Author, val finishTime: Instant?)

class Chapter(
    val id: Int,
    val workId: Int,
    val title: String,
    val sortOrder: Int,
    val text: String?,
    val duration: Int?,
    val publishTime: Instant,
    val lastModificationTime: Instant,
    val isDraft: Boolean = false,
) {
    val length: Int get() = text?.length ?: duration ?: 0
}

class Work(
    val id: Int,
    val title: String,
    val annotation: String,
    val author: Author,
    val audio: Boolean,
    val form: String,
    val genreId: Int,
    val tags: List<String>,
    val price: Double,
    val discount: Double,
    val freeChapterCount: Int?,
    val series: Series?,
    val seriesOrder: Int?,
    val finished: Boolean,
    val publishTime: Instant,
    val lastModificationTime: Instant,
    val chapters: List<Chapter>,
    var likeCount: Int,
    val viewCount: Int,
    val isExclusive: Boolean,
    val recommended: Boolean,
    val promoFragment: Boolean,
    val allowDownloads: Boolean,
    val reciter: String?,
) {
    var linkedWorkId: Int? = null
    var contestIds = setOf<Int>()
    var galleryImages = listOf<String>()
    val status: String get() = if (price > 0) "Sales" else "Free"
    val textLength: Int get() = chapters.sumOf { it.length }
    val finishTime: Instant? get() = if (finished) lastModificationTime else null
    val popularity: Int get() = likeCount * 10 + viewCount
}

class LibEntry(var state: String, var addedTime: Instant, var updatedAt: Instant)

class Progress(var chapterId: Int, var chapterProgress: Double, var workProgress: Double, var time: Instant)

class Like(val voteId: Int, val time: Instant)

class PushToken(val id: Int, val token: String, val kind: String, val userId: Int)

class Token(val value: String, val userId: Int, val issued: Instant, val expires: Instant)

class Account(val id: Int, var userName: String, var fio: String, var email: String, var password: String?) {
    val externalIds = mutableSetOf<String>()
    var notificationSettings: JsonObject = JsonObject()
    var preset = "All"
    var ignoredGenreIds = listOf<Int>()
    var selectedGenreIds = listOf<Int>()
    var hideDislike = false
    var hideFinished = false
    val library = LinkedHashMap<Int, LibEntry>()
    val removedFromLibrary = HashMap<Int, Instant>()
    val likes = HashMap<Int, Like>()
    val progress = HashMap<Int, Progress>()
    val marks = HashMap<Int, Pair<List<Int>, Instant>>()
    val hiddenAuthors = LinkedHashMap<Int, Instant>()
    val hiddenSeries = LinkedHashMap<Int, Instant>()
    val purchased = HashMap<Int, Instant>()
    var roles = listOf("User")
    val readingStats = mutableListOf<JsonObject>()
    val complaints = mutableListOf<JsonObject>()
}

class Genre(val id: Int, val title: String)

class Mark(val id: Int, val title: String, val code: String, val unavailable: List<Int>)

class StubState(var clock: () -> Instant = { Instant.now() }) {
    var tokenLifetime: Duration = Duration.ofHours(12)
    val accounts = mutableListOf<Account>()
    val tokens = HashMap<String, Token>()
    val works = mutableListOf<Work>()
    val pushTokens = mutableListOf<PushToken>()
    val genres = mutableListOf<Genre>()
    val contests = HashMap<Int, String>()
    val marks = mutableListOf<Mark>()
    /** Each v1/catalog/<name> enum as value/title pairs. */
    val catalogEnums = LinkedHashMap<String, List<List<String>>>()
    /** The home page's own data (its work lists are computed from the works). */
    var home = JsonObject()
    private var nextId = 5000

    fun now(): Instant = clock().truncatedTo(java.time.temporal.ChronoUnit.SECONDS)
    fun newId() = nextId++
    fun work(id: Int) = works.firstOrNull { it.id == id }
    fun account(id: Int) = accounts.firstOrNull { it.id == id }

    fun issueToken(account: Account): Token {
        val now = now()
        return Token(UUID.randomUUID().toString().replace("-", ""), account.id, now, now.plus(tokenLifetime))
            .also { tokens[it.value] = it }
    }

    fun isAvailable(work: Work, chapter: Chapter, user: Account?): Boolean =
        !chapter.isDraft && (work.price <= 0 || chapter.sortOrder < (work.freeChapterCount ?: 0) ||
            user?.purchased?.containsKey(work.id) == true)

    init {
        seed()
    }

    /** Loads stubserver/seed.json (shipped in stubs/, on the classpath as a resource). */
    private fun seed() {
        val seed = StubState::class.java.getResourceAsStream("seed.json")?.reader()?.use { Gson().fromJson(it, Seed::class.java) }
            ?: error("stubserver/seed.json is not on the classpath (stubs/ is a resource directory in pom.xml)")
        genres += seed.genres
        marks += seed.marks
        catalogEnums += seed.catalogEnums
        home = seed.home
        val authors = seed.authors.associateBy { it.id }
        val series = seed.series.associate { it.id to Series(it.id, it.title, authors.getValue(it.author), it.finishTime?.let(Instant::parse)) }
        val day = Duration.ofDays(1)
        for (s in seed.works) {
            require(genres.any { it.id == s.genre }) { "Work ${s.id}: unknown genre ${s.genre}" }
            val published = Instant.parse(s.published)
            val chapters = (0 until s.chapters).map { n ->
                val at = published.plus(day.multipliedBy(n.toLong()))
                Chapter(
                    id = s.id * 100 + n + 1, workId = s.id, title = "Chapter ${n + 1}", sortOrder = n,
                    text = if (s.audio) null else (0..3).joinToString("") { p -> "<p>${s.title}, chapter ${n + 1}. ${seed.texts[(n + p) % seed.texts.size]}</p>" },
                    duration = if (s.audio) 600 + 60 * n else null,
                    publishTime = at, lastModificationTime = at,
                    isDraft = s.draftLast && n == s.chapters - 1,
                )
            }
            val author = authors.getValue(s.author)
            works += Work(
                s.id, s.title, "${s.title} by ${author.fio}: an annotation.", author, s.audio, s.form, s.genre, s.tags, s.price,
                s.discount, s.free, s.series?.let(series::getValue), s.order, s.finished, published,
                chapters.maxOf { it.lastModificationTime }, chapters, s.likes, s.likes * 17, s.exclusive,
                s.recommended, s.price > 0, !s.audio, if (s.audio) seed.reciter else null,
            ).apply { linkedWorkId = s.linked; galleryImages = s.gallery }
        }
        for (c in seed.contests) {
            contests[c.id] = c.title
            c.works.forEach { id -> work(id)!!.contestIds += c.id }
        }
        for (s in seed.accounts) {
            accounts += Account(s.id, s.userName, s.fio, s.email, s.password).apply {
                roles = s.roles
                s.library.forEach { e -> Instant.parse(e.time).let { library[e.work] = LibEntry(e.state, it, it) } }
                s.purchased.forEach { e -> purchased[e.work] = Instant.parse(e.time) }
                s.progress.forEach { e -> progress[e.work] = Progress(e.chapter, e.chapterProgress, e.workProgress, Instant.parse(e.time)) }
            }
        }
    }
}

// The shapes of seed.json; every field has a default, so Gson builds them through the no-argument constructor.
private class Seed(
    val texts: List<String> = emptyList(), val reciter: String = "", val genres: List<Genre> = emptyList(),
    val authors: List<Author> = emptyList(), val series: List<SeedSeries> = emptyList(), val works: List<SeedWork> = emptyList(),
    val contests: List<SeedContest> = emptyList(), val marks: List<Mark> = emptyList(), val accounts: List<SeedAccount> = emptyList(),
    val catalogEnums: Map<String, List<List<String>>> = emptyMap(), val home: JsonObject = JsonObject(),
)

private class SeedSeries(val id: Int = 0, val title: String = "", val author: Int = 0, val finishTime: String? = null)

private class SeedWork(
    val id: Int = 0, val title: String = "", val author: Int = 0, val genre: Int = 0, val form: String = "Novel",
    val chapters: Int = 1, val audio: Boolean = false, val price: Double = 0.0, val discount: Double = 0.0,
    val free: Int? = null, val series: Int? = null, val order: Int? = null, val finished: Boolean = true, val likes: Int = 10,
    val tags: List<String> = emptyList(), val exclusive: Boolean = false, val recommended: Boolean = false,
    val published: String = "", val draftLast: Boolean = false, val linked: Int? = null, val gallery: List<String> = emptyList(),
)

private class SeedContest(val id: Int = 0, val title: String = "", val works: List<Int> = emptyList())

private class SeedAccount(
    val id: Int = 0, val userName: String = "", val fio: String = "", val email: String = "", val password: String? = null,
    val library: List<SeedEntry> = emptyList(), val purchased: List<SeedEntry> = emptyList(), val progress: List<SeedEntry> = emptyList(),
    val roles: List<String> = listOf("User"),
)

/** A library entry, a purchase or a reading position of a seeded account. */
private class SeedEntry(
    val work: Int = 0, val time: String = "", val state: String = "Reading",
    val chapter: Int = 0, val chapterProgress: Double = 0.0, val workProgress: Double = 0.0,
)
