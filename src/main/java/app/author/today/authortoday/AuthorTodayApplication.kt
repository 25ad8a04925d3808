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
import app.author.today.book_page_impl.getBookPageAppModule
import app.author.today.cloudflare_webview.getCloudFlareWebViewAppModule
import app.author.today.core.app_state.ForegroundManager
import app.author.today.core.coroutines.getLoggingHandler
import app.author.today.core.extensions.isMainProcess
import app.author.today.core.extensions.now
import app.author.today.core.gson.getGsonModule
import app.author.today.core.media.getMediaModule
import app.author.today.core.protocol.getProtocolModule
import app.author.today.core.resources_provider.resourceProviderModule
import app.author.today.core_audio_notifications_impl.getAudioNotificationsModule
import app.author.today.core_common_api.GetAppFilesPath
import app.author.today.core_common_impl.coreCommonModule
import app.author.today.core_download_notifications_impl.getDownloadNotificationsModule
import app.author.today.core_remote_config.init.RemoteConfigInitializer
import app.author.today.core_shared_entities.getSharedEntitiesModule
import app.author.today.core_shared_entities.library_statuses.LibraryStatusPresentationProvider
import app.author.today.core_shared_preferences.migration.SharedPreferencesMigrationCoordinator
import app.author.today.core_shared_preferences.migration.getMigrations
import app.author.today.db.getDbModule
import app.author.today.db.storage_settings.contract.use_cases.MoveStorage
import app.author.today.db.storage_settings.contract.use_cases.NeedMoveStorage
import app.author.today.education_impl.getMainEducationModule
import app.author.today.enum_use_cases_impl.getEnumsAppModule
import app.author.today.feature_audio_player_service_impl.getAudioAppModule
import app.author.today.feature_downloading_impl.getDownloadingModule
import app.author.today.feature_sleep_timer_impl.getSleepTimerAppModule
import app.author.today.feature_sync_widget_impl.SyncWidget
import app.author.today.feature_sync_widget_impl.getSyncWidgetModule
import app.author.today.featuretoggles.getFeatureTogglesModule
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.firebase_analytics_api.use_cases.UpdateInstallDateIfNeed
import app.author.today.firebase_analytics_impl.firebaseAnalyticsModule
import app.author.today.genre_preferences.getPreferencesAppModule
import app.author.today.hide_use_cases_impl.getHideUseCasesModule
import app.author.today.history.data.getHistoryModule
import app.author.today.home.getHomeScreenAppModule
import app.author.today.main.getMainScreenAppModule
import app.author.today.market_review_dialog_impl.getMarketReviewModule
import app.author.today.messaging.getMessagingAppModules
import app.author.today.navigation.getNavigationModule
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.getNetworkModule
import app.author.today.net.init.initSslProvider
import app.author.today.profile.data.ProfileManager
import app.author.today.profile.getProfileModule
import app.author.today.profile.mode_manager.AuthorTodayModeManager
import app.author.today.purchase_use_cases_impl.getPurchaseUseCasesModule
import app.author.today.report_impl.getReportAppModule
import app.author.today.routing.getRoutingModule
import app.author.today.search_catalogue_impl.getSearchCatalogueModule
import app.author.today.search_catalogue_screen_impl.getSearchCatalogueScreenAppModule
import app.author.today.search_impl.getSearchAppModule
import app.author.today.settings_analytics_api.ScheduleSendSettingsToAnalyticsIfNeed
import app.author.today.settings_analytics_impl.getSettingsAnalyticsModule
import app.author.today.settings_common.getCommonSettingModule
import app.author.today.start.getStartModule
import app.author.today.sync.SyncController
import app.author.today.sync.getSyncModule
import app.author.today.text_to_speech_impl.getTextToSpeechAppModule
import app.author.today.update_message_dialog_impl.getUpdateMessageAppModule
import app.author.today.update_message_dialog_impl.getUpdateMessageFlavorModule
import app.author.today.user_use_cases_impl.getUserUseCasesAppModule
import app.author.today.webview.getWebViewAppModule
import app.author.today.widgets.getWidgetsModule
import app.author.today.work_content_impl.getWorkImplModule
import app.author.today.work_use_cases_impl.getWorkUseCasesModule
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

