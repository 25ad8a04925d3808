/*
 * Runs AudioPlayerService under Robolectric, with Koin wiring its use cases to ServerRepository,
 * which fetches chapter URLs from a StubServer through Retrofit. A play message loads the
 * chapter's URL into ExoPlayer. A next-chapter start action advances along the repository's
 * chapter order, and a settings message changes playback speed. For chapter 1002 of work 10, the
 * registered messenger must get a message naming both, and no media item may be set. Each test
 * gets a fresh server and Koin context from setUp, and tearDown releases them.
 */
package app.author.today.feature_audio_player_service_impl

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.Parcel
import app.author.today.NoImages
import app.author.today.core.build_config.BuildConfigData
import app.author.today.core.media.contract.ImageLoader
import app.author.today.core_audio_notifications_impl.audioNotificationsModule
import app.author.today.core_shared_entities.entity.work.AudioBookDownloadOptions
import app.author.today.db.storage_settings.contract.use_cases.AudioDir
import app.author.today.db.storage_settings.contract.use_cases.WorkAudioDir
import app.author.today.db.storage_settings.contract.use_cases.WorkAudioFile
import app.author.today.db.storage_settings.use_cases.WorkAudioDirImpl
import app.author.today.db.storage_settings.use_cases.WorkAudioFileImpl
import app.author.today.feature_audio_player_service_api.data.AudioPlayerData
import app.author.today.feature_audio_player_service_api.data.AudioPlayerSettings
import app.author.today.feature_audio_player_service_api.data.contract.Repository
import app.author.today.feature_audio_player_service_api.data.entity.AudioBookData
import app.author.today.feature_audio_player_service_api.data.entity.ChapterData
import app.author.today.feature_audio_player_service_api.data.entity.LastProgressData
import app.author.today.feature_audio_player_service_impl.service.AudioPlayerService
import app.author.today.feature_audio_player_service_impl.use_cases.GetChapterFileNetUrlImpl
import app.author.today.feature_audio_player_service_impl.use_cases.GetChapterInfoImpl
import app.author.today.feature_audio_player_service_impl.use_cases.GetNextChapterIdImpl
import app.author.today.feature_audio_player_service_impl.use_cases.GetNextChapterInfoImpl
import app.author.today.feature_audio_player_service_impl.use_cases.GetPrevChapterIdImpl
import app.author.today.feature_audio_player_service_impl.use_cases.GetPrevChapterInfoImpl
import app.author.today.feature_audio_player_service_impl.use_cases.GetProgressSecondImpl
import app.author.today.feature_audio_player_service_impl.use_cases.SaveProgressAndStatsImpl
import app.author.today.feature_audio_player_service_impl.use_cases.SendProgressAndStatsImpl
import app.author.today.feature_audio_player_service_impl.use_cases.contract.GetChapterFileNetUrl
import app.author.today.feature_audio_player_service_impl.use_cases.contract.GetNextChapterInfo
import app.author.today.feature_audio_player_service_impl.use_cases.contract.GetPrevChapterInfo
import app.author.today.feature_audio_player_service_impl.use_cases.contract.GetProgressSecond
import app.author.today.feature_audio_player_service_impl.use_cases.contract.SaveProgressAndStats
import app.author.today.feature_audio_player_service_impl.use_cases.contract.SendProgressAndStats
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo
import app.author.today.feature_sleep_timer_impl.domain.SleepTimer
import app.author.today.feature_sleep_timer_impl.use_cases.contract.GetSleepTimerInfo
import app.author.today.feature_sleep_timer_impl.use_cases.contract.SaveSleepTimerInfo
import app.author.today.navigation.features.AudiobookPlayerFeature
import app.author.today.net.data.api.WorksApi
import app.author.today.net.exception.call
import com.google.android.exoplayer2.ExoPlayer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer

