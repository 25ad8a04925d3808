/*
 * Migrates profile from version 4 to 5 by adding the bellMarkAllAsRead flag, set to 1 on every
 * existing row.
 */
@file:JvmName("ProfileMigration4_5Kt")

package app.author.today.db.databases.profile.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val profileMigration4To5 = object : Migration(4, 5) {

    override fun migrate(db: SupportSQLiteDatabase) {

        // НАСТРОЙКИ УВЕДОМЛЕНИЙ: Отметить прочитанным

        db.execSQL("ALTER TABLE profile ADD COLUMN bellMarkAllAsRead INTEGER NOT NULL DEFAULT 1")

    }

}
