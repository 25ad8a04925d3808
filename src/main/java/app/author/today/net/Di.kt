/*
 * Builds the network layer's dependency graph with Koin. Qualifiers tell apart several bindings of
 * the same type; singles are built once on first lookup, and factories on every lookup. The OkHttp
 * client helpers below share one DNS/proxy object, the Conscrypt provider and a TLS setup that
 * narrows cipher suites. The clients then differ in timeouts and in which interceptors and
 * authenticator they stack. Retrofit instances wrap those clients either with a Gson converter or
 * with a callback executor taken from the thread pool binding. Resolving the Provider single is
 * what inserts Conscrypt into the JVM provider list, so that happens lazily, the first time
 * anything asks for a Provider.
 */
package app.author.today.net

import app.author.today.core_shared_preferences.SharedPreferencesDelegate
import app.author.today.net.data.ServerTimeDeltaStorage
import app.author.today.net.data.api.AccountApi
import app.author.today.net.data.network.InternalSSLSocketFactory
import app.author.today.net.processing.ApiAuthenticator
import app.author.today.net.processing.ApiCloudFlareProtectInterceptor
import app.author.today.net.processing.ApiInterceptor
import app.author.today.net.processing.AtDnsProxySelector
import app.author.today.net.processing.ServerTimeInterceptor
import app.author.today.net.processing.TestInterceptor
import app.author.today.net.processing.UserAgentInterceptor
import app.author.today.net.processing.header.AtCertHeader

import com.google.gson.Gson

import java.security.Provider
import java.security.Security
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager

import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient

import org.conscrypt.Conscrypt
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import org.koin.dsl.module

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A lookup must pass the same qualifier its definition was registered with. Otherwise Koin
 * resolves an unqualified binding of that type, or none.
 */
val apiQualifier = StringQualifier("app.author.today.net.API")
val unauthorizedQualifier = StringQualifier("app.author.today.net.UNAUTHORIZED")
val siteQualifier = StringQualifier("app.author.today.net.SITE")
val downloadSiteFilesQualifier = StringQualifier("app.author.today.net.DOWNLOAD_SITE_FILES")
val downloadApiFilesQualifier = StringQualifier("app.author.today.net.DOWNLOAD_API_FILES")
val webViewClientQualifier = StringQualifier("app.author.today.net.WebViewClient")
val flipperQualifier = StringQualifier("app.author.today.net.flipper")
val getServerTimeDeltaQualifier = StringQualifier("app.author.today.server_time_delta")
val defaultNetErrorHandlerQualifier = StringQualifier("app.author.today.net.DefaultNetErrorHandler")
val userDirectedNetErrorHandlerQualifier = StringQualifier("app.author.today.net.UserDirectedNetErrorHandler")
val readerMainErrorHandlingQualifier = StringQualifier("app.author.today.net.ReaderMainErrorHandling")
val marksErrorHandlerQualifier = StringQualifier("app.author.today.net.MarksErrorHandler")
val cloudFlareCookiesQualifier = StringQualifier("app.author.today.net.CLOUD_FLARE_COOKIES")
val threadPoolQualifier = StringQualifier("app.author.today.net.THREAD_POOL")