class AuthorTodayApplication : Application(), Configuration.Provider, CoroutineScope {

    /**
     * Built lazily so the exception handler is fetched only when the scope is first used, which
     * happens after setupKoin in onCreate.
     */
    private val coroutineContextLazy: Lazy<CoroutineContext> = lazy {
        Job() + Dispatchers.Main + getLoggingHandler()
    }

    override val coroutineContext: CoroutineContext
        get() = coroutineContextLazy.value

    /**
     * Runs WorkManager jobs in the separate BackgroundWorks process; that process also executes
     * onCreate, but with isMainProcess false.
     */
    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder()
            .setDefaultProcessName("app.author.today.authortoday:BackgroundWorks")
            .build()

    /**
     * Split and multidex setup must happen here, before onCreate, so classes from secondary dex
     * files and splits can be loaded during startup.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        initSplitCompat(this)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // The process check gates most of startup: secondary processes (including the
        // BackgroundWorks process named in the WorkManager configuration) get only Firebase, Koin,
        // logging, AppMetrica and WebView debugging, so anything added here must say which process
        // needs it.
        val isMainProcess = isMainProcess()
        if (isMainProcess) {
            deleteBrowserMetricsFiles()
        } else {
            // The main process is not initialized with FirebaseApp here; only other processes call
            // it.
            FirebaseApp.initializeApp(this)
        }
        if (isMainProcess) {
            WorkManager.getInstance(this).e()
            initSslProvider(this)
            RemoteConfigInitializer.init()
            enableVectorDrawableSupport()
        }
        // Koin must start before any get call below; setupLogging, runMigrations, initAppMetrica
        // and the sync steps all resolve their dependencies from it.
        setupKoin()
        setupLogging()
        if (isMainProcess) {
            // Migrations run before the UI mode is read and before storage is moved, so those
            // steps see preferences in their migrated form.
            runMigrations()
            applyUiMode()
            moveStorageIfNeeded()
        }
        initAppMetrica()
        enableWebViewDebugging(this, isMainProcess)
        if (isMainProcess) {
            setupSync()
            startForegroundTracking()
            // Runs on the Main dispatcher of the application scope; the status resolution finishes
            // before the settings are sent because both are in one sequential coroutine.
            launch {
                get<LibraryStatusPresentationProvider>().resolveStatuses()
                get<ScheduleSendSettingsToAnalyticsIfNeed>().sendSettingsIfNeeded(now())
            }
            // Strict mode is installed only after the startup work above has been started, so that
            // work is not checked by it.
            installStrictMode(this)
            observeLoggedInChanges()
            get<UpdateInstallDateIfNeed>().invoke()
        }
    }


    private fun applyUiMode() {
        when (get<AuthorTodayModeManager>().uiMode) {
            AuthorTodayModeManager.UiMode.Light -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            AuthorTodayModeManager.UiMode.Dark -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            AuthorTodayModeManager.UiMode.System -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }

    /**
     * Removes the WebView BrowserMetrics directory and its spare .pma file under the app data dir;
     * a missing file is skipped and any failure is only logged, so startup never stops here.
     */
    private fun deleteBrowserMetricsFiles() {
        try {
            val dataDir = applicationContext.applicationInfo.dataDir
            val sep = File.separator
            val webViewCacheDir = dataDir + sep + "app_webview" + sep
            // Both paths are resolved under dataDir/app_webview/, for example
            // dataDir/app_webview/BrowserMetrics-spare.pma.
            val (metricsDir, metricsFile) = File(webViewCacheDir + "BrowserMetrics") to File(webViewCacheDir + "BrowserMetrics-spare.pma")
            if (metricsDir.exists()) {
                metricsDir.deleteRecursively()
            }
            if (metricsFile.exists()) {
                metricsFile.delete()
            }
        } catch (ex: Exception) {
            Napier.h("", ex)
        }
    }

