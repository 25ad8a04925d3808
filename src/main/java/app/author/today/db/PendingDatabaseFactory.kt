/*
 * Opens the pending Room database in the folder chosen by GetActualDbPath and falls back to an
 * in-memory instance when building throws. The failure path logs the throwable and posts the
 * broken-database string as an error message through MessageManagerHolder before building the
 * fallback. Callers therefore get a PendingDatabase rather than the first builder's exception.
 */
package app.author.today.db

import androidx.room.Room
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.db.databases.pending.database.PendingDatabase
import app.author.today.db.storage_settings.contract.use_cases.GetActualDbPath
import io.github.aakira.napier.Napier
import java.io.File
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PendingDatabaseFactory : (Scope, DefinitionParameters) -> PendingDatabase {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): PendingDatabase {
        return try {
            // No createFromAsset is set here, so Room creates the file empty.
            // fallbackToDestructiveMigration drops and recreates tables when the stored version
            // has no migration path, which discards pending rows kept on disk.
            Room.databaseBuilder(
                context = scope.androidContext(),
                klass = PendingDatabase::class.java,
                name = File(
                    scope.get<GetActualDbPath>().resolveDbFile(fromAsset = false),
                    "pending-db"
                ).path
            )
                .fallbackToDestructiveMigration()
                .addMigrations()
                .build()
        } catch (e: Throwable) {
            // This branch also catches failures to resolve GetActualDbPath. The in-memory fallback
            // keeps its rows only for the life of the process, so anything written there is lost
            // on restart.
            Napier.e(throwable = e, message = "")
            scope.get<MessageManagerHolder>()
                .postMessage(
                    message = scope.androidContext()
                        .getString(R.string.workReader_dbIsBrokenMessage),
                    isError = true,
                    delay = 5000L
                )
            // Falls back to an in-memory database when the file one cannot be opened
            Room.inMemoryDatabaseBuilder(
                context = scope.androidContext(),
                klass = PendingDatabase::class.java
            )
                .fallbackToDestructiveMigration()
                .addMigrations()
                .build()
        }
    }
}
