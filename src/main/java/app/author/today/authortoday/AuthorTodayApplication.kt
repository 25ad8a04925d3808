/*
 * Bootstraps the application process: it sets up multidex and split loading, the Koin dependency
 * graph, logging, analytics, WorkManager and startup maintenance, then starts background sync and
 * login tracking. onCreate runs in every process of the app, but most steps are gated on the main
 * process, while Koin, logging and AppMetrica are set up in all processes. setupKoin must run
 * before any get<> call, so every later step depends on it having been called first. Startup
 * coroutines run on the class's own Main-dispatcher scope, while login observation runs on a
 * separate Default-dispatcher scope that no code here ever cancels.
 */
package app.author.today.authortoday

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Process
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import androidx.work.Configuration
import androidx.work.WorkManager
import app.author.today.authortoday.timber.AnalyticsEventsAntilog
import app.author.today.authortoday.timber.ReleaseAntilog
import app.author.today.authortoday.timber.installStrictMode
import app.author.today.book_page_impl.bookPageAppModule
import app.author.today.cloudflare_webview.cloudFlareWebViewAppModule
import app.author.today.core.app_state.ForegroundManager
import app.author.today.core.base_components.DiMonitor
import app.author.today.core.coroutines.getLoggingHandler
import app.author.today.core.extensions.isMainProcess
import app.author.today.core.extensions.now
import app.author.today.core.gson.getGsonModule
import app.author.today.core.media.getMediaModule
import app.author.today.core.protocol.getProtocolModule
import app.author.today.core.resources_provider.resourceProviderModule
import app.author.today.core_audio_notifications_impl.audioNotificationsModule
import app.author.today.core_common_api.GetAppFilesPath
import app.author.today.core_common_impl.coreCommonModule
import app.author.today.core_download_notifications_impl.downloadNotificationsModule
import app.author.today.core_remote_config.init.RemoteConfigInitializer
import app.author.today.core_shared_entities.getSharedEntitiesModule
import app.author.today.core_shared_entities.library_statuses.LibraryStatusPresentationProvider
import app.author.today.core_shared_preferences.migration.SharedPreferencesMigrationCoordinator
import app.author.today.core_shared_preferences.migration.getMigrations
import app.author.today.db.dbModule
import app.author.today.db.storage_settings.contract.use_cases.MoveStorage
import app.author.today.db.storage_settings.contract.use_cases.NeedMoveStorage
import app.author.today.education_impl.mainEducationAppModule
import app.author.today.enum_use_cases_impl.enumsAppModule
import app.author.today.feature_audio_player_service_impl.audioPlayerServiceAppModule
import app.author.today.feature_downloading_impl.downloadingBooksModule
import app.author.today.feature_sleep_timer_impl.sleepTimerDialogFeatureModule
import app.author.today.feature_sync_widget_impl.SyncWidget
import app.author.today.feature_sync_widget_impl.syncWidgetModule
import app.author.today.featuretoggles.featureTogglesModule
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.firebase_analytics_api.use_cases.UpdateInstallDateIfNeed
import app.author.today.firebase_analytics_impl.firebaseAnalyticsModule
import app.author.today.genre_preferences.preferencesAppModule
import app.author.today.hide_use_cases_impl.hideUseCasesModule
import app.author.today.history.data.historyModule
import app.author.today.home.homeScreenAppModule
import app.author.today.main.mainScreenAppModule
import app.author.today.market_review_dialog_impl.marketReviewDialogModule
import app.author.today.messaging.messagingModules
import app.author.today.navigation.navigationModule
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.networkModule
import app.author.today.net.init.initSslProvider
import app.author.today.profile.data.ProfileManager
import app.author.today.profile.profileModule
import app.author.today.profile.mode_manager.AuthorTodayModeManager
import app.author.today.purchase_use_cases_impl.purchaseUseCasesModule
import app.author.today.report_impl.reportModule
import app.author.today.routing.routingModule
import app.author.today.search_catalogue_impl.searchCatalogueModule
import app.author.today.search_catalogue_screen_impl.searchCatalogueScreenAppModule
import app.author.today.search_impl.searchAppModule
import app.author.today.settings_analytics_api.ScheduleSendSettingsToAnalyticsIfNeed
import app.author.today.settings_analytics_impl.settingsAnalyticsAppModule
import app.author.today.settings_common.getCommonSettingModule
import app.author.today.start.startModule
import app.author.today.sync.SyncController
import app.author.today.sync.syncModule
import app.author.today.text_to_speech_impl.textToSpeechAppModule
import app.author.today.update_message_dialog_impl.updateMessageDialogModule
import app.author.today.update_message_dialog_impl.updateMessageDialogFlavorModule
import app.author.today.user_use_cases_impl.userUseCasesAppModule
import app.author.today.webview.getWebViewAppModule
import app.author.today.widgets.widgetsModule
import app.author.today.work_content_impl.getWorkImplModule
import app.author.today.work_use_cases_impl.getModule
import app.author.today.you_are_interested_impl.getYouAreInterestingAppModule
import com.google.firebase.FirebaseApp
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import io.github.aakira.napier.Napier
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * Acts as the WorkManager configuration source and as a coroutine scope whose coroutines live as
 * long as the process.
 */
