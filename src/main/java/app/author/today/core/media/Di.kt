/*
 * Registers media bindings in a Koin module: Glide's RequestManager and Glide instance from the
 * Android context, a MemoryClassIsLow, a Glide-based ImageLoader, and factories for GetCacheDir
 * and WorkCoverFile. The singles are built once and shared, while the factories build a new object
 * on each lookup.
 */
package app.author.today.core.media

import app.author.today.core.media.contract.GetCacheDir
import app.author.today.core.media.contract.ImageLoader
import app.author.today.core.media.contract.WorkCoverFile
import app.author.today.core.media.glide.GlideImageLoader
import app.author.today.core.media.glide.MemoryClassIsLow
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

private val mediaModule = module {
    single<RequestManager> { Glide.with(androidContext()) }
    single<Glide> { Glide.get(androidContext()) }

    single<MemoryClassIsLow> {
        MemoryClassIsLow(
            context = this.get()
        )
    }

    // Each this.get() is resolved by type from Koin, so WorkManager and Context bindings must be
    // loaded before this single is first requested.
    single<ImageLoader> {
        GlideImageLoader(
            requestManager = this.get(),
            memoryClassIsLow = this.get(),
            workManager = this.get(),
            context = this.get()
        )
    }

    factory<GetCacheDir> {
        GetCacheDirImpl(
            context = androidContext()
        )
    }

    factory<WorkCoverFile> {
        WorkCoverFileImpl(
            getCacheDir = this.get()
        )
    }
}

fun getMediaModule() = mediaModule
