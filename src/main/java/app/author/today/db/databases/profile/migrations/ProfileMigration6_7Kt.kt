/*
 * Rebuilds the profile table for the move from version 6 to 7, adding six columns while keeping
 * every existing column and its value under the same name. As in the previous step, it creates
 * new_profile, copies the rows with one INSERT ... SELECT, drops profile and renames the copy,
 * strictly in that order. Five of the new columns are seeded per row from a related existing flag,
 * and disableSeriesAfterword is set to the literal 0. No column is removed, so the table grows
 * from 53 to 59 columns.
 */
@file:JvmName("ProfileMigration6_7Kt")

package app.author.today.db.databases.profile.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Room picks this step when the stored version is 6, so it expects the shape that
 * profileMigration5To6 leaves: split ReadStatus and ReadLaterStatus flags and no bellWorkUpdates
 * or bellWorkFinished. Run against a version 5 table, the SELECT would fail because the split
 * columns would not exist yet. Since new_profile declares PRIMARY KEY(id) and the plain INSERT has
 * no conflict clause, two old rows sharing an id would also stop the copy with a constraint error.
 */
val profileMigration6To7 = object : Migration(6, 7) {

    // In the SELECT, a source name that appears twice in a row marks where a new column takes a
    // copy: bellMarkAllAsRead feeds bellMarkGroupNotifications, bellNewWorks feeds
    // bellNewAudioWorks, bellWorkDiscounts feeds bellAudioWorkDiscounts, and the two web push
    // pairs follow the same pattern. For a row with bellNewWorks = 0 and webPushWorkDiscounts = 1,
    // the result has bellNewAudioWorks = 0 and webPushAudioWorkDiscounts = 1, while
    // disableSeriesAfterword is 0 on every row. Because values match by position, adding or moving
    // a column means editing the same spot in both lists.
    override fun migrate(db: SupportSQLiteDatabase) {

        /**
         * Создаём таблицу с новой схемой.
         */

        db.execSQL(
            "CREATE TABLE `new_profile` (\n" +
                "            `time` INTEGER NOT NULL,\n" +
                "            `id` INTEGER NOT NULL,\n" +
                "            `userName` TEXT NOT NULL,\n" +
                "            `fio` TEXT NOT NULL,\n" +
                "            `email` TEXT NOT NULL,\n" +
                "            `avatarUrl` TEXT NOT NULL,\n" +
                "            `backgroundUrl` TEXT NOT NULL,\n" +
                "            `status` TEXT NOT NULL,\n" +
                "            `sex` INTEGER NOT NULL,\n" +
                "            `roles` TEXT NOT NULL,\n" +
                "            `birthday` INTEGER,\n" +
                "            `lastActivity` INTEGER, \n" +
                "            `workPreferencesPreset` INTEGER NOT NULL,\n" +
                "            `ignoredGenreIds` TEXT,\n" +
                "            `hideDislike` INTEGER NOT NULL,\n" +
                "            `hideFinished` INTEGER NOT NULL,\n" +
                "            `isBanned` INTEGER NOT NULL,\n" +
                "            `banReason` TEXT NOT NULL,\n" +
                "            `banEnd` INTEGER,\n" +
                "            `emailConfirmed` INTEGER NOT NULL,\n" +
                "            `isDeleted` INTEGER NOT NULL,\n" +
                "            `isDisabled` INTEGER NOT NULL,\n" +
                "            `bellMarkAllAsRead` INTEGER NOT NULL,\n" +
                "            `bellMarkGroupNotifications` INTEGER NOT NULL,\n" +
                "            `bellNewWorks` INTEGER NOT NULL,\n" +
                "            `bellNewAudioWorks` INTEGER NOT NULL,\n" +
                "            `bellWorkUpdatesReadStatus` INTEGER NOT NULL,\n" +
                "            `bellWorkUpdatesReadLaterStatus` INTEGER NOT NULL,\n" +
                "            `bellWorkPurchases` INTEGER NOT NULL,\n" +
                "            `bellWorkDiscounts` INTEGER NOT NULL,\n" +
                "            `bellAudioWorkDiscounts` INTEGER NOT NULL,\n" +
                "            `bellWorkFinishedReadStatus` INTEGER NOT NULL,\n" +
                "            `bellWorkFinishedReadLaterStatus` INTEGER NOT NULL,\n" +
                "            `bellCollectionUpdates` INTEGER NOT NULL,\n" +
                "            `bellNewPosts` INTEGER NOT NULL,\n" +
                "            `bellNewSubscribers` INTEGER NOT NULL,\n" +
                "            `bellNewCommentReplies` INTEGER NOT NULL,\n" +
                "            `bellNewUserAwards` INTEGER NOT NULL,\n" +
                "            `bellNewArts` INTEGER NOT NULL,\n" +
                "            `bellSeriesUpdates` INTEGER NOT NULL,\n" +
                "            `webPushFrequency` INTEGER NOT NULL,\n" +
                "            `webPushNewWorks` INTEGER NOT NULL,\n" +
                "            `webPushNewAudioWorks` INTEGER NOT NULL,\n" +
                "            `webPushWorkUpdatesReadStatus` INTEGER NOT NULL,\n" +
                "            `webPushWorkUpdatesReadLaterStatus` INTEGER NOT NULL,\n" +
                "            `webPushWorkPurchases` INTEGER NOT NULL,\n" +
                "            `webPushWorkDiscounts` INTEGER NOT NULL,\n" +
                "            `webPushAudioWorkDiscounts` INTEGER NOT NULL,\n" +
                "            `webPushWorkFinishedReadStatus` INTEGER NOT NULL,\n" +
                "            `webPushWorkFinishedReadLaterStatus` INTEGER NOT NULL,\n" +
                "            `webPushCollectionUpdates` INTEGER NOT NULL,\n" +
                "            `webPushNewPosts` INTEGER NOT NULL,\n" +
                "            `webPushNewSubscribers` INTEGER NOT NULL,\n" +
                "            `webPushNewComments` INTEGER NOT NULL,\n" +
                "            `webPushNewCommentReplies` INTEGER NOT NULL,\n" +
                "            `webPushNewUserAwards` INTEGER NOT NULL,\n" +
                "            `webPushNewArts` INTEGER NOT NULL,\n" +
                "            `webPushSeriesUpdates` INTEGER NOT NULL,\n" +
                "            `disableSeriesAfterword` INTEGER NOT NULL,\n" +
                "            PRIMARY KEY(`id`)\n" +
                "            )"
        )

        // Новые столбцы заполняются значениями близких прежних флагов, disableSeriesAfterword - нулём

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
                "bellMarkGroupNotifications,\n" +
                "bellNewWorks,\n" +
                "bellNewAudioWorks,\n" +
                "bellWorkUpdatesReadStatus,\n" +
                "bellWorkUpdatesReadLaterStatus,\n" +
                "bellWorkPurchases,\n" +
                "bellWorkDiscounts,\n" +
                "bellAudioWorkDiscounts,\n" +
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
                "webPushNewAudioWorks,\n" +
                "webPushWorkUpdatesReadStatus,\n" +
                "webPushWorkUpdatesReadLaterStatus,\n" +
                "webPushWorkPurchases,\n" +
                "webPushWorkDiscounts,\n" +
                "webPushAudioWorkDiscounts,\n" +
                "webPushWorkFinishedReadStatus,\n" +
                "webPushWorkFinishedReadLaterStatus,\n" +
                "webPushCollectionUpdates,\n" +
                "webPushNewPosts,\n" +
                "webPushNewSubscribers,\n" +
                "webPushNewComments,\n" +
                "webPushNewCommentReplies,\n" +
                "webPushNewUserAwards,\n" +
                "webPushNewArts,\n" +
                "webPushSeriesUpdates,\n" +
                "disableSeriesAfterword\n" +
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
                "bellMarkAllAsRead,\n" +
                "bellNewWorks,\n" +
                "bellNewWorks,\n" +
                "bellWorkUpdatesReadStatus,\n" +
                "bellWorkUpdatesReadLaterStatus,\n" +
                "bellWorkPurchases,\n" +
                "bellWorkDiscounts,\n" +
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
                "webPushNewWorks,\n" +
                "webPushWorkUpdatesReadStatus,\n" +
                "webPushWorkUpdatesReadLaterStatus,\n" +
                "webPushWorkPurchases,\n" +
                "webPushWorkDiscounts,\n" +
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
                "webPushSeriesUpdates,\n" +
                "0\n" +
                "FROM profile"
        )

        // The drop comes after the INSERT has read every row, so the profile data at that point
        // lives only in new_profile; it must also come before the rename, because SQLite will not
        // rename new_profile onto a name still held by an existing table.
        db.execSQL(
            "DROP TABLE profile"
        )

        // After the rename, the table is again named profile, now with 59 columns. A later step
        // that rebuilds it the same way must list every one of them in both the INSERT and SELECT
        // lists. Any column left out of those lists would lose its values when this table is
        // dropped.
        db.execSQL(
            "ALTER TABLE new_profile RENAME TO profile"
        )

    }

}