/** The service against the stand-in server: chapter URLs handed to ExoPlayer in order; a paid chapter stays locked. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioPlayerServiceTest {

    /**
     * Started in setUp and stopped in tearDown; its baseUrl is both the Retrofit base and the
     * prefix of the expected audio URLs.
     */
    private lateinit var server: StubServer
    private val context: Context = RuntimeEnvironment.getApplication()

    /** The repository the use cases read (RepositoryImpl waits for sync): chapter order as the server numbers it, URLs from the server. */
    private class ServerRepository(private val api: WorksApi) : Repository {
        // Work 9 has chapters 901 to 903; every other work has 1001 and 1002.
        private fun order(workId: Int) = if (workId == 9) listOf(901, 902, 903) else listOf(1001, 1002)
        // indexOf gives -1 for an unknown chapter, so next returns the first chapter; after the
        // last, getOrNull returns null. For 901 the result is 902.
        override suspend fun getNextChapterId(workId: Int, currentChapterId: Int) = order(workId).getOrNull(order(workId).indexOf(currentChapterId) + 1)
        // For the first chapter, or an unknown id (index -2), getOrNull returns null.
        override suspend fun getPrevChapterId(workId: Int, currentChapterId: Int) = order(workId).getOrNull(order(workId).indexOf(currentChapterId) - 1)
        // Every chapter reports the same fixed data apart from its id and title.
        override suspend fun getChapterInfo(workId: Int, chapterId: Int) = ChapterData(chapterId, 600, "Chapter $chapterId", true)
        // The one network step: Retrofit asks the server for the play URL, and the !! throws
        // NullPointerException if call() returns null.
        override suspend fun getChapterFileNetUrl(workId: Int, chapterId: Int) = api.getAudiobookUrlPlayAudio(workId, chapterId).call()!!.url
        // No saved progress, and the save and send steps below do nothing, so the repository keeps
        // nothing between plays.
        override suspend fun getProgressSecond(workId: Int, chapterId: Int) = 0
        override suspend fun saveProgress(workId: Int, chapterId: Int, progress: Double) {}
        override suspend fun saveStatistics(workId: Int, chapterId: Int, durationSeconds: Long) {}
        override suspend fun sendProgress(workId: Int) {}
        override suspend fun updateDownloadOption(workId: Int, downloadOption: AudioBookDownloadOptions) = TODO()
        override suspend fun loadLastProgress() = TODO()
        override suspend fun getWorkData(workId: Int, currentWorkIsPlaying: Boolean): Flow<Pair<AudioBookData, LastProgressData?>> = TODO()
        override suspend fun saveSettings(settings: AudioPlayerSettings) = TODO()
        override suspend fun loadSettings(): StateFlow<AudioPlayerSettings> = TODO()
        override suspend fun loadStoredSettings(): AudioPlayerSettings = TODO()
        override suspend fun getDownloadOption(workId: Int): AudioBookDownloadOptions = TODO()
    }

    /**
     * Screen handed out by the feature factory; its intent is empty, and it writes nothing to a
     * parcel.
     */
    private class PlayerScreen(w: Int, c: Int?) : AudiobookPlayerFeature.Screen(w, c, false) {
        override fun createIntent(context: Context) = Intent()
        override fun writeToParcel(dest: Parcel, flags: Int) {}
        override fun describeContents() = 0
    }

    @Before
    fun setUp() {
        server = StubServer.start()
        // Gson decodes the server's JSON into the WorksApi result types.
        val api = Retrofit.Builder().baseUrl(server.baseUrl).addConverterFactory(GsonConverterFactory.create()).build()
            .create(WorksApi::class.java)
        val repository = ServerRepository(api)
        // Koin holds one global context, so tearDown must stop it before the next test's
        // startKoin.
        startKoin {
            modules(audioNotificationsModule, module {
                single<ImageLoader> { NoImages }
                single { BuildConfigData(1, "1.0") }
                single { SleepTimer() }
                single<GetSleepTimerInfo> { object : GetSleepTimerInfo { override suspend fun getSleepTimerInfo(): SleepTimerInfo? = null } }
                single<SaveSleepTimerInfo> { object : SaveSleepTimerInfo { override suspend fun saveSleepTimerInfo(info: SleepTimerInfo) {} } }
                // Audio files resolve under the app's filesDir.
                single<WorkAudioDir> { WorkAudioDirImpl(object : AudioDir { override fun invoke() = context.filesDir }) }
                single<WorkAudioFile> { WorkAudioFileImpl(get()) }
                // All repository-backed use cases share the one ServerRepository.
                single<GetChapterFileNetUrl> { GetChapterFileNetUrlImpl(repository) }
                single<GetProgressSecond> { GetProgressSecondImpl(repository) }
                single<SaveProgressAndStats> { SaveProgressAndStatsImpl(repository) }
                single<SendProgressAndStats> { SendProgressAndStatsImpl(repository) }
                // Next and previous chapter info combine the id lookup with the chapter info
                // lookup on the same repository.
                single<GetNextChapterInfo> { GetNextChapterInfoImpl(GetNextChapterIdImpl(repository), GetChapterInfoImpl(repository)) }
                single<GetPrevChapterInfo> { GetPrevChapterInfoImpl(GetPrevChapterIdImpl(repository), GetChapterInfoImpl(repository)) }
                // Parameters given when the feature is requested arrive as w, c and a; the screen
                // it loads keeps only w and c.
                factory<AudiobookPlayerFeature> { (w: Int, c: Int?, a: Boolean) ->
                    object : AudiobookPlayerFeature(w, c, a) { override fun load() = PlayerScreen(w, c) }
                }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    /**
     * Reads the private field Kotlin keeps for a by-lazy exoPlayer property, and taking value
     * creates the player if it does not exist yet. Renaming that property breaks this lookup with
     * NoSuchFieldException.
     */
    private fun player(service: AudioPlayerService) = AudioPlayerService::class.java.getDeclaredField("exoPlayer\$delegate")
        .apply { isAccessible = true }.get(service).let { (it as Lazy<*>).value as ExoPlayer }

    /**
     * Up to 200 rounds of about 20 ms, pumping the main looper each time. It returns silently when
     * time runs out, so the assert that follows reports the failure.
     */
    private fun waitFor(what: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (what()) return
            Thread.sleep(20)
        }
    }

    /**
     * Null until a media item with a URI is set on the player.
     */
    private fun url(service: AudioPlayerService) = player(service).currentMediaItem?.localConfiguration?.uri?.toString()

    /**
     * Delivered straight to handleMessage, with no bound client.
     */
    private fun play(service: AudioPlayerService, workId: Int, chapterId: Int) = service.handleMessage(
        AudioPlayerService.createPlayMessage(AudioPlayerData(workId, chapterId, "Work", "Chapter", "Author", null, 0, AudioPlayerSettings()))
    )

    @Test
    fun chapterUrlsFromTheServerAreHandedToThePlayerInOrder() {
        // create() runs onCreate, so the service can take messages without a binding.
        val service = Robolectric.buildService(AudioPlayerService::class.java).create().get()
        play(service, 9, 901)
        waitFor { url(service) != null }
        // The first chapter of work 9 resolves to the server's audio path for 9/901.
        assertEquals("${server.baseUrl}audio/9/901.wav", url(service))

        // "next chapter" started as an action of the service moves on to the next chapter's URL
        service.onStartCommand(Intent(context, AudioPlayerService::class.java).setAction("app.author.today.text_to_speech.ACTION_NEXT_CHAPTER"), 0, 1)
        waitFor { url(service)?.endsWith("902.wav") == true }
        assertEquals("${server.baseUrl}audio/9/902.wav", url(service))

        // a new speed from the player screen reaches the player
        service.handleMessage(AudioPlayerService.createSettingsMessage(AudioPlayerSettings(speed = 1.5f)))
        assertEquals(1.5f, player(service).playbackParameters.speed)
    }

    @Test
    fun aPaidChapterOfAWorkNotBoughtIsRefusedAndNotPlayed() {
        val service = Robolectric.buildService(AudioPlayerService::class.java).create().get()
        val received = mutableListOf<Message>()
        // The handler copies each message with Message.obtain because the looper recycles the
        // original after dispatch.
        service.handleMessage(AudioPlayerService.createRegisterMessage(Messenger(Handler(Looper.getMainLooper()) { received += Message.obtain(it); true })))
        play(service, 10, 1002)
        // Waits for the first message whose what is 8; its arg1 and arg2 must name work 10 and
        // chapter 1002.
        waitFor { received.any { it.what == 8 } }
        val error = received.first { it.what == 8 }
        assertEquals(listOf(10, 1002), listOf(error.arg1, error.arg2))
        // No URL reaches the player for the refused chapter.
        assertNull(url(service))
    }
}