class AuthorTodayApplication : Application(), Configuration.Provider, CoroutineScope {

    /**
     * Created on first access, so no Job exists until the first launch; uncaught failures in
     * launched coroutines go to the logging handler.
     */
    private val coroutineContextLazy: Lazy<CoroutineContext> = lazy {
        Job() + Dispatchers.Main + getLoggingHandler()
    }

    override val coroutineContext: CoroutineContext
        get() = coroutineContextLazy.value

    /**
     * WorkManager reads this when it initializes through this provider, so work defaults to
     * running in the separate BackgroundWorks process rather than the UI process.
     */
    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder()
            .setDefaultProcessName("app.author.today.authortoday:BackgroundWorks")
            .build()

    /**
     * Runs before onCreate, so SplitCompat and the secondary dex files are ready before any other
     * application code loads its classes.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        initSplitCompat()
        MultiDex.install(this)
    }

    /**
     * The order is load-bearing: Koin starts before the first get<>, and logging antilogs exist
     * only after setupLogging, so earlier steps log to a Napier with no antilog installed.
     */
    override fun onCreate() {
        super.onCreate()
        // Computed once and reused, since each later gated block must agree on which process this
        // is.
        val isMainProcess = isMainProcess()
        if (isMainProcess) {
            deleteBrowserMetricsFiles()
        } else {
            FirebaseApp.initializeApp(this)
        }
        if (isMainProcess) {
            // Clears records of finished work at each main-process start.
            WorkManager.getInstance(this).pruneWork()
            initSslProvider()
            RemoteConfigInitializer.init()
            enableVectorDrawableSupport()
        }
        // Runs in every process; each following get<> resolves from the graph built here.
        setupKoin()
        setupLogging()
        if (isMainProcess) {
            // Needs Koin for GetAppFilesPath, so it cannot move above setupKoin.
            runMigrations()
            applyUiMode()
            moveStorageIfNeeded()
        }
        // Runs in every process and reads login state from Koin, so the userId comes from whatever
        // the account manager holds at startup.
        initAppMetrica()
        enableWebViewDebugging(isMainProcess)
        if (isMainProcess) {
            setupSync()
            startForegroundTracking()
            // Both calls run in sequence on the Main dispatcher; settings are sent only after
            // statuses are resolved, and a failure in the first skips the second.
            launch {
                get<LibraryStatusPresentationProvider>().resolveStatuses()
                get<ScheduleSendSettingsToAnalyticsIfNeed>().sendSettingsIfNeeded(now())
            }
            installStrictMode()
            observeLoggedInChanges()
            // Called on the main thread, synchronously, as the last startup step.
            get<UpdateInstallDateIfNeed>().invoke()
        }
    }