    /**
     * Uses its own scope on Dispatchers.Default, not the application scope, so the collection does
     * not run on the main thread.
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
                    // collectLatest cancels this block if a new value arrives before it finishes.
                    sendLoggedInBroadcast(isLoggedIn)
                }
        }
    }

    private fun runMigrations() {
        // 17060 is passed to the coordinator together with the migration list; how it is used is
        // decided by the coordinator.
        SharedPreferencesMigrationCoordinator(
            this,
            get<GetAppFilesPath>(),
            17060,
            getMigrations(),
        ).runMigrations()
    }

    private fun moveStorageIfNeeded() {
        // The move is done only when the check says so, and synchronously on the main thread
        // during startup.
        if (get<NeedMoveStorage>().invoke()) {
            get<MoveStorage>().invoke()
        }
    }

    private fun killOtherProcesses() {
        try {
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val myPid = Process.myPid()
            // runningAppProcesses may be null, in which case nothing is killed; the current
            // process is always skipped so only sibling processes die.
            activityManager.runningAppProcesses?.forEach { processes ->
                if (myPid != processes.pid) {
                    Process.killProcess(processes.pid)
                }
            }
        } catch (ex: Exception) {
            Napier.h("", ex)
        }
    }

    private fun enableVectorDrawableSupport() {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    private fun initAppMetrica() {
        val accountManager = get<AtAccountManager>()
        // Runs in every process; a user profile id is attached only when an account is logged in,
        // so anonymous sessions carry none.
        val config = AppMetricaConfig.newConfigBuilder(getString(2131951845)).apply {
            withLogs()
            if (accountManager.isLoggedIn) withUserProfileID(accountManager.userId.toString())
        }.build()
        AppMetrica.activate(applicationContext, config)
        AppMetrica.enableActivityAutoTracking(this)
    }

    private fun startForegroundTracking() {
        ForegroundManager.instance.observeProcessLifecycle()
    }

    private fun setupKoin() {
        // startKoin may run only once per process; calling it again would fail, so setupKoin must
        // stay a one-time step of onCreate.
        startKoin {
            androidContext(this@AuthorTodayApplication)
            modules(
                getAppModule(),
                getNavigationModule(),
                getGsonModule(),
                coreCommonModule,
                getNetworkModule(),
                getDbModule(),
                getAudioNotificationsModule(),
                getDownloadNotificationsModule(),
                getMediaModule(),
                resourceProviderModule,
                getProtocolModule(),
                *getMessagingAppModules().toTypedArray(),
                getFeatureTogglesModule(),
                getSyncModule(),
                getProfileModule(),
                getRoutingModule(),
                getHistoryModule(),
                getEnumsAppModule(),
                getCloudFlareWebViewAppModule(),
                getWebViewAppModule(),
                getMainScreenAppModule(),
                getPreferencesAppModule(),
                getSearchAppModule(),
                getSharedEntitiesModule(),
                getUserUseCasesAppModule(),
                getHideUseCasesModule(),
                getHomeScreenAppModule(),
                getSearchCatalogueScreenAppModule(),
                getSearchCatalogueModule(),
                firebaseAnalyticsModule,
                getTextToSpeechAppModule(),
                getStartModule(),
                getWorkUseCasesModule(),
                getPurchaseUseCasesModule(),
                getWorkImplModule(),
                getYouAreInterestingAppModule(),
                getReportAppModule(),
                getBookPageAppModule(),
                getUpdateMessageAppModule(),
                getUpdateMessageFlavorModule(),
                getMarketReviewModule(),
                getSettingsAnalyticsModule(),
                getMainEducationModule(),
                getWidgetsModule(),
                getDownloadingModule(),
                getAudioAppModule(),
                getWidgetsModule(),
                getCommonSettingModule(),
                getSleepTimerAppModule(),
                getSyncWidgetModule(),
            )
        }
    }

    private fun setupLogging() {
        Napier.apply {
            a(ReleaseAntilog(get<ProfileManager>(), get<FlipperReporter>()))
            a(AnalyticsEventsAntilog(get<EventManager>()))
        }
    }

    private fun setupSync() {
        launch {
            val syncController = get<SyncController>()
            syncController.syncAll()
        }
    }

    private fun sendLoggedInBroadcast(isLoggedIn: Boolean) {
        // An explicit intent aimed at SyncWidget, so only that receiver gets the login change with
        // the isLoggedIn extra.
        val broadCastIntent = Intent(applicationContext, SyncWidget::class.java).apply {
            action = "LOGGED_IN_CHANGED"
            putExtra("isLoggedIn", isLoggedIn)
        }
        applicationContext.sendBroadcast(broadCastIntent)
    }


}
