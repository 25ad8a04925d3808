/*
 * Registers the networking part of a Koin container: invoking the shared instance on a Module
 * declares the HTTP clients, Retrofit instances, API proxies, interceptors, account and
 * authorization objects, server-time converters and error-message handlers. Each private object is
 * a definition, a function from the Scope and ignored parameters to one instance, which pulls its
 * collaborators from the scope with get(). Objects are therefore built only when first looked up,
 * so the order of registration does not decide the order of construction. Same-typed objects
 * (several Retrofit and ExceptionMessageHandler instances) are kept apart by qualifiers, and each
 * API interface is created from whichever Retrofit its qualifier selects. Most definitions are
 * singles shared for the container's life, and five are factories rebuilt on every lookup.
 */
package app.author.today.net

import android.content.Context
import android.content.SharedPreferences
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core_shared_preferences.SharedPreferencesDelegate
import app.author.today.net.app_state_checker.AppStateChecker
import app.author.today.net.data.CloudFlareCookiesHelper
import app.author.today.net.data.ServerTimeDeltaStorage
import app.author.today.net.data.api.AccountApi
import app.author.today.net.data.api.CatalogueApi
import app.author.today.net.data.api.DownloadApi
import app.author.today.net.data.api.EnumsApi
import app.author.today.net.data.api.HideApi
import app.author.today.net.data.api.HomeApi
import app.author.today.net.data.api.LibraryApi
import app.author.today.net.data.api.MessagingControlApi
import app.author.today.net.data.api.MonitoringApi
import app.author.today.net.data.api.NotificationApi
import app.author.today.net.data.api.PlayerApi
import app.author.today.net.data.api.ReaderApi
import app.author.today.net.data.api.RecommendationsApi
import app.author.today.net.data.api.ReportApi
import app.author.today.net.data.api.SiteApi
import app.author.today.net.data.api.SiteDownloadApi
import app.author.today.net.data.api.UnauthorizedApi
import app.author.today.net.data.api.WorkDetailsApi
import app.author.today.net.data.api.WorksApi
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.data.auth.AtAuthenticator
import app.author.today.net.data.auth.AuthorizationManager
import app.author.today.net.data.auth.account.AtAccountPrefsHelper
import app.author.today.net.data.auth.authorization.AtAuthenticatorImpl
import app.author.today.net.data.auth.authorization.GoogleSignOut
import app.author.today.net.data.auth.cookie.AuthorizationCookieManager
import app.author.today.net.data.network.NetworkChecker
import app.author.today.net.processing.ApiAuthenticator
import app.author.today.net.processing.ApiCloudFlareProtectInterceptor
import app.author.today.net.processing.ApiInterceptor
import app.author.today.net.processing.AtDnsProxySelector
import app.author.today.net.processing.ServerTimeInterceptor
import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.net.processing.header.AtCertHeader
import app.author.today.net.use_cases.CheckAppState
import app.author.today.net.use_cases.GetAppStateFlow
import app.author.today.net.use_cases.GetServerTimeDelta
import app.author.today.net.use_cases.LocalTimeToServer
import app.author.today.net.use_cases.ServerTimeToLocal
import java.security.Provider
import java.util.concurrent.Executor
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Stateless function object reached only through the companion instance, since the constructor is
 * private. Its type (Module) -> Unit matches Kotlin's Module.() -> Unit, so it can be passed where
 * a module declaration block is expected. Invoking it twice on one Module declares every
 * definition a second time, which Koin then treats according to its override setting.
 */
internal class NetworkModuleBeans private constructor(): (Module) -> Unit {
    /**
     * Only entry point: all registration happens inside defineNetworkBeans, so calling this is the
     * sole way the definitions below reach a module.
     */
    override fun invoke(module: Module) {
        defineNetworkBeans(module)
    }