    /**
     * Sets the process-wide default night mode before any activity is created, so the first
     * activity starts in the chosen mode.
     */
    private fun applyUiMode() {
        when (get<AuthorTodayModeManager>().uiMode) {
            AuthorTodayModeManager.UiMode.Light -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            AuthorTodayModeManager.UiMode.Dark -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            AuthorTodayModeManager.UiMode.System -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }

    /**
     * Builds paths under the data directory, for example <dataDir>/app_webview/BrowserMetrics and
     * <dataDir>/app_webview/BrowserMetrics-spare.pma, deleting the directory recursively and the
     * file singly when present.
     */
    private fun deleteBrowserMetricsFiles() {
        try {
            val dataDir = applicationContext.applicationInfo.dataDir
            val sep = File.separator
            val webViewCacheDir = dataDir + sep + "app_webview" + sep
            val (metricsDir, metricsFile) = File(webViewCacheDir + "BrowserMetrics") to File(webViewCacheDir + "BrowserMetrics-spare.pma")
            if (metricsDir.exists()) {
                metricsDir.deleteRecursively()
            }
            if (metricsFile.exists()) {
                metricsFile.delete()
            }
        } catch (ex: Exception) {
            // Any I/O or security error is logged and swallowed, so startup continues.
            Napier.e("", ex)
        }
    }

    /**
     * Uses its own scope on Dispatchers.Default, so the collection is not a child of the
     * application Job.
     */
    private fun observeLoggedInChanges() {
        CoroutineScope(Dispatchers.Default + getLoggingHandler()).launch {
            val accountManager = get<AtAccountManager>()
            accountManager
                .loggedInFlow
                .distinctUntilChanged()
                // skip the current state, react only to later changes
                .drop(1)
                .collectLatest { isLoggedIn ->
                    killOtherProcesses()
                    sendLoggedInBroadcast(isLoggedIn)
                }
        }
    }

    /**
     * The coordinator receives the context, the app files path, the number 17060 and the migration
     * list, and runs the migrations synchronously on the main thread.
     */
    private fun runMigrations() {
        SharedPreferencesMigrationCoordinator(
            this,
            get<GetAppFilesPath>(),
            17060,
            getMigrations(),
        ).runMigrations()
    }

    /**
     * The move runs only when NeedMoveStorage reports true, on the calling thread during onCreate.
     */
    private fun moveStorageIfNeeded() {
        if (get<NeedMoveStorage>().invoke()) {
            get<MoveStorage>().invoke()
        }
    }

    /**
     * Kills every other listed process of this app and skips the current pid so the caller
     * survives; runningAppProcesses may be null, in which case nothing happens.
     */
    private fun killOtherProcesses() {
        try {
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val myPid = Process.myPid()
            activityManager.runningAppProcesses?.forEach { processes ->
                if (myPid != processes.pid) {
                    // Process.killProcess only takes effect for processes sharing this app's user
                    // ID.
                    Process.killProcess(processes.pid)
                }
            }
        } catch (ex: Exception) {
            // Failures while listing or killing are logged and do not stop the broadcast that
            // follows.
            Napier.e("", ex)
        }
    }

    private fun enableVectorDrawableSupport() {
        // Lets AppCompat inflate vector drawables from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    /**
     * The API key comes from a string resource; a user profile ID is attached only if the user is
     * logged in when the process starts.
     */
    private fun initAppMetrica() {
        val accountManager = get<AtAccountManager>()
        val config = AppMetricaConfig.newConfigBuilder(getString(2131951845)).apply {
            withLogs()
            if (accountManager.isLoggedIn) withUserProfileID(accountManager.userId.toString())
        }.build()
        // activate must come before enableActivityAutoTracking, which relies on an activated
        // AppMetrica.
        AppMetrica.activate(applicationContext, config)
        AppMetrica.enableActivityAutoTracking(this)
    }

    private fun startForegroundTracking() {
        // Starts following process-wide lifecycle changes through ForegroundManager.
        ForegroundManager.observeProcessLifecycle()
    }

    /**
     * Collects every feature and core module into one list, spreading messagingModules into it, so
     * the same list goes to DiMonitor and to Koin.
     */
    private fun setupKoin() {
        val appModules = listOf(
            appModule,
            navigationModule,
            getGsonModule(),
            coreCommonModule,
            networkModule,
            dbModule,
            audioNotificationsModule,
            downloadNotificationsModule,
            getMediaModule(),
            resourceProviderModule,
            getProtocolModule(),
            *messagingModules.toTypedArray(),
            featureTogglesModule,
            syncModule,
            profileModule,
            routingModule,
            historyModule,
            enumsAppModule,
            cloudFlareWebViewAppModule,
            getWebViewAppModule(),
            mainScreenAppModule,
            preferencesAppModule,
            searchAppModule,
            getSharedEntitiesModule(),
            userUseCasesAppModule,
            hideUseCasesModule,
            homeScreenAppModule,
            searchCatalogueScreenAppModule,
            searchCatalogueModule,
            firebaseAnalyticsModule,
            textToSpeechAppModule,
            startModule,
            getModule,
            purchaseUseCasesModule,
            getWorkImplModule(),
            getYouAreInterestingAppModule(),
            reportModule,
            bookPageAppModule,
            updateMessageDialogModule,
            updateMessageDialogFlavorModule,
            marketReviewDialogModule,
            settingsAnalyticsAppModule,
            mainEducationAppModule,
            widgetsModule,
            downloadingBooksModule,
            audioPlayerServiceAppModule,
            getCommonSettingModule(),
            sleepTimerDialogFeatureModule,
            syncWidgetModule,
        )
        // Activities that load one of these modules again skip it (a second load would fail).
        DiMonitor.registerModules(appModules)
        // Koin can be started only once per process, so setupKoin must not run twice;
        // androidContext lets modules resolve the application Context.
        startKoin {
            androidContext(this@AuthorTodayApplication)
            modules(appModules)
        }
    }

    /**
     * Each base call adds an antilog, so every Napier message reaches both the release logger and
     * the analytics-event logger.
     */
    private fun setupLogging() {
        Napier.apply {
            base(ReleaseAntilog(get<ProfileManager>(), get<FlipperReporter>()))
            base(AnalyticsEventsAntilog(get<EventManager>()))
        }
    }

    /**
     * Sync runs asynchronously on the Main-dispatcher scope, so onCreate returns without waiting
     * for syncAll.
     */
    private fun setupSync() {
        launch {
            val syncController = get<SyncController>()
            syncController.syncAll()
        }
    }

    private fun sendLoggedInBroadcast(isLoggedIn: Boolean) {
        // An explicit intent targeting the SyncWidget class, so only that receiver gets the login
        // change and the isLoggedIn extra.
        val broadCastIntent = Intent(applicationContext, SyncWidget::class.java).apply {
            action = "LOGGED_IN_CHANGED"
            putExtra("isLoggedIn", isLoggedIn)
        }
        applicationContext.sendBroadcast(broadCastIntent)
    }


}
