/*
 * Rebuilds the profile table for the move from version 5 to 6, splitting each of four old flags
 * into a ReadStatus and a ReadLaterStatus column. It creates new_profile with the target schema,
 * copies every row across with one INSERT ... SELECT, drops the old table and renames the copy to
 * profile. The four statements must run in that order: the copy needs both tables, and the rename
 * needs the old name free. The old bellWorkUpdates, bellWorkFinished, webPushWorkUpdates and
 * webPushWorkFinished columns serve only as copy sources and disappear with the old table.
 */
@file:JvmName("ProfileMigration5_6Kt")

package app.author.today.db.databases.profile.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Room runs this object when the stored schema version is 5 and the target is higher, chaining it
 * with the other migrations it is given; for example, opening a version 3 file at version 7 runs 3
 * to 4, 4 to 5, this step, then 6 to 7, provided all are supplied. Each step sees the table as the
 * previous one left it, so this one relies on bellSeriesUpdates, bellWorkFinished,
 * webPushWorkFinished and bellMarkAllAsRead having been added by the earlier steps.
 */
val profileMigration5To6 = object : Migration(5, 6) {

    // The SELECT list feeds the INSERT column list by position, not by name, so both lists must
    // keep the same length and order; a shifted entry would quietly put one flag's value into
    // another column. Each old flag is selected twice, so a row with bellWorkUpdates = 1 and
    // bellWorkFinished = 0 lands with bellWorkUpdatesReadStatus = 1,
    // bellWorkUpdatesReadLaterStatus = 1, bellWorkFinishedReadStatus = 0 and
    // bellWorkFinishedReadLaterStatus = 0. All new columns except birthday, lastActivity,
    // ignoredGenreIds and banEnd are NOT NULL with no default, so a null in any other copied
    // source makes the INSERT fail.
    override fun migrate(db: SupportSQLiteDatabase) {

        /**
         * Создаём таблицу с новой схемой.
         */

        db.execSQL(
            "CREATE TABLE `new_profile` (\n" +
                "`time` INTEGER NOT NULL,\n" +
                "`id` INTEGER NOT NULL,\n" +
                "`userName` TEXT NOT NULL,\n" +
                "`fio` TEXT NOT NULL,\n" +
                "`email` TEXT NOT NULL,\n" +
                "`avatarUrl` TEXT NOT NULL,\n" +
                "`backgroundUrl` TEXT NOT NULL,\n" +
                "`status` TEXT NOT NULL,\n" +
                "`sex` INTEGER NOT NULL,\n" +
                "`roles` TEXT NOT NULL,\n" +
                "`birthday` INTEGER,\n" +
                "`lastActivity` INTEGER, \n" +
                "`workPreferencesPreset` INTEGER NOT NULL,\n" +
                "`ignoredGenreIds` TEXT,\n" +
                "`hideDislike` INTEGER NOT NULL,\n" +
                "`hideFinished` INTEGER NOT NULL,\n" +
                "`isBanned` INTEGER NOT NULL,\n" +
                "`banReason` TEXT NOT NULL,\n" +
                "`banEnd` INTEGER,\n" +
                "`emailConfirmed` INTEGER NOT NULL,\n" +
                "`isDeleted` INTEGER NOT NULL,\n" +
                "`isDisabled` INTEGER NOT NULL,\n" +
                "`bellMarkAllAsRead` INTEGER NOT NULL,\n" +
                "`bellNewWorks` INTEGER NOT NULL,\n" +
                "`bellWorkUpdatesReadStatus` INTEGER NOT NULL,\n" +
                "`bellWorkUpdatesReadLaterStatus` INTEGER NOT NULL,\n" +
                "`bellWorkPurchases` INTEGER NOT NULL,\n" +
                "`bellWorkDiscounts` INTEGER NOT NULL,\n" +
                "`bellWorkFinishedReadStatus` INTEGER NOT NULL,\n" +
                "`bellWorkFinishedReadLaterStatus` INTEGER NOT NULL,\n" +
                "`bellCollectionUpdates` INTEGER NOT NULL,\n" +
                "`bellNewPosts` INTEGER NOT NULL,\n" +
                "`bellNewSubscribers` INTEGER NOT NULL,\n" +
                "`bellNewCommentReplies` INTEGER NOT NULL,\n" +
                "`bellNewUserAwards` INTEGER NOT NULL,\n" +
                "`bellNewArts` INTEGER NOT NULL,\n" +
                "`bellSeriesUpdates` INTEGER NOT NULL,\n" +
                "`webPushFrequency` INTEGER NOT NULL,\n" +
                "`webPushNewWorks` INTEGER NOT NULL,\n" +
                "`webPushWorkUpdatesReadStatus` INTEGER NOT NULL,\n" +
                "`webPushWorkUpdatesReadLaterStatus` INTEGER NOT NULL,\n" +
                "`webPushWorkPurchases` INTEGER NOT NULL,\n" +
                "`webPushWorkDiscounts` INTEGER NOT NULL,\n" +
                "`webPushWorkFinishedReadStatus` INTEGER NOT NULL,\n" +
                "`webPushWorkFinishedReadLaterStatus` INTEGER NOT NULL,\n" +
                "`webPushCollectionUpdates` INTEGER NOT NULL,\n" +
                "`webPushNewPosts` INTEGER NOT NULL,\n" +
                "`webPushNewSubscribers` INTEGER NOT NULL,\n" +
                "`webPushNewComments` INTEGER NOT NULL,\n" +
                "`webPushNewCommentReplies` INTEGER NOT NULL,\n" +
                "`webPushNewUserAwards` INTEGER NOT NULL,\n" +
                "`webPushNewArts` INTEGER NOT NULL,\n" +
                "`webPushSeriesUpdates` INTEGER NOT NULL,\n" +
                "PRIMARY KEY(`id`)\n" +
                ")"
        )

        // Прежние общие флаги копируются в оба новых столбца (ReadStatus и ReadLaterStatus)

        db.execSQL(
            "INSERT INTO new_profile (\n" +
                "time,\n" +
                "id,\n" +
                "userName,\n" +
                "fio,\n" +
                "email,\n" +
                "avatarUrl,\n" +
                "backgroundUrl,\n" +
                "status,\n" +
                "sex,\n" +
                "roles,\n" +
                "birthday,\n" +
                "lastActivity,\n" +
                "workPreferencesPreset,\n" +
                "ignoredGenreIds,\n" +
                "hideDislike,\n" +
                "hideFinished,\n" +
                "isBanned,\n" +
                "banReason,\n" +
                "banEnd,\n" +
                "emailConfirmed,\n" +
                "isDeleted,\n" +
                "isDisabled,\n" +
                "bellMarkAllAsRead,\n" +
                "bellNewWorks,\n" +
                "bellWorkUpdatesReadStatus,\n" +
                "bellWorkUpdatesReadLaterStatus,\n" +
                "bellWorkPurchases,\n" +
                "bellWorkDiscounts,\n" +
                "bellWorkFinishedReadStatus,\n" +
                "bellWorkFinishedReadLaterStatus,\n" +
                "bellCollectionUpdates,\n" +
                "bellNewPosts,\n" +
                "bellNewSubscribers,\n" +
                "bellNewCommentReplies,\n" +
                "bellNewUserAwards,\n" +
                "bellNewArts,\n" +
                "bellSeriesUpdates,\n" +
                "webPushFrequency,\n" +
                "webPushNewWorks,\n" +
                "webPushWorkUpdatesReadStatus,\n" +
                "webPushWorkUpdatesReadLaterStatus,\n" +
                "webPushWorkPurchases,\n" +
                "webPushWorkDiscounts,\n" +
                "webPushWorkFinishedReadStatus,\n" +
                "webPushWorkFinishedReadLaterStatus,\n" +
                "webPushCollectionUpdates,\n" +
                "webPushNewPosts,\n" +
                "webPushNewSubscribers,\n" +
                "webPushNewComments,\n" +
                "webPushNewCommentReplies,\n" +
                "webPushNewUserAwards,\n" +
                "webPushNewArts,\n" +
                "webPushSeriesUpdates\n" +
                ")\n" +
                "SELECT \n" +
                "time,\n" +
                "id,\n" +
                "userName,\n" +
                "fio,\n" +
                "email,\n" +
                "avatarUrl,\n" +
                "backgroundUrl,\n" +
                "status,\n" +
                "sex,\n" +
                "roles,\n" +
                "birthday,\n" +
                "lastActivity,\n" +
                "workPreferencesPreset,\n" +
                "ignoredGenreIds,\n" +
                "hideDislike,\n" +
                "hideFinished,\n" +
                "isBanned,\n" +
                "banReason,\n" +
                "banEnd,\n" +
                "emailConfirmed,\n" +
                "isDeleted,\n" +
                "isDisabled,\n" +
                "bellMarkAllAsRead,\n" +
                "bellNewWorks,\n" +
                "bellWorkUpdates,\n" +
                "bellWorkUpdates,\n" +
                "bellWorkPurchases,\n" +
                "bellWorkDiscounts,\n" +
                "bellWorkFinished,\n" +
                "bellWorkFinished,\n" +
                "bellCollectionUpdates,\n" +
                "bellNewPosts,\n" +
                "bellNewSubscribers,\n" +
                "bellNewCommentReplies,\n" +
                "bellNewUserAwards,\n" +
                "bellNewArts,\n" +
                "bellSeriesUpdates,\n" +
                "webPushFrequency,\n" +
                "webPushNewWorks,\n" +
                "webPushWorkUpdates,\n" +
                "webPushWorkUpdates,\n" +
                "webPushWorkPurchases,\n" +
                "webPushWorkDiscounts,\n" +
                "webPushWorkFinished,\n" +
                "webPushWorkFinished,\n" +
                "webPushCollectionUpdates,\n" +
                "webPushNewPosts,\n" +
                "webPushNewSubscribers,\n" +
                "webPushNewComments,\n" +
                "webPushNewCommentReplies,\n" +
                "webPushNewUserAwards,\n" +
                "webPushNewArts,\n" +
                "webPushSeriesUpdates\n" +
                "FROM profile"
        )

        // The old table is dropped only after the copy has read every row from it; dropping it
        // earlier would lose all profile data, and keeping it would block the rename below, since
        // SQLite refuses to rename a table onto a name already in use.
        db.execSQL(
            "DROP TABLE profile"
        )

        // Renaming gives the rebuilt table the name profile that every migration in this package
        // reads from; it also frees the name new_profile, which the 6 to 7 step needs because its
        // CREATE TABLE has no IF NOT EXISTS and would fail if that table were still present.
        db.execSQL(
            "ALTER TABLE new_profile RENAME TO profile"
        )

    }

}
