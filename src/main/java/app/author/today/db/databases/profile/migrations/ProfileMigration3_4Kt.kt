/*
 * Migrates profile from version 3 to 4 by adding web push and bell work-finished flags, set to 1
 * on every existing row.
 */
@file:JvmName("ProfileMigration3_4Kt")

package app.author.today.db.databases.profile.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val profileMigration3To4 = object : Migration(3, 4) {

    override fun migrate(db: SupportSQLiteDatabase) {

        // НАСТРОЙКИ УВЕДОМЛЕНИЙ: Завершение произведения

        db.execSQL("ALTER TABLE profile ADD COLUMN webPushWorkFinished INTEGER NOT NULL DEFAULT 1")

        db.execSQL("ALTER TABLE profile ADD COLUMN bellWorkFinished INTEGER NOT NULL DEFAULT 1")

    }

}
