/*
 * Migrates profile from version 2 to 3 by adding web push and bell series-update flags, set to 1
 * on every existing row.
 */
@file:JvmName("ProfileMigration2_3Kt")

package app.author.today.db.databases.profile.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val profileMigration2To3 = object : Migration(2, 3) {

    override fun migrate(db: SupportSQLiteDatabase) {

        // НАСТРОЙКИ УВЕДОМЛЕНИЙ: Обновления серий

        db.execSQL("ALTER TABLE profile ADD COLUMN webPushSeriesUpdates INTEGER NOT NULL DEFAULT 1")

        db.execSQL("ALTER TABLE profile ADD COLUMN bellSeriesUpdates INTEGER NOT NULL DEFAULT 1")

    }

}