    /**
     * Definition for the java.security.Provider; it needs nothing from the scope. Like every
     * definition in this class it ignores params, so values passed with parametersOf at lookup
     * have no effect on what is built.
     */
    @Suppress("ClassName")
    private object ProviderBean: Function2<Scope, DefinitionParameters, Provider> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): Provider {
            return NetworkProvider()
        }
    }

    /**
     * Builds the proxy selector from three collaborators, each resolved by its parameter type with
     * no qualifier, so each must have an unqualified definition somewhere in the container.
     */
    @Suppress("ClassName")
    private object AtDnsProxySelectorBean: Function2<Scope, DefinitionParameters, AtDnsProxySelector> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): AtDnsProxySelector {
            return AtDnsProxySelector(
                proxyInfoRepository = scope.get(), proxyTypeDtoToModelConverter = scope.get(), exceptionHandler = scope.get()
            )
        }
    }

    /**
     * Registered under the web-view qualifier, so the unqualified OkHttpClient lookups in the
     * Retrofit definitions below never receive this client.
     */
    @Suppress("ClassName")
    private object WebViewOkHttpClientBean: Function2<Scope, DefinitionParameters, OkHttpClient> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): OkHttpClient {
            return getWebViewOkHttpClient()
        }
    }

    /**
     * Retrofit for the main API, stored under the API qualifier and shared by 14 API interfaces,
     * from AccountApi through HideApi.
     */
    @Suppress("ClassName")
    private object ApiRetrofitBean: Function2<Scope, DefinitionParameters, Retrofit> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): Retrofit {
            // Both arguments are looked up by their parameter type alone, with no qualifier; the
            // client is the unqualified OkHttpClient, not the web-view one.
            return getApiRetrofit(
                okHttpClient = scope.get(),
                jsonWithoutUseAlternativeNames = scope.get()
            )
        }
    }

    /**
     * Retrofit stored under the unauthorized qualifier; UnauthorizedApiBean is the only definition
     * here that reads it.
     */
    @Suppress("ClassName")
    private object UnauthorizedRetrofitBean: Function2<Scope, DefinitionParameters, Retrofit> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): Retrofit {
            return getUnauthorizedRetrofit(
                okHttpClient = scope.get(),
                jsonWithoutUseAlternativeNames = scope.get()
            )
        }
    }

    /**
     * Executor stored under the thread-pool qualifier; as a single it is one pool shared by every
     * consumer that asks with that qualifier, and unqualified Executor lookups are not served by
     * it.
     */
    @Suppress("ClassName")
    private object ThreadPoolExecutorBean: Function2<Scope, DefinitionParameters, Executor> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): Executor {
            return getThreadPoolExecutor()
        }
    }

    /**
     * Retrofit for downloading site files, feeding only SiteDownloadApi. Unlike the API and
     * unauthorized Retrofits, it takes the JSON argument named for alternative names.
     */
    @Suppress("ClassName")
    private object DownloadSiteRetrofitBean: Function2<Scope, DefinitionParameters, Retrofit> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): Retrofit {
            return getDownloadSiteRetrofit(
                okHttpClient = scope.get(),
                jsonUseAlternativeNames = scope.get()
            )
        }
    }

    /**
     * Retrofit for downloading files through the API, feeding only DownloadApi; it takes the same
     * kind of JSON argument as the main API Retrofit.
     */
    @Suppress("ClassName")
    private object DownloadApiRetrofitBean: Function2<Scope, DefinitionParameters, Retrofit> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): Retrofit {
            return getDownloadApiRetrofit(
                okHttpClient = scope.get(),
                jsonWithoutUseAlternativeNames = scope.get()
            )
        }
    }

    /**
     * Retrofit for the site, shared by SiteApi and EnumsApi; like the site-download Retrofit, it
     * uses the JSON argument named for alternative names.
     */
    @Suppress("ClassName")
    private object SiteRetrofitBean: Function2<Scope, DefinitionParameters, Retrofit> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): Retrofit {
            return getSiteRetrofit(
                okHttpClient = scope.get(),
                jsonUseAlternativeNames = scope.get()
            )
        }
    }

    /**
     * Built from the cloudflare helper resolved by type. Because it is a single, every certHeader
     * argument resolved as AtCertHeader (the protect interceptor and AtAuthenticatorImpl below)
     * gets this one shared object.
     */
    @Suppress("ClassName")
    private object AtCertHeaderBean: Function2<Scope, DefinitionParameters, AtCertHeader> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): AtCertHeader {
            return AtCertHeader(
                cloudflareHelper = scope.get(),
            )
        }
    }

    /**
     * Delegate stored only under the server-time-delta qualifier. Unqualified
     * SharedPreferencesDelegate lookups, such as those in AppStateChecker, CheckAppState and
     * GetAppStateFlow, do not match this definition, because Koin keys it by type plus qualifier.
     */
    @Suppress("ClassName")
    private object SharedPreferencesDelegateBean: Function2<Scope, DefinitionParameters, SharedPreferencesDelegate> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): SharedPreferencesDelegate {
            return ServerTimeDeltaSharedPreferencesWrapper(
                context = scope.get()
            )
        }
    }

    /**
     * Start of the time-conversion chain: this storage feeds GetServerTimeDelta, which in turn
     * feeds both ServerTimeToLocal and LocalTimeToServer. The qualifier here must stay equal to
     * the one used when the delegate was registered, or the lookup fails.
     */
    @Suppress("ClassName")
    private object ServerTimeDeltaStorageBean: Function2<Scope, DefinitionParameters, ServerTimeDeltaStorage> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): ServerTimeDeltaStorage {
            return ServerTimeDeltaStorage(
                serverTimeDeltaPreferences = scope.get(getServerTimeDeltaQualifier())
            )
        }
    }

    /**
     * Because this is a single, ApiAuthenticator and any other consumer asking for ApiInterceptor
     * share the same object; switching it to a factory would hand each of them a separate
     * interceptor.
     */
    @Suppress("ClassName")
    private object ApiInterceptorBean: Function2<Scope, DefinitionParameters, ApiInterceptor> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): ApiInterceptor {
            return ApiInterceptor()
        }
    }

    /**
     * The authenticator receives the interceptor by type, which ties it to the shared single
     * above.
     */
    @Suppress("ClassName")
    private object ApiAuthenticatorBean: Function2<Scope, DefinitionParameters, ApiAuthenticator> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): ApiAuthenticator {
            return ApiAuthenticator(
                apiInterceptor = scope.get()
            )
        }
    }

    /**
     * Built from three collaborators resolved by type: the shared cert header, an action executor
     * and an account manager. None of them is qualified.
     */
    @Suppress("ClassName")
    private object ApiCloudFlareProtectInterceptorBean: Function2<Scope, DefinitionParameters, ApiCloudFlareProtectInterceptor> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): ApiCloudFlareProtectInterceptor {
            return ApiCloudFlareProtectInterceptor(
                certHeader = scope.get(),
                apiActionExecutor = scope.get(),
                accountManager = scope.get()
            )
        }
    }

    /**
     * The CheckAppState it receives comes from a factory, but it is resolved only once, when this
     * single is built. For example, the interceptor keeps that first CheckAppState for the
     * container's life even though later lookups create new ones. Errors go through the default
     * network handler, selected by its qualifier.
     */
    @Suppress("ClassName")
    private object ServerTimeInterceptorBean: Function2<Scope, DefinitionParameters, ServerTimeInterceptor> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): ServerTimeInterceptor {
            return ServerTimeInterceptor(
                localTimeToServer = scope.get(),
                checkAppState = scope.get(),
                exceptionMessageHandler = scope.get(getDefaultNetErrorHandlerQualifier())
            )
        }
    }

    /**
     * Each of the API-qualified definitions has this same shape: fetch the shared API Retrofit by
     * qualifier and let Retrofit create a proxy for the interface. Retrofit parses an interface's
     * method annotations when those methods are called, so a malformed endpoint shows up on first
     * use rather than at injection. AccountApi is also injected into AtAuthenticatorImpl below.
     */
    @Suppress("ClassName")
    private object AccountApiBean: Function2<Scope, DefinitionParameters, AccountApi> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): AccountApi {
            return scope.get<Retrofit>(getApiQualifier()).create(AccountApi::class.java)
        }
    }

    @Suppress("ClassName")
    private object LibraryApiBean: Function2<Scope, DefinitionParameters, LibraryApi> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): LibraryApi {
            return scope.get<Retrofit>(getApiQualifier()).create(LibraryApi::class.java)
        }
    }

    @Suppress("ClassName")
    private object MessagingControlApiBean: Function2<Scope, DefinitionParameters, MessagingControlApi> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): MessagingControlApi {
            return scope.get<Retrofit>(getApiQualifier()).create(MessagingControlApi::class.java)
        }
    }

    @Suppress("ClassName")
    private object ReaderApiBean: Function2<Scope, DefinitionParameters, ReaderApi> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): ReaderApi {
            return scope.get<Retrofit>(getApiQualifier()).create(ReaderApi::class.java)
        }
    }

    @Suppress("ClassName")
    private object PlayerApiBean: Function2<Scope, DefinitionParameters, PlayerApi> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): PlayerApi {
            return scope.get<Retrofit>(getApiQualifier()).create(PlayerApi::class.java)
        }
    }

    @Suppress("ClassName")
    private object WorksApiBean: Function2<Scope, DefinitionParameters, WorksApi> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): WorksApi {
            return scope.get<Retrofit>(getApiQualifier()).create(WorksApi::class.java)
        }
    }

    @Suppress("ClassName")
    private object NotificationApiBean: Function2<Scope, DefinitionParameters, NotificationApi> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): NotificationApi {
            return scope.get<Retrofit>(getApiQualifier()).create(NotificationApi::class.java)
        }
    }

    @Suppress("ClassName")
    private object HomeApiBean: Function2<Scope, DefinitionParameters, HomeApi> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): HomeApi {
            return scope.get<Retrofit>(getApiQualifier()).create(HomeApi::class.java)
        }
    }

    @Suppress("ClassName")
    private object MonitoringApiBean: Function2<Scope, DefinitionParameters, MonitoringApi> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): MonitoringApi {
            return scope.get<Retrofit>(getApiQualifier()).create(MonitoringApi::class.java)
        }
    }

    @Suppress("ClassName")
    private object WorkDetailsApiBean: Function2<Scope, DefinitionParameters, WorkDetailsApi> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): WorkDetailsApi {
            return scope.get<Retrofit>(getApiQualifier()).create(WorkDetailsApi::class.java)
        }
    }

    @Suppress("ClassName")
    private object RecommendationsApiBean: Function2<Scope, DefinitionParameters, RecommendationsApi> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): RecommendationsApi {
            return scope.get<Retrofit>(getApiQualifier()).create(RecommendationsApi::class.java)
        }
    }

    @Suppress("ClassName")
    private object ReportApiBean: Function2<Scope, DefinitionParameters, ReportApi> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): ReportApi {
            return scope.get<Retrofit>(getApiQualifier()).create(ReportApi::class.java)
        }
    }

    @Suppress("ClassName")
    private object CatalogueApiBean: Function2<Scope, DefinitionParameters, CatalogueApi> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): CatalogueApi {
            return scope.get<Retrofit>(getApiQualifier()).create(CatalogueApi::class.java)
        }
    }

    @Suppress("ClassName")
    private object HideApiBean: Function2<Scope, DefinitionParameters, HideApi> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): HideApi {
            return scope.get<Retrofit>(getApiQualifier()).create(HideApi::class.java)
        }
    }

    /**
     * Registered as a factory, so each lookup calls create again on the single site Retrofit and
     * returns a fresh proxy. The Retrofit and its client stay shared.
     */
    @Suppress("ClassName")
    private object EnumsApiBean: Function2<Scope, DefinitionParameters, EnumsApi> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): EnumsApi {
            return scope.get<Retrofit>(getSiteQualifier()).create(EnumsApi::class.java)
        }
    }

    /**
     * The only consumer of the unauthorized Retrofit.
     */
    @Suppress("ClassName")
    private object UnauthorizedApiBean: Function2<Scope, DefinitionParameters, UnauthorizedApi> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): UnauthorizedApi {
            return scope.get<Retrofit>(getUnauthorizedQualifier()).create(UnauthorizedApi::class.java)
        }
    }

    /**
     * Shares the site Retrofit with EnumsApi, but as a single it is created once.
     */
    @Suppress("ClassName")
    private object SiteApiBean: Function2<Scope, DefinitionParameters, SiteApi> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): SiteApi {
            return scope.get<Retrofit>(getSiteQualifier()).create(SiteApi::class.java)
        }
    }

    /**
     * Uses the site-files download Retrofit; swapping the qualifier would send these calls through
     * a different base client configuration.
     */
    @Suppress("ClassName")
    private object SiteDownloadApiBean: Function2<Scope, DefinitionParameters, SiteDownloadApi> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): SiteDownloadApi {
            return scope.get<Retrofit>(getDownloadSiteFilesQualifier()).create(SiteDownloadApi::class.java)
        }
    }

    /**
     * Uses the API-files download Retrofit, which is distinct from both the main API and
     * site-download instances.
     */
    @Suppress("ClassName")
    private object DownloadApiBean: Function2<Scope, DefinitionParameters, DownloadApi> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): DownloadApi {
            return scope.get<Retrofit>(getDownloadApiFilesQualifier()).create(DownloadApi::class.java)
        }
    }

    /**
     * The accountPrefsIo arguments of AtAuthenticatorImpl and AtAccountManager are resolved by
     * type; as a single, any AtAccountPrefsHelper they receive is this one instance.
     */
    @Suppress("ClassName")
    private object AtAccountPrefsHelperBean: Function2<Scope, DefinitionParameters, AtAccountPrefsHelper> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): AtAccountPrefsHelper {
            return AtAccountPrefsHelper(
                context = scope.get(),
                exceptionMessageHandler = scope.get(getDefaultNetErrorHandlerQualifier())
            )
        }
    }

    /**
     * Single with no dependencies. AtAuthenticatorImpl and AuthorizationManager both resolve
     * authorizationCookieManager by type, so they share it when that type is
     * AuthorizationCookieManager.
     */
    @Suppress("ClassName")
    private object AuthorizationCookieManagerBean: Function2<Scope, DefinitionParameters, AuthorizationCookieManager> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): AuthorizationCookieManager {
            return AuthorizationCookieManager()
        }
    }

    /**
     * Needs nine collaborators. Only the exception handler is qualified; the rest, including the
     * application info and the Google authorization object, are resolved by type and must each
     * have an unqualified definition.
     */
    @Suppress("ClassName")
    private object AtAuthenticatorImplBean: Function2<Scope, DefinitionParameters, AtAuthenticatorImpl> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): AtAuthenticatorImpl {
            return AtAuthenticatorImpl(
                context = scope.get(),
                accountApi = scope.get(),
                authorizationCookieManager = scope.get(),
                cloudflareHelper = scope.get(),
                certHeader = scope.get(),
                applicationInfo = scope.get(),
                googleAuthorization = scope.get(),
                exceptionMessageHandler = scope.get(getDefaultNetErrorHandlerQualifier()),
                accountPrefsIo = scope.get()
            )
        }
    }

    /**
     * Alias definition: it returns the AtAuthenticatorImpl single, so injecting AtAuthenticator or
     * AtAuthenticatorImpl yields the very same object.
     */
    @Suppress("ClassName")
    private object AtAuthenticatorBean: Function2<Scope, DefinitionParameters, AtAuthenticator> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): AtAuthenticator {
            return scope.get<AtAuthenticatorImpl>()
        }
    }

    /**
     * The atAuthenticator argument resolves through the alias above, so the account manager works
     * with the same authenticator instance as anything holding AtAuthenticatorImpl.
     */
    @Suppress("ClassName")
    private object AtAccountManagerBean: Function2<Scope, DefinitionParameters, AtAccountManager> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): AtAccountManager {
            return AtAccountManager(
                atAuthenticator = scope.get(),
                exceptionMessageHandler = scope.get(getDefaultNetErrorHandlerQualifier()),
                accountPrefsIo = scope.get()
            )
        }
    }

    /**
     * Built from the account manager, the shared cookie manager and a listener repository, all
     * resolved by type.
     */
    @Suppress("ClassName")
    private object AuthorizationManagerBean: Function2<Scope, DefinitionParameters, AuthorizationManager> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): AuthorizationManager {
            return AuthorizationManager(
                accountManager = scope.get(),
                authorizationCookieManager = scope.get(),
                onAuthenticateListenerRepository = scope.get(),
            )
        }
    }

    /**
     * A factory, so each injection point gets its own GoogleSignOut built from the context.
     */
    @Suppress("ClassName")
    private object GoogleSignOutBean: Function2<Scope, DefinitionParameters, GoogleSignOut> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): GoogleSignOut {
            return GoogleSignOut(
                context = scope.get()
            )
        }
    }

    /**
     * Single shared by all four exception-message handler definitions below, each of which
     * receives it by type.
     */
    @Suppress("ClassName")
    private object NetworkCheckerBean: Function2<Scope, DefinitionParameters, NetworkChecker> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): NetworkChecker {
            return NetworkChecker(
                context = scope.get()
            )
        }
    }

    /**
     * Handler stored under the default network-error qualifier; this is the one the time
     * interceptor, account objects and GetAppStateFlow ask for.
     */
    @Suppress("ClassName")
    private object DefaultExceptionMessageHandlerBean: Function2<Scope, DefinitionParameters, ExceptionMessageHandler> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): ExceptionMessageHandler {
            return getDefaultExceptionMessageHandler(
                context = scope.get(),
                networkChecker = scope.get()
            )
        }
    }

    /**
     * Same inputs as the default handler, but built by a different function and stored under the
     * reader-main qualifier.
     */
    @Suppress("ClassName")
    private object ReaderMainExceptionMessageHandlerBean: Function2<Scope, DefinitionParameters, ExceptionMessageHandler> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): ExceptionMessageHandler {
            return getReaderMainExceptionMessageHandler(
                context = scope.get(),
                networkChecker = scope.get()
            )
        }
    }

    /**
     * Variant for marks, stored under its own qualifier; it is a separate instance even though its
     * inputs match the other handlers.
     */
    @Suppress("ClassName")
    private object MarksExceptionMessageHandlerBean: Function2<Scope, DefinitionParameters, ExceptionMessageHandler> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): ExceptionMessageHandler {
            return getMarksExceptionMessageHandler(
                context = scope.get(),
                networkChecker = scope.get()
            )
        }
    }

    /**
     * Single with no dependencies, created on first lookup.
     */
    @Suppress("ClassName")
    private object TooManyRequestsExecutorBean: Function2<Scope, DefinitionParameters, TooManyRequestsExecutor> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): TooManyRequestsExecutor {
            return TooManyRequestsExecutor()
        }
    }

    /**
     * All five arguments are resolved without qualifiers. In particular, sharedPreferencesDelegate
     * does not match the server-time-delta delegate registered in this module under a qualifier.
     */
    @Suppress("ClassName")
    private object AppStateCheckerBean: Function2<Scope, DefinitionParameters, AppStateChecker> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): AppStateChecker {
            return AppStateChecker(
                monitoringRepository = scope.get(),
                enumsRepository = scope.get(),
                localTimeToServer = scope.get(),
                sharedPreferencesDelegate = scope.get(),
                serverTimeDeltaCoroutineDelegate = scope.get()
            )
        }
    }

    /**
     * A factory, so every lookup builds a new CheckAppState. Consumers that are singles keep
     * whichever instance they got when they were created.
     */
    @Suppress("ClassName")
    private object CheckAppStateBean: Function2<Scope, DefinitionParameters, CheckAppState> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): CheckAppState {
            return CheckAppState(
                appStateChecker = scope.get(),
                sharedPreferencesDelegate = scope.get()
            )
        }
    }

    /**
     * Rebuilt on each lookup; reports errors through the default network handler, selected by its
     * qualifier.
     */
    @Suppress("ClassName")
    private object GetAppStateFlowBean: Function2<Scope, DefinitionParameters, GetAppStateFlow> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): GetAppStateFlow {
            return GetAppStateFlow(
                sharedPreferencesDelegate = scope.get(),
                exceptionMessageHandler = scope.get(getDefaultNetErrorHandlerQualifier()),
            )
        }
    }

    /**
     * Single, so both converters below share one accessor over the server-time-delta storage.
     */
    @Suppress("ClassName")
    private object GetServerTimeDeltaBean: Function2<Scope, DefinitionParameters, GetServerTimeDelta> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): GetServerTimeDelta {
            return GetServerTimeDelta(
                serverTimeDeltaStorage = scope.get()
            )
        }
    }

    /**
     * Wraps the shared delta accessor for server-to-local conversion.
     */
    @Suppress("ClassName")
    private object ServerTimeToLocalBean: Function2<Scope, DefinitionParameters, ServerTimeToLocal> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): ServerTimeToLocal {
            return ServerTimeToLocal(
                getServerTimeDelta = scope.get()
            )
        }
    }

    /**
     * Local-to-server counterpart, which is what the time interceptor and AppStateChecker receive.
     */
    @Suppress("ClassName")
    private object LocalTimeToServerBean: Function2<Scope, DefinitionParameters, LocalTimeToServer> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): LocalTimeToServer {
            return LocalTimeToServer(
                getServerTimeDelta = scope.get()
            )
        }
    }

    /**
     * A factory under the cloudflare qualifier: each lookup calls the extension on the resolved
     * Context again instead of caching the result in Koin.
     */
    @Suppress("ClassName")
    private object SharedPreferencesBean: Function2<Scope, DefinitionParameters, SharedPreferences> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): SharedPreferences {
            return scope.get<Context>().getCloudFlareSharedPreferences()
        }
    }

    /**
     * As a single, it reads the factory-made preferences once, at construction, and keeps that
     * object for the container's life.
     */
    @Suppress("ClassName")
    private object CloudFlareCookiesHelperBean: Function2<Scope, DefinitionParameters, CloudFlareCookiesHelper> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): CloudFlareCookiesHelper {
            return CloudFlareCookiesHelper(
                cloudFlareSharedPreferences = scope.get(getCloudFlareCookiesQualifier())
            )
        }
    }

    /**
     * Fourth handler variant, stored under the user-directed qualifier and built from the same
     * context and network checker.
     */
    @Suppress("ClassName")
    private object DefaultExceptionMessageHandlerBeanUserDirected: Function2<Scope, DefinitionParameters, ExceptionMessageHandler> {
        override fun invoke(
            scope: Scope,
            params: DefinitionParameters
        ): ExceptionMessageHandler {
            return getUserDirectedExceptionMessageHandler(
                context = scope.get(),
                networkChecker = scope.get()
            )
        }
    }

    /**
     * Order here affects only declaration, not construction. For example,
     * ServerTimeInterceptorBean is declared before the default handler it needs, which works
     * because Koin resolves collaborators lazily when the first get reaches them. Each type
     * declared more than once (OkHttpClient, Retrofit, SharedPreferencesDelegate,
     * ExceptionMessageHandler, SharedPreferences) is told apart solely by its qualifier.
     */
    private fun defineNetworkBeans(module: Module) {
        // Unqualified definitions take their bound type from the definition object's return type.
        module.single(definition = ProviderBean)

        module.single(definition = AtDnsProxySelectorBean)

        // The explicit type argument pins the definition to OkHttpClient under this qualifier.
        module.single<OkHttpClient>(qualifier = getWebViewClientQualifier(), definition = WebViewOkHttpClientBean)

        // Five Retrofit singles share one type; removing or duplicating a qualifier here would
        // make the qualified lookups in the API definitions resolve wrongly or fail.
        module.single<Retrofit>(qualifier = getApiQualifier(), definition = ApiRetrofitBean)
        module.single<Retrofit>(qualifier = getUnauthorizedQualifier(), definition = UnauthorizedRetrofitBean)
        module.single<Executor>(qualifier = getThreadPoolQualifier(), definition = ThreadPoolExecutorBean)

        module.single<Retrofit>(qualifier = getDownloadSiteFilesQualifier(), definition = DownloadSiteRetrofitBean)
        module.single<Retrofit>(qualifier = getDownloadApiFilesQualifier(), definition = DownloadApiRetrofitBean)
        module.single<Retrofit>(qualifier = getSiteQualifier(), definition = SiteRetrofitBean)

        module.single(definition = AtCertHeaderBean)

        module.single<SharedPreferencesDelegate>(qualifier = getServerTimeDeltaQualifier(), definition = SharedPreferencesDelegateBean)

        module.single(definition = ServerTimeDeltaStorageBean)

        module.single(definition = ApiInterceptorBean)

        module.single(definition = ApiAuthenticatorBean)

        module.single(definition = ApiCloudFlareProtectInterceptorBean)

        module.single(definition = ServerTimeInterceptorBean)

        // The API proxies are singles, except EnumsApi, which is registered as a factory.
        module.single(definition = AccountApiBean)
        module.single(definition = LibraryApiBean)
        module.single(definition = MessagingControlApiBean)
        module.single(definition = ReaderApiBean)
        module.single(definition = PlayerApiBean)
        module.single(definition = WorksApiBean)
        module.single(definition = NotificationApiBean)
        module.single(definition = HomeApiBean)
        module.single(definition = MonitoringApiBean)
        module.single(definition = WorkDetailsApiBean)
        module.single(definition = RecommendationsApiBean)
        module.single(definition = ReportApiBean)
        module.single(definition = CatalogueApiBean)
        module.single(definition = HideApiBean)
        // Factory rather than single, so each request for EnumsApi builds a new proxy.
        module.factory(definition = EnumsApiBean)
        module.single(definition = UnauthorizedApiBean)
        module.single(definition = SiteApiBean)
        module.single(definition = SiteDownloadApiBean)
        module.single(definition = DownloadApiBean)

        // Beans declared in FlipperHelper
        setupModule(module)

        // Account and authorization objects are registered as singles so that the cookie manager,
        // prefs helper and authenticator are shared across them.
        module.single(definition = AtAccountPrefsHelperBean)

        module.single(definition = AuthorizationCookieManagerBean)

        module.single(definition = AtAuthenticatorImplBean)

        module.single(definition = AtAuthenticatorBean)

        module.single(definition = AtAccountManagerBean)

        module.single(definition = AuthorizationManagerBean)

        // The only factory in the authorization group.
        module.factory(definition = GoogleSignOutBean)

        module.single(definition = NetworkCheckerBean)

        // Four ExceptionMessageHandler singles are kept apart purely by qualifier; an unqualified
        // get of ExceptionMessageHandler matches none of the four declared here.
        module.single<ExceptionMessageHandler>(qualifier = getDefaultNetErrorHandlerQualifier(), definition = DefaultExceptionMessageHandlerBean)

        module.single<ExceptionMessageHandler>(qualifier = getReaderMainErrorHandlingQualifier(), definition = ReaderMainExceptionMessageHandlerBean)

        module.single<ExceptionMessageHandler>(qualifier = getMarksErrorHandlerQualifier(), definition = MarksExceptionMessageHandlerBean)

        module.single(definition = TooManyRequestsExecutorBean)

        module.single(definition = AppStateCheckerBean)

        // Both app-state use cases are factories, while the checker they wrap is a single.
        module.factory(definition = CheckAppStateBean)

        module.factory(definition = GetAppStateFlowBean)

        module.single(definition = GetServerTimeDeltaBean)

        module.single(definition = ServerTimeToLocalBean)

        module.single(definition = LocalTimeToServerBean)

        // The explicit SharedPreferences type plus qualifier is what lets
        // CloudFlareCookiesHelperBean select this definition.
        module.factory<SharedPreferences>(qualifier = getCloudFlareCookiesQualifier(), definition = SharedPreferencesBean)

        module.single(definition = CloudFlareCookiesHelperBean)

        // Declared last, but like every definition here it is only built on first lookup.
        module.single<ExceptionMessageHandler>(qualifier = getUserDirectedNetErrorHandlerQualifier(), definition = DefaultExceptionMessageHandlerBeanUserDirected)
    }

    /**
     * Holds the one instance callers use to apply these definitions to a module.
     */
    companion object {
        internal val instance = NetworkModuleBeans()
    }
}
