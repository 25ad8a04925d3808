/*
 * Exercises each Room database of the app under Robolectric. Most tests open an in-memory instance
 * through memory, write rows through its DAOs and read them back. The migration tests use
 * olderFile to build a file at the current schema, strip tables or columns on the raw SQLite file
 * and lower its user version. They then reopen it through file with the declared migrations. Koin
 * is started before each test with the app's Gson module, and every database opened through memory
 * or file is closed after the test. sample and plain fill entity constructors by reflection, so
 * tests set only the fields they check.
 */
package app.author.today.db

import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import app.author.today.core.build_config.BuildConfigData
import app.author.today.core.gson.getGsonModule
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.db.databases.chapter.database.ChapterDatabase
import app.author.today.db.databases.chapter.entity.ChapterDb
import app.author.today.db.databases.chapter.migrations.migration2To3 as chapterMigration2To3
import app.author.today.db.databases.enums.dao.DurationDao
import app.author.today.db.databases.enums.database.EnumsDatabase
import app.author.today.db.databases.enums.entity.DownloadDb
import app.author.today.db.databases.enums.entity.LengthDb
import app.author.today.db.databases.enums.entity.MarkDb
import app.author.today.db.databases.enums.entity.RatingPeriodDb
import app.author.today.db.databases.enums.entity.WorkFormDb
import app.author.today.db.databases.enums.entity.WorkFormatDb as EnumWorkFormatDb
import app.author.today.db.databases.enums.migrations.migration1To2
import app.author.today.db.databases.enums.migrations.migration2To3
import app.author.today.db.databases.enums.migrations.migration3To4
import app.author.today.db.databases.pending.database.PendingDatabase
import app.author.today.db.databases.pending.entity.PendingDb
import app.author.today.db.databases.profile.database.ProfileDatabase
import app.author.today.db.databases.profile.entity.ProfileDb
import app.author.today.db.databases.reader_stats.database.ReaderStatsDatabase
import app.author.today.db.databases.reader_stats.entity.ReaderStatsDb
import app.author.today.db.databases.reader_stats.entity.ReaderStatsWithChaptersDb
import app.author.today.db.databases.reading_stats_to_sync.database.ReadingStatsToSyncDatabase
import app.author.today.db.databases.reading_stats_to_sync.entity.MobileEncodedDataDb
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.user_library.database.UserLibraryDatabase
import app.author.today.db.databases.user_library.entity.HiddenAuthorsOfflineDb
import app.author.today.db.databases.user_library.entity.HiddenSeriesOfflineDb
import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb
import app.author.today.db.databases.user_library.migrations.libraryMigration12To13
import app.author.today.db.databases.user_library.migrations.libraryMigration13To14
import app.author.today.db.databases.word_details.database.WorkDetailsDatabase
import app.author.today.db.databases.word_details.entity.LinkedWorkDb
import app.author.today.db.databases.word_details.entity.WorkDetailsDb
import app.author.today.core_shared_preferences.SharedPreferencesDelegate
import app.author.today.db.shared_db_entities.ChapterInfoDb
import app.author.today.db.storage_settings.data.StorageSettingsRepositoryImpl
import app.author.today.db.storage_settings.entity.StorageType
import app.author.today.db.shared_db_entities.WorkGalleryImageDb
import app.author.today.feature_history_api.data.model.HistoryItemDb
import app.author.today.history.data.database.HistoryDatabase
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Each Room database of the app opens through its generated class, stores its main entity and
 * reads it back through its DAO; the declared migrations bring older files up to date.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DatabasesTest {

    /**
     * A getter, so each access returns the application of the current Robolectric run.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Holds the databases opened by memory and file so tearDown can close them. olderFile closes
     * its own instances and does not add them.
     */
    private val opened = mutableListOf<RoomDatabase>()

    @Before
    fun setUp() {
        // The list and map converters take the app's Gson from Koin.
        startKoin { modules(getGsonModule()) }
    }

    @After
    fun tearDown() {
        opened.forEach { it.close() }
        stopKoin()
    }

    /**
     * Nothing persists past the test. allowMainThreadQueries lets the runBlocking tests call DAOs
     * on the test thread without Room refusing.
     */
    private fun <T : RoomDatabase> memory(type: Class<T>): T =
        Room.inMemoryDatabaseBuilder(context, type).allowMainThreadQueries().build().also { opened += it }

    /**
     * Opens a named file on disk. When the file's stored version is lower than the schema version,
     * Room runs the given migrations, and it fails to open if they do not form a path to the
     * current version.
     */
    private fun <T : RoomDatabase> file(type: Class<T>, name: String, vararg migrations: Migration): T =
        Room.databaseBuilder(context, type, name).allowMainThreadQueries().addMigrations(*migrations).build()
            .also { opened += it }

    /** Creates [name] at the current schema, then runs [downgrade] on the raw file and sets [version]. */
    private fun <T : RoomDatabase> olderFile(type: Class<T>, name: String, version: Int, downgrade: SQLiteDatabase.() -> Unit) {
        // Touching writableDatabase makes Room create the file with every current table before the
        // instance is closed.
        Room.databaseBuilder(context, type, name).build().apply { openHelper.writableDatabase; close() }
        // The file is reopened with the plain SQLite API, so Room's schema checks do not apply
        // while it is altered.
        SQLiteDatabase.openDatabase(context.getDatabasePath(name).path, null, SQLiteDatabase.OPEN_READWRITE).apply {
            downgrade()
            // Lowering the user version is what makes the next Room open treat the file as old and
            // run migrations from this version.
            this.version = version
            close()
        }
    }

    /**
     * Fixed instant used as a reading or profile time in several tests.
     */
    private val time = Instant.fromEpochMilliseconds(1_700_000_000_000)

    /**
     * Starts from sample and sets the fields the library queries look at. A null last chapter,
     * empty marks and the None state keep these fields from making a work show in the UI library
     * query.
     */
    private fun work(workId: Int, purchased: Boolean = false, lastRead: Instant? = null, title: String = "w$workId") =
        sample(WorkMetaInfoDb::class.java).copy(
            userId = USER, workId = workId, title = title, isPurchased = purchased, lastReadTime = lastRead,
            lastChapterId = null, marks = emptyList<Int>(), inLibraryState = WorkInLibraryStateDb.None,
        )

    @Test
    fun dbModuleOpensEveryDatabaseOnDisk() = runBlocking {
        // dbModule is loaded together with the context, build data, message holder and shared
        // preferences that this test supplies for it.
        loadKoinModules(listOf(dbModule, module {
            single<Context> { context }
            single { BuildConfigData(1, "1") }
            single { MessageManagerHolder() }
            single<SharedPreferences> { context.getSharedPreferences("prefs", Context.MODE_PRIVATE) }
        }))
        val koin = object : KoinComponent {}.getKoin()
        // Eight databases are resolved by class. HistoryDatabase is not in this list and is
        // checked only in memory further down.
        listOf(
            UserLibraryDatabase::class, ChapterDatabase::class, ProfileDatabase::class, EnumsDatabase::class,
            PendingDatabase::class, ReaderStatsDatabase::class, ReadingStatsToSyncDatabase::class, WorkDetailsDatabase::class,
        ).forEach { type ->
            val db = koin.get<RoomDatabase>(type, null, null)
            // A database that failed to open on disk is replaced by an in-memory one, which has no name.
            assertEquals(type.simpleName, true, db.openHelper.databaseName != null)
            // Opening the writable database forces creation, copying and migrations now, so a
            // failure surfaces inside this test.
            db.openHelper.writableDatabase
        }
        // The bundled enums file is copied and brought up to date by the declared migrations.
        assertEquals("any", koin.get<DurationDao>().getAll().first().value)
        // A fresh library holds no works for the user.
        assertEquals(emptyList<WorkMetaInfoDb>(), koin.get<UserLibraryDao>().getUserWorks(USER))
    }

    @Test
    fun userLibraryKeepsTheNewerReadingPositionAndDeletesOnlyTheGivenWork() = runBlocking {
        val dao = memory(UserLibraryDatabase::class.java).getUserLibraryDao()
        // Work 1 is purchased and was last read at time. Work 2 has neither.
        dao.insertAll(listOf(work(1, purchased = true, lastRead = time), work(2)))
        // Re-inserts work 1 with a new title and an older reading time of 5 ms. The title is
        // replaced, but the stored reading time stays at time, the later of the two.
        dao.insert(work(1, purchased = true, lastRead = Instant.fromEpochMilliseconds(5), title = "renamed"))

        val stored = dao.getWorkInfo(workId = 1, userId = USER)!!
        assertEquals("renamed", stored.title)
        assertEquals(time, stored.lastReadTime)
        // Of the two requested ids, only work 1 is purchased.
        assertEquals(listOf(1), dao.getPurchasedWorks(USER, listOf(1, 2)))
        // Sorted because the order of the query's results is not part of what is checked.
        assertEquals(listOf(1, 2), dao.getWorksWithId(USER, listOf(1, 2)).map { it.workId }.sorted())
        // Liked, purchased, marked or in a library state: only work 1 (purchased) is shown.
        assertEquals(listOf(1), dao.getUserLibraryForUi(USER).map { it.workId })

        // Deleting work 2 for USER leaves work 1 in place.
        dao.deleteWork(workId = 2, userId = USER)
        assertNull(dao.getWorkInfo(workId = 2, userId = USER))
        assertEquals(listOf(1), dao.getUserWorkIds(USER).map { it.workId })
    }

    @Test
    fun hiddenAuthorsAndSeriesAreKeptPerUser() = runBlocking {
        val db = memory(UserLibraryDatabase::class.java)
        val authors = db.getHideAuthorsOfflineDao()
        // The same author id 7 is hidden for two users with different flags.
        authors.insertHiddenAuthors(listOf(HiddenAuthorsOfflineDb(USER, 7, true), HiddenAuthorsOfflineDb(USER + 1, 7, false)))
        // A second row for USER and author 7 replaces the first rather than adding to it, and the
        // other user's row is not returned.
        authors.insertHiddenAuthors(listOf(HiddenAuthorsOfflineDb(USER, 7, false)))
        assertEquals(listOf(HiddenAuthorsOfflineDb(USER, 7, false)), authors.getHiddenAuthors(USER))
        // Deleting by the row's fields empties USER's list.
        authors.deleteHiddenAuthors(listOf(HiddenAuthorsOfflineDb(USER, 7, false)))
        assertEquals(emptyList<HiddenAuthorsOfflineDb>(), authors.getHiddenAuthors(USER))

        val series = db.getHideSeriesOfflineDao()
        series.insertHiddenSeries(listOf(HiddenSeriesOfflineDb(USER, 3, true)))
        assertEquals(listOf(HiddenSeriesOfflineDb(USER, 3, true)), series.getHiddenSeries(USER))
    }

    @Test
    fun userLibraryMigratesFromVersion12() = runBlocking {
        // Sixteen user_library columns and four tables are removed before the file is marked as
        // version 12. The migrations must restore them for Room to accept the schema.
        olderFile(UserLibraryDatabase::class.java, "library-db", 12) {
            listOf(
                "rewardsEnabled", "seriesId", "genreId", "firstSubGenreId", "secondSubGenreId", "format", "reciter",
                "seriesTitle", "seriesOrder", "seriesNextWorkId", "afterword", "marks", "purchaseTime", "likeTime",
                "markTime", "collectionCount",
            ).forEach { execSQL("ALTER TABLE user_library DROP COLUMN $it") }
            listOf("audio_books_with_download_settings", "work_read_time", "hidden_authors_offline", "hidden_series_offline")
                .forEach { execSQL("DROP TABLE $it") }
        }
        // The two migrations together must lead from version 12 to the current version.
        val db = file(UserLibraryDatabase::class.java, "library-db", libraryMigration12To13, libraryMigration13To14)
        db.getUserLibraryDao().insert(work(4))
        assertEquals("w4", db.getUserLibraryDao().getWorkInfo(4, USER)!!.title)
        // The hidden series table, dropped above, exists again and is empty.
        assertEquals(emptyList<HiddenSeriesOfflineDb>(), db.getHideSeriesOfflineDao().getHiddenSeries(USER))
    }

    @Test
    fun enumsRoundTripAndMigrateFromVersion1() = runBlocking {
        val marks = memory(EnumsDatabase::class.java).getMarksDao()
        // replaceAll swaps the whole table: after the second call only the Dislike mark remains.
        // Its empty list also survives the converter round trip.
        marks.replaceAll(listOf(MarkDb(1, "Like", "like", 0, listOf(2, 3))))
        marks.replaceAll(listOf(MarkDb(2, "Dislike", "dislike", 0, emptyList<Int>())))
        assertEquals(listOf(MarkDb(2, "Dislike", "dislike", 0, emptyList<Int>())), marks.getAll())

        // Four tables are dropped and the version is set to 1. The three migrations must recreate
        // them.
        olderFile(EnumsDatabase::class.java, "enums-db", 1) {
            listOf("durations_values", "work_formats_values", "marks_values", "series_orders_values")
                .forEach { execSQL("DROP TABLE $it") }
        }
        val db = file(EnumsDatabase::class.java, "enums-db", migration1To2, migration2To3, migration3To4)
        // Reads back rows that the migrations insert: durations start with any, and work formats
        // are any, ebook and audiobook in that order.
        assertEquals("any", db.getDurationDao().getAll().first().value)
        assertEquals(listOf("any", "ebook", "audiobook"), db.getWorkFormatDao().getAll().map { it.value })
    }

    @Test
    fun enumListsWithARepeatedValueKeepTheLaterRow() = runBlocking {
        val db = memory(EnumsDatabase::class.java)
        // Two rows share the value pdf and only the later one survives, as it also does for each
        // of the other four enum tables below.
        db.getDownloadDao().replaceAll(listOf(DownloadDb("pdf", "a", "a", 0), DownloadDb("pdf", "b", "b", 1)))
        assertEquals(listOf(DownloadDb("pdf", "b", "b", 1)), db.getDownloadDao().getAll())
        db.getLengthDao().replaceAll(listOf(LengthDb("any", "a", "a", 0), LengthDb("any", "b", "b", 1)))
        assertEquals(listOf(LengthDb("any", "b", "b", 1)), db.getLengthDao().getAll())
        db.getRatingPeriodDao().replaceAll(listOf(RatingPeriodDb("day", "a", "a", 0), RatingPeriodDb("day", "b", "b", 1)))
        assertEquals(listOf(RatingPeriodDb("day", "b", "b", 1)), db.getRatingPeriodDao().getAll())
        db.getWorkFormDao().replaceAll(listOf(WorkFormDb("any", "a", "a", 0), WorkFormDb("any", "b", "b", 1)))
        assertEquals(listOf(WorkFormDb("any", "b", "b", 1)), db.getWorkFormDao().getAll())
        db.getWorkFormatDao().replaceAll(listOf(EnumWorkFormatDb("any", "a", "a", 0), EnumWorkFormatDb("any", "b", "b", 1)))
        assertEquals(listOf(EnumWorkFormatDb("any", "b", "b", 1)), db.getWorkFormatDao().getAll())
    }

    @Test
    fun chapterTextsAreReplacedPerChapterAndMigrateFromVersion2() = runBlocking {
        val dao = memory(ChapterDatabase::class.java).getChapterDao()
        // Chunk of chapter 10 in work 1. chunkOrder comes from sample as 0.
        val chunk = sample(ChapterDb::class.java).copy(userId = USER, workId = 1, chapterId = 10, text = "a")
        dao.updateChapterChunks(listOf(chunk, chunk.copy(chunkOrder = 1, text = "b")))
        // Updating with a single chunk also drops chunk 1, so a chapter's chunks are replaced as a
        // set rather than merged by order.
        dao.updateChapterChunks(listOf(chunk.copy(text = "c")))
        assertEquals(listOf("c"), dao.getChapterById(chapterId = 10, workId = 1, userId = USER).map { it.text })
        // The work now holds one chunk in total.
        assertEquals(1, dao.getChapterChunksByWork(workId = 1, userId = USER))

        val info = sample(ChapterInfoDb::class.java).copy(userId = USER, workId = 1, isAvailable = true)
        dao.insertChaptersInfo(listOf(info.copy(chapterId = 10, sortOrder = 1), info.copy(chapterId = 11, sortOrder = 2)))
        assertEquals(11, dao.getChapterVersion(chapterId = 10, workId = 1, userId = USER)?.chapterId)
        assertEquals(10, dao.getChapterLastModified(chapterId = 11, workId = 1, userId = USER)?.chapterId)

        // Replaces the chapter table with the version 2 layout, one text per chapter keyed by
        // chapter, work and user, and stores one row in it.
        olderFile(ChapterDatabase::class.java, "chapter-db", 2) {
            execSQL("DROP TABLE chapter")
            execSQL(
                "CREATE TABLE chapter (userId INTEGER NOT NULL, workId INTEGER NOT NULL, chapterId INTEGER NOT NULL, " +
                    "title TEXT NOT NULL, text TEXT NOT NULL, publishTime INTEGER, lastModificationTime INTEGER NOT NULL, " +
                    "PRIMARY KEY (chapterId, workId, userId))"
            )
            execSQL("INSERT INTO chapter VALUES ($USER, 1, 10, 't', 'old text', NULL, 0)")
        }
        val migrated = file(ChapterDatabase::class.java, "chapter-db", chapterMigration2To3).getChapterDao()
        // The migrated chapter reads back with the text stored in the old layout.
        assertEquals(listOf("old text"), migrated.getChapterById(chapterId = 10, workId = 1, userId = USER).map { it.text })
    }

    @Test
    fun profileIsReadByUserAndMigratesFromVersion7() = runBlocking {
        val dao = memory(ProfileDatabase::class.java).profileDao()
        // The profile's lists go through the Gson converters. Whole-object equality checks that
        // they survive.
        val profile = sample(ProfileDb::class.java).copy(id = USER, time = time, roles = listOf("reader"), selectedGenreIds = listOf(4))
        dao.insert(profile)
        dao.insert(profile.copy(id = USER + 1))
        assertEquals(profile, dao.getByUserId(USER))
        // Keeps only USER + 1, so USER's profile is gone.
        dao.deleteAllExcept(USER + 1)
        assertNull(dao.getByUserId(USER))

        // Eight profile columns are dropped before the file is marked as version 7.
        olderFile(ProfileDatabase::class.java, "profile-db", 7) {
            listOf(
                "reputation", "bellOnlyUnread", "selectedGenreIds", "giftsEnabled", "bellNewWorksInSeries",
                "bellWorksInSeriesDiscounts", "webPushNewWorksInSeries", "webPushWorksInSeriesDiscounts",
            ).forEach { execSQL("ALTER TABLE profile DROP COLUMN $it") }
        }
        // No migrations are passed here, unlike the other file-based tests.
        val migrated = file(ProfileDatabase::class.java, "profile-db").profileDao()
        migrated.insert(profile)
        assertEquals(profile, migrated.getByUserId(USER))
    }

    @Test
    fun pendingOperationsAreStoredByUserAndType() = runBlocking {
        val dao = memory(PendingDatabase::class.java).pendingDao()
        // Operation 1 carries a JSON payload and operation 2 carries none.
        dao.insertAll(listOf(PendingDb(1, USER, time, "like", "{}"), PendingDb(2, USER, time, "like", null)))
        // Inserting id 1 again with type mark does not change the stored like row, as the final
        // lookup shows.
        dao.insert(PendingDb(1, USER, time, "mark", null))
        // Only operation 2 is removed.
        dao.deleteByUserAndId(USER, 2)
        assertEquals(listOf(PendingDb(1, USER, time, "like", "{}")), dao.getByUserAndType(USER, "like"))
    }

    @Test
    fun readerStatsAreStoredWithTheirChapters() = runBlocking {
        val dao = memory(ReaderStatsDatabase::class.java).readerStatsDao()
        val stats = sample(ReaderStatsDb::class.java).copy(userId = USER, workId = 1, lastReadTime = time)
        val chapter = sample(ChapterInfoDb::class.java).copy(userId = USER, workId = 1, chapterId = 10)
        // The second insert of the same stats, with only chapter 10, replaces the chapter list and
        // drops chapter 11.
        dao.insert(ReaderStatsWithChaptersDb(stats, listOf(chapter, chapter.copy(chapterId = 11))))
        dao.insert(ReaderStatsWithChaptersDb(stats, listOf(chapter)))

        val stored = dao.getReaderStatsWithChapters(workId = 1, userId = USER)!!
        assertEquals(stats, stored.statsDb)
        assertEquals(listOf(chapter), stored.chapters)
    }

    @Test
    fun readerStatsAndTheirChaptersAreDeletedByUserEachFromItsOwnTable() = runBlocking {
        val dao = memory(ReaderStatsDatabase::class.java).readerStatsDao()
        val stats = sample(ReaderStatsDb::class.java).copy(userId = USER, workId = 1, lastReadTime = time)
        val chapter = sample(ChapterInfoDb::class.java).copy(userId = USER, workId = 1, chapterId = 10)
        dao.insert(ReaderStatsWithChaptersDb(stats, listOf(chapter)))
        // deleteByUserId clears only the stats table, and the chapters stay.
        // deleteChaptersByUserId in turn leaves the re-inserted stats alone.
        dao.deleteByUserId(USER)
        assertNull(dao.getReaderStats(workId = 1, userId = USER))
        assertEquals(listOf(chapter), dao.getChapters(listOf(1), USER))
        dao.insertReaderStats(stats)
        dao.deleteChaptersByUserId(USER)
        assertEquals(stats, dao.getReaderStats(workId = 1, userId = USER))
        assertEquals(emptyList<ChapterInfoDb>(), dao.getChapters(listOf(1), USER))
    }

    @Test
    fun readingStatsToSyncGetIdsAndAreRemoved() = runBlocking {
        val dao = memory(ReadingStatsToSyncDatabase::class.java).readingStatsToSyncDao()
        // Both rows are inserted with id 0 and both are stored, each with its own generated id.
        dao.insert(MobileEncodedDataDb(0, "data1", "uuid1"))
        dao.insert(MobileEncodedDataDb(0, "data2", "uuid2"))
        val stored = dao.getAll()
        assertEquals(listOf("data1", "data2"), stored.map { it.data })
        // Removes the first row by its generated id.
        dao.remove(listOf(stored.first().id))
        assertEquals(listOf("uuid2"), dao.getAll().map { it.uuid })
    }

    @Test
    fun workDetailsRoundTripWithTheirListsAndLinkedWork() = runBlocking {
        val dao = memory(WorkDetailsDatabase::class.java).workDetailsDao()
        // Covers each converted kind of field: a string list, an int-keyed map, a chapter list,
        // gallery images and the linked work with its enum.
        val details = sample(WorkDetailsDb::class.java).copy(
            userId = USER, workId = 1, tags = listOf("tag"), contests = mapOf(5 to "contest"),
            chapters = listOf(sample(ChapterInfoDb::class.java).copy(chapterId = 3, title = "first")),
            galleryImages = listOf(WorkGalleryImageDb("1", "caption", "url", 10, 20)),
            linkedWork = LinkedWorkDb(2, "audio", WorkFormatDb.Audiobook),
        )
        dao.insertWorkDetails(details)
        // Whole-object equality shows that every converted field round-trips.
        assertEquals(details, dao.getWorkDetail(workId = 1, userId = USER))
    }

    @Test
    fun historyKeepsTheNewestItemsOfTheUser() = runBlocking {
        val dao = memory(HistoryDatabase::class.java).historyItemDao()
        (1..3).forEach { dao.insertHistoryItem(HistoryItemDb(USER, it, "w$it", null, "a", Instant.fromEpochMilliseconds(it * 1000L))) }
        // Another user's item, which cropping USER's history must not touch.
        dao.insertHistoryItem(HistoryItemDb(USER + 1, 9, "other", null, "a", time))
        // Keeps USER's two newest items. History is returned newest first, so work 3 comes before
        // work 2.
        dao.cropToSize(USER, 2)
        assertEquals(listOf(3, 2), dao.getHistory(USER).map { it.workId })
        dao.deleteByWorkId(USER, 3)
        assertEquals(listOf(2), dao.getHistoryIds(USER))
        // The other user's item survives both the crop and the delete.
        assertEquals(listOf(9), dao.getHistoryIds(USER + 1))
    }

    @Test
    fun downloadedAudioMovesWithTheChosenStorage() {
        // The repository keeps its settings in shared preferences named storage.
        val repository = StorageSettingsRepositoryImpl(context, SharedPreferencesDelegate(context, BuildConfigData(1, "1"), "storage"))
        // A downloaded chapter file under the current storage root.
        File(repository.currentPath, "audio/7/3.mp3").apply { parentFile!!.mkdirs(); writeText("chapter") }
        // Marks external storage as the target. moveFiles then performs the move.
        repository.setNeedMoveStorage(StorageType.External)
        repository.moveFiles()
        assertEquals(StorageType.External, repository.currentStorage)
        // currentPath now points at the new storage, and the file is there with its content.
        assertEquals("chapter", File(repository.currentPath, "audio/7/3.mp3").readText())
    }

    companion object {
        /**
         * User id used by all tests. USER + 1 stands for a second user.
         */
        const val USER = 42

        /** An instance of a data class with every field at a plain value, to be changed with copy. */
        fun <T> sample(type: Class<T>): T {
            // Kotlin adds a synthetic constructor for default arguments that takes extra mask ints
            // and a DefaultConstructorMarker. It has more parameters than the primary one, so it
            // is filtered out before the longest constructor is chosen. A class with no
            // constructor left makes maxBy throw.
            val constructor = type.declaredConstructors
                .filter { c -> c.parameterTypes.none { it.name == "kotlin.jvm.internal.DefaultConstructorMarker" } }
                .maxBy { it.parameterCount }
            // Each parameter is filled by plain from its class alone, so nullable fields also get
            // non-null values.
            @Suppress("UNCHECKED_CAST")
            return constructor.newInstance(*constructor.parameterTypes.map { plain(it) }.toTypedArray()) as T
        }

        /**
         * Maps a parameter's class to a plain value. Primitive and boxed forms both match, so Int
         * and Int? get the same value, and any other class is built recursively by sample.
         */
        private fun plain(type: Class<*>): Any? = when {
            type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType -> 0
            type == Long::class.javaPrimitiveType || type == Long::class.javaObjectType -> 0L
            type == Double::class.javaPrimitiveType || type == Double::class.javaObjectType -> 0.0
            type == Boolean::class.javaPrimitiveType || type == Boolean::class.javaObjectType -> false
            type == String::class.java -> ""
            // kotlinx Instant gets a fixed value one second after the epoch.
            type == Instant::class.java -> Instant.fromEpochMilliseconds(1_000)
            // The check runs on the declared parameter type, which for a Kotlin list parameter is
            // the List interface itself.
            List::class.java.isAssignableFrom(type) -> emptyList<Any>()
            Map::class.java.isAssignableFrom(type) -> emptyMap<Any, Any>()
            // An enum gets its first declared constant.
            type.isEnum -> type.enumConstants!![0]
            else -> sample(type)
        }
    }
}