val networkModule = module {
    // Since this is a single, insertProviderAt runs once per Koin container, on the first request
    // for a Provider.
    single {
        // Registers Conscrypt as the highest-priority security provider.
        val provider = Conscrypt.newProvider()
        // Position 1 is the top of the list and shifts the others down. If a provider with this
        // name is already installed, the call returns -1 and changes nothing.
        Security.insertProviderAt(provider, 1)
        provider
    }

    single {
        AtCertHeader(androidContext())
    }

    // The qualifier keeps this delegate apart from any other SharedPreferencesDelegate binding;
    // the two get() calls are resolved by type alone.
    single(getServerTimeDeltaQualifier) {
        SharedPreferencesDelegate(get(), get(), "ServerTimeDelta")
    }

    single {
        // The same qualifier is required here, because a plain get<SharedPreferencesDelegate>()
        // would not reach the binding above.
        ServerTimeDeltaStorage(get<SharedPreferencesDelegate>(getServerTimeDeltaQualifier))
    }

    single {
        ApiInterceptor(get(), get(), get())
    }

    single {
        ApiAuthenticator(get())
    }

    single {
        ApiCloudFlareProtectInterceptor(get(), get(), get())
    }

    single {
        ServerTimeInterceptor(get())
    }

    single {
        // Built from the Retrofit bound under apiQualifier, so AccountApi calls use that
        // Retrofit's base URL and client.
        get<Retrofit>(apiQualifier).create(AccountApi::class.java)
    }

    single(definition = AtDnsProxySelectorDefinition.instance)
    single(webViewClientQualifier, definition = OkHttpClientDefinition.instance)
    single(threadPoolQualifier, definition = ExecutorDefinition)
    single(apiQualifier, definition = RetrofitDefinition)
    single(unauthorizedQualifier, definition = ApiGsonRetrofitDefinition)
    single(siteQualifier, definition = SiteGsonRetrofitDefinition)
    single(downloadApiFilesQualifier, definition = ApiCallbackRetrofitDefinition)
    single(downloadSiteFilesQualifier, definition = SiteCallbackRetrofitDefinition)
    single(definition = CatalogueApiDefinition.instance)
    single(definition = EnumsApiDefinition.instance)
    single(definition = HideApiDefinition.instance)
    single(definition = HomeApiDefinition.instance)
    single(definition = LibraryApiDefinition.instance)
    single(definition = MessagingControlApiDefinition.instance)
    single(definition = MonitoringApiDefinition.instance)
    single(definition = NotificationApiDefinition.instance)
    single(definition = PlayerApiDefinition.instance)
    single(definition = ReaderApiDefinition.instance)
    single(definition = RecommendationsApiDefinition.instance)
    single(definition = ReportApiDefinition.instance)
    single(definition = SiteApiDefinition.instance)
    single(definition = SiteDownloadApiDefinition.instance)
    single(definition = UnauthorizedApiDefinition.instance)
    single(definition = WorkDetailsApiDefinition.instance)
    single(definition = WorksApiDefinition.instance)
    single(definition = DownloadApiDefinition)
    single(definition = AtAccountPrefsHelperDefinition)
    single(definition = AtAuthenticatorDefinition)
    single(definition = AtAccountManagerDefinition)
    single(definition = AuthorizationCookieManagerDefinition)
    single(definition = AuthorizationManagerDefinition)
    // A factory builds a fresh instance on every lookup, unlike single. The same holds below for
    // the app-state and CloudFlare preference definitions.
    factory(definition = GoogleSignOutDefinition)
    single(definition = NetworkCheckerDefinition)
    single(defaultNetErrorHandlerQualifier, definition = DefaultNetErrorHandlerDefinition)
    single(userDirectedNetErrorHandlerQualifier, definition = UserDirectedErrorHandlerDefinition)
    single(readerMainErrorHandlingQualifier, definition = ReaderMainErrorHandlingDefinition)
    single(marksErrorHandlerQualifier, definition = MarksErrorHandlerDefinition)
    single(definition = TooManyRequestsExecutorDefinition)
    single(definition = AppStateCheckerDefinition)
    factory(definition = CheckAppStateDefinition)
    factory(definition = GetAppStateFlowDefinition)
    single(definition = GetServerTimeDeltaDefinition)
    single(definition = LocalTimeToServerDefinition)
    single(definition = ServerTimeToLocalDefinition)
    factory(cloudFlareCookiesQualifier, definition = CloudFlareSharedPreferencesDefinition)
    single(definition = CloudFlareCookiesHelperDefinition)
    setupModule()
}

/**
 * A call fails after 15 s without a connection, or 30 s without data read or written on the
 * socket.
 */
internal fun applyDefaultTimeouts(builder: OkHttpClient.Builder) {
    builder
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
}

/**
 * Gives 60 s to connect and four times the default read and write limits; only the long-timeout
 * client uses it.
 */
private fun applyLongTimeouts(builder: OkHttpClient.Builder) {
    builder
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(120, TimeUnit.SECONDS)
        .writeTimeout(120, TimeUnit.SECONDS)
}

/**
 * Swaps in a socket factory from a Conscrypt-backed SSLContext and restricts the connection specs,
 * returning the same builder so the chain continues.
 */
fun OkHttpClient.Builder.applyConscryptTls(
    conscryptProvider: Provider,
): OkHttpClient.Builder {
    // The first three are TLS 1.3 suites; the other four are TLS 1.2 ECDHE suites with AES-256-GCM
    // or ChaCha20-Poly1305.
    val cipherSuites = arrayOf(
        CipherSuite.TLS_AES_128_GCM_SHA256,
        CipherSuite.TLS_AES_256_GCM_SHA384,
        CipherSuite.TLS_CHACHA20_POLY1305_SHA256,
        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384,
        CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
        CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256,
        CipherSuite.TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256,
    )

    // Keeps the builder's existing socket factory if the Conscrypt setup fails.
    val builder = runCatching {
        // A null trust manager makes the !! below throw, and runCatching turns that into the
        // fallback.
        val trustManager = Conscrypt.getDefaultX509TrustManager()
        val sslContext = SSLContext.getInstance("TLS", conscryptProvider)
        // Null key managers mean no client certificate is offered, and a null SecureRandom lets
        // the context use its default source.
        sslContext.init(null, arrayOf<TrustManager>(trustManager!!), null)
        // The trust manager is passed alongside the factory because OkHttp uses it to build and
        // verify the server's certificate chain.
        sslSocketFactory(InternalSSLSocketFactory(sslContext.socketFactory), trustManager)
    }.getOrNull() ?: this

    // Copying MODERN_TLS and then overriding its versions and suites leaves only its
    // TLS-extensions flag in effect. allEnabledTlsVersions defers to whatever versions the socket
    // enables.
    val spec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
        .allEnabledTlsVersions()
        .cipherSuites(*cipherSuites)
        .build()

    // The connection spec is applied even when the Conscrypt socket factory failed, so the client
    // still only allows these seven cipher suites, with every TLS version enabled. A server that
    // offers none of them fails the handshake.
    // Plain http stays open for a custom server chosen in the hidden settings.
    return builder.connectionSpecs(listOf(spec, ConnectionSpec.CLEARTEXT))
}

