/*
 * Plugs an OkHttp-backed loader into Glide and sizes Glide's decoding, memory cache and disk cache
 * for the device. registerComponents builds one OkHttpClient from the DNS/proxy selector, TLS
 * provider and interceptors that Koin supplies. It then swaps Glide's URL-to-stream loader for one
 * that sends every request through that client, after tagging the request with MediaContentTag.
 * applyOptions runs during Glide setup. It picks a memory profile from the low-memory check and a
 * disk-cache size from the free space on the cache partition. Koin must already have
 * ApiCloudFlareProtectInterceptor, AtDnsProxySelector, Provider and MemoryClassIsLow registered
 * when Glide initialises, or the get calls throw.
 */
package app.author.today.authortoday.glide

import android.content.Context
import android.os.StatFs
import android.util.Log
import app.author.today.core.media.MediaContentTag
import app.author.today.core.media.glide.MemoryClassIsLow
import app.author.today.net.addInterceptorIfNotNull
import app.author.today.net.addNetworkInterceptorIfNotNull
import app.author.today.net.applyConscryptTls
import app.author.today.net.flipperQualifier
import app.author.today.net.processing.ApiCloudFlareProtectInterceptor
import app.author.today.net.processing.AtDnsProxySelector
import app.author.today.net.processing.TestInterceptor
import app.author.today.net.processing.UserAgentInterceptor
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import okhttp3.Call
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.core.KoinComponent
import java.io.InputStream
import java.security.Provider

@com.bumptech.glide.annotation.GlideModule
internal class GlideModule : AppGlideModule(), KoinComponent {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // The client is built once per registration and is shared by every image call made through
        // the loader below.
        val client = createHttpClient(
            getKoin().get<ApiCloudFlareProtectInterceptor>(),
            getKoin().get<AtDnsProxySelector>(),
            getKoin().get<Provider>()
        )
        // replace removes Glide's default GlideUrl loaders, so image fetches cannot bypass this
        // client; each new call is built by newTaggedCall.
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(
                Call.Factory { request -> newTaggedCall(client, request) }
            )
        )
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val storageStats = StatFs(context.cacheDir.path)
        val availableStorage = storageStats.availableBytes

        // RGB_565 uses two bytes per pixel instead of ARGB_8888's four, so decoded bitmaps take
        // about half the memory.
        builder.setDefaultRequestOptions(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
        // On low-memory devices the caches are sized in fractions of a screen: 0.1 screens of
        // memory cache, 0.16 screens of bitmap pool, and a 1 MiB array pool.
        if (getKoin().get<MemoryClassIsLow>().isLowMemory(true)) {
            builder.setMemorySizeCalculator(
                MemorySizeCalculator.Builder(context)
                    .setMemoryCacheScreens(0.1f)
                    .setBitmapPoolScreens(0.16f)
                    .setLowMemoryMaxSizeMultiplier(1f)
                    .setArrayPoolSize(1024 * 1024)
                    .build()
            )
        }

        builder.setLogLevel(Log.ERROR)
        builder.setDiskCache(
            InternalCacheDiskCacheFactory(
                context,
                "glide",
                when {
                    // The first matching tier wins; e.g. with 300 MiB free, the value is not above
                    // 1 GiB or 512 MiB but is above 128 MiB, so the cache gets 64 MiB.
                    availableStorage > Default.STORAGE_MAX -> Default.CACHE_AMOUNT_MAX
                    availableStorage > Default.STORAGE_MIDDLE -> Default.CACHE_AMOUNT_MIDDLE
                    availableStorage > Default.STORAGE_MIN -> Default.CACHE_AMOUNT_MIN
                    else -> Default.CACHE_AMOUNT_MIN_MIN
                }.toLong()
            )
        )
    }

    /**
     * The same AtDnsProxySelector fills all three networking roles. Application interceptors run
     * in the order they are added, so UserAgentInterceptor runs before the CloudFlare interceptor.
     * The optional interceptors come from Koin's getOrNull, which yields null when no definition
     * is registered.
     */
    private fun createHttpClient(
        cloudFlareProtectInterceptor: ApiCloudFlareProtectInterceptor,
        dnsProxySelector: AtDnsProxySelector,
        conscryptProvider: Provider
    ): OkHttpClient =
        OkHttpClient.Builder()
            .dns(dnsProxySelector)
            .proxySelector(dnsProxySelector)
            .proxyAuthenticator(dnsProxySelector)
            .applyConscryptTls(conscryptProvider)
            .addNetworkInterceptorIfNotNull(getKoin().getOrNull<Interceptor>(flipperQualifier))
            .addInterceptorIfNotNull(getKoin().getOrNull<TestInterceptor>())
            .addInterceptor(UserAgentInterceptor("CONTENT"))
            .addInterceptor(cloudFlareProtectInterceptor)
            .build()

    companion object {
        private fun newTaggedCall(client: OkHttpClient, request: Request): Call =
            client.newCall(
                request.newBuilder()
                    .tag(MediaContentTag::class.java, MediaContentTag)
                    .build()
            )

        object Default {
            const val STORAGE_MAX: Long = 1024 * 1024 * 1024 // 1 gb
            const val STORAGE_MIDDLE: Long = 512 * 1024 * 1024 // 0.5 gb
            const val STORAGE_MIN: Long = 128 * 1024 * 1024 // 0.125 gb

            const val CACHE_AMOUNT_MAX: Int = 256 * 1024 * 1024 // 0.25 gb

            const val CACHE_AMOUNT_MIDDLE: Int = 128 * 1024 * 1024 // 0.125 gb
            const val CACHE_AMOUNT_MIN: Int = 64 * 1024 * 1024 // 0.06 gb
            const val CACHE_AMOUNT_MIN_MIN: Int = 16 * 1024 * 1024 // 0.016 gb
        }
    }
}
