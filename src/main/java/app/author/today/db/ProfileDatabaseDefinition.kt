/*
 * Builds the Room ProfileDatabase that Koin hands out, as a file named profile-db under the
 * directory resolved by GetActualDbPath. Both the on-disk and the fallback builders get the same
 * six-step migration chain and destructive fallback. Any Throwable from path resolution or the
 * builder is caught and logged, and the db_open_error message is posted. An in-memory
 * ProfileDatabase is then returned, so its contents last only while that instance lives.
 */
package app.author.today.db

import androidx.room.Room
import androidx.room.migration.Migration
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.db.databases.profile.database.ProfileDatabase
import app.author.today.db.databases.profile.migrations.profileMigration1To2
import app.author.today.db.databases.profile.migrations.profileMigration2To3
import app.author.today.db.databases.profile.migrations.profileMigration3To4
import app.author.today.db.databases.profile.migrations.profileMigration4To5
import app.author.today.db.databases.profile.migrations.profileMigration5To6
import app.author.today.db.databases.profile.migrations.profileMigration6To7
import app.author.today.db.storage_settings.contract.use_cases.GetActualDbPath
import io.github.aakira.napier.Napier
import java.io.File
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProfileDatabaseDefinition : Function2<Scope, DefinitionParameters, ProfileDatabase> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): ProfileDatabase {
        // Steps run in sequence from the stored version. For example, a file at version 3 being
        // upgraded to 7 runs 3To4, 4To5, 5To6 and 6To7 in turn. A gap or a version outside 1–7
        // falls to the destructive fallback instead.
        val migrations = arrayOf<Migration>(
            profileMigration1To2,
            profileMigration2To3,
            profileMigration3To4,
            profileMigration4To5,
            profileMigration5To6,
            profileMigration6To7
        )

        return try {
            val dbName = scope.get<GetActualDbPath>().resolveDbFile(fromAsset = false).let { dbFile ->
                File(dbFile, "profile-db").path
            }
            Room.databaseBuilder(scope.androidContext(), ProfileDatabase::class.java, dbName)
                .fallbackToDestructiveMigration()
                .addMigrations(*migrations)
                .build()
        } catch (e: Throwable) {
            // The exception is logged before the message is posted, so the cause is recorded even
            // though the caller only gets a working in-memory database.
            Napier.e("", e)
            scope.get<MessageManagerHolder>().postMessage(
                scope.androidContext().getString(R.string.db_open_error),
                true,
                5000L
            )
            // The database could not be opened on disk, so an in-memory one is used instead
            Room.inMemoryDatabaseBuilder(scope.androidContext(), ProfileDatabase::class.java)
                .fallbackToDestructiveMigration()
                .addMigrations(*migrations)
                .build()
        }
    }
}
