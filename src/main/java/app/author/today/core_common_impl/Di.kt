/*
 * Koin bindings for the common service checks and the files path; each factory builds a new
 * instance on every lookup.
 */
package app.author.today.core_common_impl

import app.author.today.core_common_api.CheckGoogleServices
import app.author.today.core_common_api.CheckHuaweiServices
import app.author.today.core_common_api.GetAppFilesPath
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val coreCommonModule = module {

    factory<CheckGoogleServices> { CheckGoogleServicesImpl(get()) }

    factory<CheckHuaweiServices> { CheckHuaweiServicesImpl(get()) }

    // androidContext() needs Koin to have been started with an Android context.
    factory<GetAppFilesPath> { GetAppFilesPathImpl(androidContext()) }
}
