// Stand-in for the API server's data: accounts, tokens, the catalogue and each reader's library, kept in
// memory and seeded with a small catalogue.
package stubserver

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
    var notificationSettings: com.google.gson.JsonObject = com.google.gson.JsonObject()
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
    val readingStats = mutableListOf<com.google.gson.JsonObject>()
    val complaints = mutableListOf<com.google.gson.JsonObject>()
}

class Mark(val id: Int, val title: String, val code: String, val unavailable: List<Int>)

class StubState(var clock: () -> Instant = { Instant.now() }) {
    var tokenLifetime: Duration = Duration.ofHours(12)
    val accounts = mutableListOf<Account>()
    val tokens = HashMap<String, Token>()
    val works = mutableListOf<Work>()
    val pushTokens = mutableListOf<PushToken>()
    val contests = mapOf(1 to "Autumn short fiction contest")
    val marks = listOf(
        Mark(1, "Read later", "later", emptyList()),
        Mark(2, "Recommend", "recommend", listOf(3)),
        Mark(3, "Do not recommend", "not-recommend", listOf(2)),
    )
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

    private fun seed() {
        val base = Instant.parse("2026-11-01T09:00:00Z")
        val day = Duration.ofDays(1)
        val anna = Author(201, "anna_north", "Anna North")
        val boris = Author(202, "boris_stone", "Boris Stone")
        val clara = Author(203, "clara_vale", "Clara Vale")
        val dmitri = Author(204, "dmitri_lark", "Dmitri Lark")
        val iceSeries = Series(301, "Ice Crown", anna, base.plus(day.multipliedBy(20)))
        val dockSeries = Series(302, "Harbour Cases", clara, null)
        val texts = listOf(
            "The wind came down from the pass before dawn.",
            "Nobody in the village had seen the lamp burn blue.",
            "She counted the steps twice and still came up one short.",
            "The letter had no seal, only a thumbprint in ash.",
        )

        fun work(
            id: Int, title: String, author: Author, genre: Int, form: String, chapters: Int,
            audio: Boolean = false, price: Double = 0.0, free: Int? = null, series: Series? = null, order: Int? = null,
            finished: Boolean = true, likes: Int = 10, tags: List<String> = emptyList(), exclusive: Boolean = false,
            recommended: Boolean = false, daysAgo: Int = 10, draftLast: Boolean = false,
        ): Work {
            val published = base.minus(day.multipliedBy(daysAgo.toLong()))
            val chapterList = (0 until chapters).map { n ->
                val at = published.plus(day.multipliedBy(n.toLong()))
                Chapter(
                    id = id * 100 + n + 1, workId = id, title = "Chapter ${n + 1}", sortOrder = n,
                    text = if (audio) null else (0..3).joinToString("") { p -> "<p>$title, chapter ${n + 1}. ${texts[(n + p) % texts.size]}</p>" },
                    duration = if (audio) 600 + 60 * n else null,
                    publishTime = at, lastModificationTime = at,
                    isDraft = draftLast && n == chapters - 1,
                )
            }
            return Work(
                id, title, "$title by ${author.fio}: an annotation.", author, audio, form, genre, tags, price,
                if (price > 0 && id % 2 == 0) 10.0 else 0.0, free, series, order, finished, published,
                chapterList.maxOf { it.lastModificationTime }, chapterList, likes, likes * 17, exclusive,
                recommended, price > 0, !audio, if (audio) "Vera Reed" else null,
            ).also { works += it }
        }

        work(1, "The Ice Crown", anna, 1, "Novel", 4, series = iceSeries, order = 1, likes = 120, tags = listOf("magic", "north"), recommended = true, daysAgo = 40)
        work(2, "The Ice Throne", anna, 1, "Novel", 3, series = iceSeries, order = 2, price = 99.0, free = 1, likes = 80, tags = listOf("magic"), exclusive = true, daysAgo = 30)
        work(3, "Orbit of Salt", boris, 2, "Novel", 5, likes = 60, tags = listOf("space"), finished = false, daysAgo = 5)
        work(4, "Glass Engines", boris, 2, "Story", 2, likes = 35, tags = listOf("space", "robots"), daysAgo = 60)
        work(5, "The Harbour Ledger", clara, 3, "Novel", 3, series = dockSeries, order = 1, likes = 45, tags = listOf("crime"), recommended = true, daysAgo = 25)
        work(6, "Fog on Pier Nine", clara, 3, "Story", 2, series = dockSeries, order = 2, price = 49.0, free = 1, likes = 20, tags = listOf("crime"), finished = false, daysAgo = 3, draftLast = true)
        work(7, "Summer Letters", dmitri, 4, "Novel", 4, likes = 95, tags = listOf("letters"), daysAgo = 15)
        work(8, "Small Hours", dmitri, 4, "Poetry", 1, likes = 12, daysAgo = 90)
        val audio1 = work(9, "The Ice Crown (audio)", anna, 1, "Novel", 3, audio = true, likes = 70, tags = listOf("magic"), daysAgo = 20)
        work(10, "Orbit of Salt (audio)", boris, 2, "Novel", 2, audio = true, price = 149.0, free = 1, likes = 25, daysAgo = 4)
        work(11, "Harbour Voices", clara, 3, "Story", 2, audio = true, likes = 15, daysAgo = 8, recommended = true)
        work(12, "Letters Read Aloud", dmitri, 4, "Novel", 2, audio = true, likes = 30, daysAgo = 50)
        audio1.linkedWorkId = 1
        work(1)?.apply { linkedWorkId = 9; galleryImages = listOf("map", "crown") }
        works.filter { it.id == 4 || it.id == 6 }.forEach { it.contestIds = setOf(1) }

        val reader = Account(1001, "reader", "Rita Reader", "reader@example.com", "reader-pass")
        reader.library[1] = LibEntry("Reading", base.minus(day.multipliedBy(5)), base.minus(day.multipliedBy(5)))
        reader.library[5] = LibEntry("Saved", base.minus(day.multipliedBy(4)), base.minus(day.multipliedBy(4)))
        reader.library[2] = LibEntry("Reading", base.minus(day.multipliedBy(3)), base.minus(day.multipliedBy(3)))
        reader.purchased[2] = base.minus(day.multipliedBy(3))
        reader.progress[1] = Progress(102, 0.5, 0.4, base.minus(day.multipliedBy(2)))
        accounts += reader
        accounts += Account(1002, "critic", "Carl Critic", "critic@example.com", "critic-pass")
    }
}
