/*
 * Opens the work-details Room database under the folder from GetActualDbPath and falls back to an
 * in-memory instance if building throws. On failure it logs the throwable and posts the
 * broken-database string as an error message through MessageManagerHolder before the fallback is
 * built. Callers receive a WorkDetailsDatabase instead of the first builder's exception.
 */
package app.author.today.db

import androidx.room.Room
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.db.databases.word_details.database.WorkDetailsDatabase
import app.author.today.db.storage_settings.contract.use_cases.GetActualDbPath
import io.github.aakira.napier.Napier
import java.io.File
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WorkDetailsDatabaseFactory : (Scope, DefinitionParameters) -> WorkDetailsDatabase {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): WorkDetailsDatabase {
        return try {
            // The file is created empty because no asset is attached.
            // fallbackToDestructiveMigration makes Room drop and recreate tables on a version
            // change that no migration covers, so cached work details are discarded.
            Room.databaseBuilder(
                context = scope.androidContext(),
                klass = WorkDetailsDatabase::class.java,
                name = File(
                    scope.get<GetActualDbPath>().resolveDbFile(fromAsset = false),
                    "work-details-db"
                ).path
            )
                .fallbackToDestructiveMigration()
                .addMigrations()
                .build()
        } catch (e: Throwable) {
            // This branch is reached on any Throwable up to build(), including failure to resolve
            // GetActualDbPath. The in-memory fallback keeps data only while the process lives.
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
                klass = WorkDetailsDatabase::class.java
            )
                .fallbackToDestructiveMigration()
                .addMigrations()
                .build()
        }
    }
}