/**
 * Null interceptors are skipped, so optional ones can be passed straight through. apply returns
 * the receiver for chaining.
 */
fun OkHttpClient.Builder.addInterceptorIfNotNull(
    interceptor: Interceptor?,
) = apply { if (interceptor != null) addInterceptor(interceptor) }

/**
 * Network interceptors run after all application interceptors, once per network exchange, so they
 * also see redirects and retries.
 */
fun OkHttpClient.Builder.addNetworkInterceptorIfNotNull(
    interceptor: Interceptor?,
) = apply { if (interceptor != null) addNetworkInterceptor(interceptor) }

internal fun createApiHttpClient(
    flipperInterceptor: Interceptor?,
    testHttpClientInterceptor: TestInterceptor?,
    apiInterceptor: ApiInterceptor,
    serverTimeInterceptor: ServerTimeInterceptor,
    apiAuthenticator: ApiAuthenticator,
    apiCloudFlareProtectInterceptor: ApiCloudFlareProtectInterceptor,
    dnsProxySelector: AtDnsProxySelector,
    conscryptProvider: Provider,
): OkHttpClient = OkHttpClient.Builder()
    .dns(dnsProxySelector)
    .proxySelector(dnsProxySelector)
    .proxyAuthenticator(dnsProxySelector)
    .also(::applyDefaultTimeouts)
    .addNetworkInterceptorIfNotNull(flipperInterceptor)
    .applyConscryptTls(conscryptProvider)
    .addInterceptor(apiInterceptor)
    .addInterceptor(UserAgentInterceptor("API"))
    .addInterceptor(apiCloudFlareProtectInterceptor)
    .addInterceptor(serverTimeInterceptor)
    .addInterceptorIfNotNull(testHttpClientInterceptor)
    .authenticator(apiAuthenticator)
    .build()

internal fun createLongTimeoutApiHttpClient(
    flipperInterceptor: Interceptor?,
    testHttpClientInterceptor: TestInterceptor?,
    apiInterceptor: ApiInterceptor,
    serverTimeInterceptor: ServerTimeInterceptor,
    apiAuthenticator: ApiAuthenticator,
    apiCloudFlareProtectInterceptor: ApiCloudFlareProtectInterceptor,
    dnsProxySelector: AtDnsProxySelector,
    conscryptProvider: Provider,
): OkHttpClient = OkHttpClient.Builder()
    .dns(dnsProxySelector)
    .proxySelector(dnsProxySelector)
    .proxyAuthenticator(dnsProxySelector)
    .applyConscryptTls(conscryptProvider)
    .also(::applyLongTimeouts)
    .addNetworkInterceptorIfNotNull(flipperInterceptor)
    .addInterceptor(apiInterceptor)
    .addInterceptor(UserAgentInterceptor("API"))
    .addInterceptor(apiCloudFlareProtectInterceptor)
    .addInterceptor(serverTimeInterceptor)
    .addInterceptorIfNotNull(testHttpClientInterceptor)
    .authenticator(apiAuthenticator)
    .build()

internal fun createCallbackRetrofit(
    scope: Scope,
    apiUrl: String,
    okHttpClient: OkHttpClient,
): Retrofit = Retrofit.Builder()
    .baseUrl(apiUrl)
    .callbackExecutor(scope.get<Executor>(threadPoolQualifier))
    .client(okHttpClient)
    .build()

internal fun createGsonRetrofit(
    url: String,
    client: OkHttpClient,
    gson: Gson,
): Retrofit = Retrofit.Builder()
    .baseUrl(url)
    .addConverterFactory(GsonConverterFactory.create(gson))
    .client(client)
    .build()

internal fun createDownloadHttpClient(
    flipperInterceptor: Interceptor?,
    testHttpClientInterceptor: TestInterceptor?,
    serverTimeInterceptor: ServerTimeInterceptor,
    apiCloudFlareProtectInterceptor: ApiCloudFlareProtectInterceptor,
    dnsProxySelector: AtDnsProxySelector,
    conscryptProvider: Provider,
): OkHttpClient = OkHttpClient.Builder()
    .dns(dnsProxySelector)
    .proxySelector(dnsProxySelector)
    .applyConscryptTls(conscryptProvider)
    .proxyAuthenticator(dnsProxySelector)
    .also(::applyDefaultTimeouts)
    .addNetworkInterceptorIfNotNull(flipperInterceptor)
    .addInterceptor(UserAgentInterceptor("API"))
    .addInterceptor(apiCloudFlareProtectInterceptor)
    .addInterceptor(serverTimeInterceptor)
    .addInterceptorIfNotNull(testHttpClientInterceptor)
    .build()
