/*
 * Moves the chapter table from schema 2 to 3 by rebuilding it with chunkOrder in the primary key,
 * then dropping rows with very long texts.
 */
package app.author.today.db.databases.chapter.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal val migration2To3: Migration = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // SQLite cannot change a primary key in place, so a new table is built instead.
        database.execSQL("CREATE TABLE new_chapter\n" +
            "    (\n" +
            "    userId INTEGER NOT NULL,\n" +
            "    workId INTEGER NOT NULL,\n" +
            "    chapterId INTEGER NOT NULL,\n" +
            "    chunkOrder INTEGER NOT NULL DEFAULT 0,\n" +
            "    \n" +
            "    title TEXT NOT NULL,\n" +
            "    text TEXT NOT NULL,\n" +
            "    publishTime INTEGER NULL,\n" +
            "    lastModificationTime INTEGER NOT NULL,\n" +
            "    \n" +
            "    PRIMARY KEY (chapterId, workId, userId, chunkOrder)\n" +
            "    );")

        // chunkOrder is not copied, so every migrated row gets its default of 0.
        database.execSQL("INSERT INTO new_chapter (userId, workId, chapterId, title, text, publishTime, lastModificationTime)\n" +
            "SELECT userId, workId, chapterId, title, text, publishTime, lastModificationTime FROM chapter")

        database.execSQL("DROP TABLE chapter")

        database.execSQL("ALTER TABLE new_chapter RENAME TO chapter")

        // Runs after the rename, so it deletes from the new table: a 600000-character text is
        // removed, while one of 499999 characters is kept.
        database.execSQL("DELETE FROM chapter WHERE length(text) >= 500000")
    }
}
