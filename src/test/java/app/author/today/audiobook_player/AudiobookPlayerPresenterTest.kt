/*
 * Runs the audiobook player presenter under Robolectric against hand-written implementations of
 * every dependency: a controller that records each playback start, pause and settings push, a view
 * that keeps the last content model and every message, and a navigator that collects router
 * commands. open() builds the presenter, attaches the view and auto-plays work 7, so every test
 * begins with one recorded start. Assertions read the latest start as a chapter id and second
 * offset pair through lastStart(). Koin is restarted in init and stopped in tearDown, which also
 * destroys the last presenter.
 */
package app.author.today.audiobook_player

import android.app.Application
import android.os.Looper
import app.author.today.TestAccount
import app.author.today.audiobook_player.data.contract.WatchDownloadState
import app.author.today.audiobook_player.domain.contract.GetAudioPlayerSettings
import app.author.today.audiobook_player.domain.contract.GetDownloadOption
import app.author.today.audiobook_player.domain.contract.GetWorkDataForPlayer
import app.author.today.audiobook_player.domain.contract.UpdateAudioPlayerSettings
import app.author.today.audiobook_player.domain.contract.UpdateDownloadOption
import app.author.today.audiobook_player.presentation.Presenter
import app.author.today.audiobook_player.presentation.contract.AudioBookPlayer
import app.author.today.audiobook_player.presentation.enums.DownloadOptionItem
import app.author.today.audiobook_player.presentation.view_models.ChapterViewModel
import app.author.today.audiobook_player.presentation.view_models.DownloadState
import app.author.today.audiobook_player.presentation.view_models.PlayerViewModel
import app.author.today.authorization.presentation.view.activity.AuthorizationActivity
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_shared_entities.entity.work.AudioBookDownloadOptions
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.core_shared_entities.library_statuses.WorkPriceStatus
import app.author.today.featuretoggles.featuresimpl.AuthorizationFeatureImpl
import app.author.today.feature_audio_player_service_api.AudioPlayerController
import app.author.today.feature_audio_player_service_api.data.AudioPlayerData
import app.author.today.feature_audio_player_service_api.data.AudioPlayerSettings
import app.author.today.feature_audio_player_service_api.data.entity.AudioBookData
import app.author.today.feature_audio_player_service_api.data.entity.ChapterData
import app.author.today.feature_audio_player_service_api.data.entity.LastProgressData
import app.author.today.feature_sleep_timer_api.data.contract.SleepTimerController
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo
import app.author.today.navigation.features.AuthorizationFeature
import app.author.today.purchase_use_cases.domain.StartPurchaseWithOpenBookScreen
import app.author.today.work_use_cases.domain.GetWorkLikeInfo
import app.author.today.work_use_cases.domain.SetWorkLike
import app.author.today.work_use_cases.domain.UpdateStatus
import com.github.terrakok.cicerone.Back
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.Navigator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The player screen's presenter against a recording player service controller: opening a work,
 * play/pause, seek and rewind, speed, chapter moves, and the paid and library checks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudiobookPlayerPresenterTest {

    /**
     * Only startPlayback, pause and updateSettings leave a trace; play, subscribe, release and the
     * sleep timer members (start, reset, stop) do nothing, and the loaders return fixed values.
     */
    private class FakePlayer : AudioPlayerController {
        /**
         * Every AudioPlayerData handed to startPlayback, in call order; seeks, rewinds, chapter
         * moves and resuming are all expected to appear here as new starts.
         */
        val started = mutableListOf<AudioPlayerData>()
        var pauses = 0
        /**
         * Stays null until the presenter pushes settings to the controller.
         */
        var appliedSettings: AudioPlayerSettings? = null
        override val listeners = mutableListOf<SleepTimerController.Listener>()
        override fun play() = Unit
        override fun pause() { pauses++ }
        override fun subscribe(workId: Int, listener: AudioPlayerController.Listener) = Unit
        override suspend fun startPlayback(data: AudioPlayerData) { started += data }
        /**
         * Reports a player that is not playing and has no info, whatever the work id;
         * getPlayingInfo gives the same answer through id 0.
         */
        override suspend fun loadWork(workId: Int) = AudioPlayerController.PlayingInfo(false, null)
        override suspend fun getPlayingInfo() = loadWork(0)
        override fun updateSettings(settings: AudioPlayerSettings) { appliedSettings = settings }
        override fun release() = Unit
        /**
         * Always restores a sleep timer in the off state.
         */
        override suspend fun restoreState() = SleepTimerInfo(
            SleepTimerInfo.SleepTimerWorkState.SleepTimerOff, 0, false, 1f, SleepTimerInfo.SleepTimerProgressType.Time,
        )
        override fun start(duration: Long, afterEndOfChapter: Boolean) = Unit
        override fun reset(newDuration: Long, afterEndOfChapter: Boolean) = Unit
        override fun stop() = Unit
    }

    /**
     * Remembers only what the tests assert on: the last content model, every text shown, and the
     * two values passed to openOptions.
     */
    private class RecordingView : AudioBookPlayer.View {
        var model: PlayerViewModel? = null
        val messages = mutableListOf<String>()
        var options: Pair<Boolean, String>? = null
        /**
         * Non-Content states are ignored, so model keeps the last content even while the presenter
         * shows another state.
         */
        override fun onState(state: AudioBookPlayer.State) {
            if (state is AudioBookPlayer.State.Content) model = state.playerData
        }
        /**
         * Errors and plain messages go into one list, so a test counts any feedback at all.
         */
        override fun showError(message: String) { messages += message }
        override fun showMessage(message: String) { messages += message }
        override fun reload() = Unit
        override fun openSpeedMenu(currentSpeed: Float) = Unit
        /**
         * The initial download option is dropped; only the menu's enabled flag and its error text
         * are kept.
         */
        override fun openOptions(canOpenDownloadMenu: Boolean, onOpenDownloadErrorMessage: String, initializedDownloadOption: DownloadOptionItem) {
            options = canOpenDownloadMenu to onOpenDownloadErrorMessage
        }
        override fun openWorkStatusMenu(inLibraryStatus: WorkLibraryStatus) = Unit
        override fun showReportDialog(workId: Int) = Unit
        override fun showProgressFromNetDialog(chapterId: Int, progressSeconds: Int) = Unit
        override fun updateSleepTimer(
            duration: Long,
            timerWorkState: SleepTimerInfo.SleepTimerWorkState,
            progressType: SleepTimerInfo.SleepTimerProgressType,
            isServiceAlive: Boolean?,
        ) = Unit
    }

    /**
     * Gives "string <id>" for any resource and ignores arguments, so expected texts can be built
     * with this same provider without loading resources; colors and integers are always 0.
     */
    private val strings = object : ResourceProvider {
        override fun getString(resourceIdentifier: Int, vararg arguments: Any?) = "string $resourceIdentifier"
        override fun getColor(resourceIdentifier: Int) = 0
        override fun getInteger(resourceIdentifier: Int) = 0
    }

    private val player = FakePlayer()
    private val view = RecordingView()
    /**
     * Shared by both settings use cases, so whatever the presenter stores is what it reads back
     * later; it starts from default AudioPlayerSettings.
     */
    private val settings = MutableStateFlow(AudioPlayerSettings())
    /**
     * Every command the navigator receives, in delivery order, across all opens until cleared.
     */
    private val commands = mutableListOf<Command>()
    private val purchases = mutableListOf<Int>()
    /**
     * Each status passed to updateStatus, in order, null included.
     */
    private val statusUpdates = mutableListOf<WorkLibraryStatus?>()
    /**
     * The navigator is set when the test object is built, so commands from the very first router
     * call are captured.
     */
    private val cicerone = Cicerone.create(AuthorTodayRouter()).apply {
        getNavigatorHolder().setNavigator(object : Navigator {
            override fun applyCommands(commands: Array<out Command>) { this@AudiobookPlayerPresenterTest.commands += commands }
        })
    }
    /**
     * The last presenter made by open(); tearDown destroys it, and it stays null if a test never
     * opens one.
     */
    private var presenter: Presenter? = null

    /**
     * stopKoin first clears any context left by an earlier test in the same process, since
     * startKoin fails when a context is already running.
     */
    init {
        stopKoin()
        startKoin {
            modules(module {
                // Built when the presenter resolves an AuthorizationFeature with these three
                // parameters.
                factory<AuthorizationFeature> { (destination: Int?, workId: Int?, reward: Boolean) ->
                    AuthorizationFeatureImpl(destination, workId, reward)
                }
            })
        }
    }

    @After
    fun tearDown() {
        presenter?.onDestroy()
        stopKoin()
    }

    /**
     * All three chapters are 600 long; the last one's flag is false, and the tests treat it as
     * unavailable: next is disabled from chapter 20, and selecting it only yields a message.
     */
    private val chapters = listOf(
        ChapterData(10, 600, "One", true),
        ChapterData(20, 600, "Two", true),
        ChapterData(30, 600, "Three", false),
    )

    /**
     * Defaults give a signed-in reader of a bought work in the Reading status, with saved progress
     * at chapter 20, second 95.
     */
    private fun open(
        loggedIn: Boolean = true,
        purchased: Boolean = true,
        status: WorkLibraryStatus = WorkLibraryStatus.Reading,
        progress: LastProgressData? = LastProgressData(20, 95, false),
    ): Presenter {
        // Work id 7; the purchased flag and library status come from the arguments, the chapter
        // list is shared.
        val book = AudioBookData(
            7, "Work", "Author", null, false, WorkPriceStatus.Sales, 100.0, null, purchased, chapters, status,
        )
        val account = TestAccount(1, loggedIn)
        return Presenter(
            errorMessageHandler = ExceptionMessageHandler(strings),
            resourceProvider = strings,
            playerController = player,
            getWorkData = object : GetWorkDataForPlayer {
                // Emits a single book and progress pair and completes, whatever isPlayerActive is.
                override suspend fun getWorkData(workId: Int, isPlayerActive: Boolean) = flowOf(book to progress)
            },
            getAudioPlayerSettings = object : GetAudioPlayerSettings {
                override suspend fun getSettings() = settings.value
                // Returns the shared flow itself, so the presenter sees later writes to it.
                override suspend fun getDefaultSettings() = settings
            },
            updateAudioPlayerSettings = object : UpdateAudioPlayerSettings {
                // The qualified receiver is needed because the parameter shadows the settings
                // property.
                override suspend fun updateSettings(settings: AudioPlayerSettings) { this@AudiobookPlayerPresenterTest.settings.value = settings }
            },
            router = cicerone.router,
            accountManager = account,
            startPurchaseWithOpenBookScreen = object : StartPurchaseWithOpenBookScreen {
                override suspend fun startPurchase(workId: Int, reward: Boolean): Any { purchases += workId; return Unit }
            },
            setWorkLike = object : SetWorkLike {
                override suspend fun setWorkLike(workId: Int, isLiked: Boolean) = Result.success(Unit)
            },
            getWorkLikeInfo = object : GetWorkLikeInfo {
                override suspend fun getWorkLikeInfo(workId: Int) = Result.success(false)
            },
            updateDownloadOption = object : UpdateDownloadOption {
                override suspend fun updateDownloadOption(workId: Int, downloadOption: AudioBookDownloadOptions) = Unit
            },
            getDownloadOption = object : GetDownloadOption {
                override suspend fun getDownloadOption(workId: Int) = AudioBookDownloadOptions.NotDownload
            },
            updateStatus = object : UpdateStatus {
                // Always succeeds, so any rollback seen in a test comes from the presenter's own
                // checks.
                override suspend fun updateStatus(workId: Int, status: WorkLibraryStatus?): Result<Unit> { statusUpdates += status; return Result.success(Unit) }
            },
            saveInterestingWork = object : app.author.today.you_are_interested_api.use_cases.SaveInterestingWork {
                override fun saveWork(id: Int) = Unit
            },
            watchDownloadState = object : WatchDownloadState {
                // No download states, either now or later.
                override suspend fun observeDownloadStates(id: Int) = emptyFlow<Map<Int, DownloadState>>()
                override suspend fun getDownloadStates(id: Int) = emptyMap<Int, DownloadState>()
                override fun dismiss() = Unit
            },
        ).also {
            presenter = it
            // The view is attached before play(), so the first content state reaches it.
            it.attachView(view)
            it.play(workId = 7, chapterId = null, autoPlay = true)
        }
    }

    /**
     * Throws NoSuchElementException when nothing has been started yet.
     */
    private fun lastStart() = player.started.last().let { it.chapterId to it.secondOffset }

    @Test
    fun opensAtSavedProgressAndPlaysPausesSeeksAndRewindsThroughThePlayer() {
        val presenter = open()
        // auto-play starts the saved chapter at the saved second
        assertEquals(20 to 95, lastStart())
        // The model is read without idling the looper, so opening and auto-play must deliver
        // content directly.
        val model = view.model!!
        assertEquals("Two", model.chapterTitle)
        // The chapter before the current one is marked played, the current one playing, and the
        // later one not played.
        assertEquals(
            listOf(ChapterViewModel.State.WasPlayed, ChapterViewModel.State.Playing, ChapterViewModel.State.NotPlayed),
            model.chapters.map { it.state },
        )
        assertTrue(model.prevChapterButtonAvailable)
        assertFalse(model.nextChapterButtonAvailable) // chapter 30 is not available

        presenter.onNextChapter() // the play/pause button
        assertEquals(1, player.pauses)
        assertFalse(view.model!!.isPlaying)
        presenter.onNextChapter()
        assertEquals(20 to 95, lastStart())
        assertTrue(view.model!!.isPlaying)

        // A seek restarts the same chapter at the requested second instead of changing the current
        // start.
        presenter.seekTo(300)
        assertEquals(20 to 300, lastStart())
        // Rewinding moves 15 s around the current offset: 300 − 15 = 285, then 285 + 15 = 300.
        presenter.onReportClick() // rewind back by the 15 s setting
        assertEquals(20 to 285, lastStart())
        presenter.onResume() // rewind forward
        assertEquals(20 to 300, lastStart())

        // These service callbacks change only isPlaying; they add no start.
        presenter.onPlaybackStopped()
        assertFalse(view.model!!.isPlaying)
        presenter.onPlaybackStarted()
        assertTrue(view.model!!.isPlaying)
    }

    @Test
    fun chapterMovesFollowTheBookAndSkipUnavailableChapters() {
        val presenter = open()
        presenter.onPreviousChapter() // 95 s in: the chapter restarts
        assertEquals(20 to 0, lastStart())
        presenter.onPreviousChapter() // at its start: the previous chapter
        assertEquals(10 to 0, lastStart())
        // From chapter 10 there is no earlier chapter.
        assertFalse(view.model!!.prevChapterButtonAvailable)
        presenter.onSleepTimerClick() // the next-chapter button
        assertEquals(20 to 0, lastStart())

        // Picking the unavailable last chapter must add no start and exactly one message.
        val count = player.started.size
        presenter.onChapterSelected(view.model!!.chapters.last())
        assertEquals(count, player.started.size)
        assertEquals(1, view.messages.size)
        presenter.onChapterSelected(view.model!!.chapters.first())
        assertEquals(10 to 0, lastStart())
        assertEquals(ChapterViewModel.State.Playing, view.model!!.chapters.first().state)
    }

    @Test
    fun newSpeedIsStoredAndReachesThePlayerAndLaterPlayback() {
        val presenter = open()
        presenter.setSpeed(1.5f)
        // Storing and pushing the new speed happens as work posted to the main looper, so it is
        // drained before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1.5f, settings.value.speed)
        assertEquals(1.5f, player.appliedSettings!!.speed)
        assertEquals(1.5f, view.model!!.playerSettings.speed)
        // The next start carries the new speed, so later playback reads the stored settings.
        presenter.seekTo(10)
        assertEquals(1.5f, player.started.last().settings.speed)
    }

    @Test
    fun unpaidWorkGoesToPurchaseOrSignInAndDownloadNeedsTheLibrary() {
        // Signed in but unpaid and not in the library.
        open(loggedIn = true, purchased = false, status = WorkLibraryStatus.None).run {
            onShareClick() // the buy button
            // The purchase is recorded at once, with no idling.
            assertEquals(listOf(7), purchases)
            onLibraryStatusClick()
            // Outside the library the menu is opened with false and the text the provider gives
            // for that resource.
            assertEquals(false to strings.getString(R.string.o), view.options)
            // The rollback lambda fails the test if it is ever called for a signed-in user.
            changeLibraryStatus(WorkLibraryStatus.Reading) { error("no rollback for a signed-in user") }
            assertEquals(listOf<WorkLibraryStatus?>(WorkLibraryStatus.Reading), statusUpdates)
            onLibraryStatusClick()
            // Once the status is Reading, the menu's first value turns true.
            assertEquals(true, view.options!!.first)
        }
        // The first presenter is destroyed and the commands cleared so the guest run starts from
        // empty; the presenter field is then replaced by the next open.
        presenter?.onDestroy()
        commands.clear()

        open(loggedIn = false, purchased = false, status = WorkLibraryStatus.None).run {
            onShareClick()
            shadowOf(Looper.getMainLooper()).idle() // the router hands commands over on the main looper
            // The list still holds only the id from the signed-in run.
            assertEquals(listOf(7), purchases) // no purchase for a guest
            assertTrue(commands.first() is Back)
            // The last command opens the authorization screen with work 7 in purchaseWorkId2.
            val signIn = (commands.last() as Forward).screen as AuthorizationActivity.Screen
            assertEquals(7, signIn.purchaseWorkId2)
            var rolledBack = false
            // For a guest the rollback runs and updateStatus is never called, so the list keeps
            // its single entry.
            changeLibraryStatus(WorkLibraryStatus.Reading) { rolledBack = true }
            assertTrue(rolledBack)
            assertEquals(1, statusUpdates.size)
            onLibraryStatusClick()
            assertEquals(false to strings.getString(R.string.n), view.options)
        }
    }
}
