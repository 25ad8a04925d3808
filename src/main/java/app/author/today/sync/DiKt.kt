package app.author.today.sync

import androidx.work.multiprocess.RemoteWorkManager
import app.author.today.sync._new_sync_conceptual.common.PendingManager
import app.author.today.sync.pending.PendingOperationsExecutor
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val syncModule = module {
    single { RemoteWorkManager.getInstance(androidContext()) }

    single<PendingOperationsController> { PendingOperationsExecutor(get()) }

    single { PendingManager(get(), get(), get(), get(), get()) }
}
