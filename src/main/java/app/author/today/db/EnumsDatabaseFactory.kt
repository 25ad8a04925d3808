/*
 * Opens the enums Room database, seeded from a bundled asset, and switches to an in-memory
 * instance if building throws. invoke asks GetActualDbPath for the storage folder and gives both
 * builders the same migrations. On failure it logs the throwable and posts the broken-database
 * string as an error message through MessageManagerHolder, then returns the fallback.
 */
package app.author.today.db

import androidx.room.Room
import androidx.room.migration.Migration
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.db.databases.enums.database.EnumsDatabase
import app.author.today.db.databases.enums.migrations.migration1To2
import app.author.today.db.databases.enums.migrations.migration2To3
import app.author.today.db.databases.enums.migrations.migration3To4
import app.author.today.db.storage_settings.contract.use_cases.GetActualDbPath
import io.github.aakira.napier.Napier
import java.io.File
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EnumsDatabaseFactory : (Scope, DefinitionParameters) -> EnumsDatabase {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): EnumsDatabase {
        // Both builders share this array, so the fallback carries the same migration set. Room
        // matches migrations by start and end version, so their order in the array does not decide
        // which runs first.
        val migrations = arrayOf<Migration>(
            migration1To2,
            migration2To3,
            migration3To4
        )
        return try {
            // createFromAsset copies the bundled enums-db when no database file exists at the
            // path. fallbackToDestructiveMigration lets Room drop and recreate tables when no
            // migration path covers a version change.
            Room.databaseBuilder(
                context = scope.androidContext(),
                klass = EnumsDatabase::class.java,
                name = File(
                    scope.get<GetActualDbPath>().resolveDbFile(fromAsset = true),
                    "enums-db"
                ).path
            )
                .createFromAsset("enums-db")
                .fallbackToDestructiveMigration()
                .addMigrations(*migrations)
                .build()
        } catch (e: Throwable) {
            // Any Throwable raised up to build() lands here, including a failure to resolve
            // GetActualDbPath. The fallback below has no createFromAsset, so it starts without the
            // asset's rows and holds data only while the process lives.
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
                klass = EnumsDatabase::class.java
            )
                .fallbackToDestructiveMigration()
                .addMigrations(*migrations)
                .build()
        }
    }
}
