/*
 * Rebuilds user_library for schema version 10: it creates new_user_library with the listed
 * columns, copies rows into it, drops the old table and renames the new one into place. Only the
 * columns named in the INSERT survive. Any other column of the version 9 table goes away with the
 * drop. The steps must run in this order, since the copy reads from both tables and the rename
 * needs the old name to be free.
 */
package app.author.today.db.databases.user_library.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Room picks this object for the step from version 9 to version 10. The 10-to-11 migration then
 * appends adultOnly to the table built here.
 */
private val migration = object : Migration(9, 10) {

    override fun migrate(database: SupportSQLiteDatabase) {
        with(database) {
            // Defines the version 10 layout with a composite primary key on (userId, workId).
            // enableRedLine and enableTTS are NOT NULL without defaults, which CREATE TABLE
            // permits, and the copy below supplies their values. They appear here in the reverse
            // of the order in which the 8-to-9 migration appended them.
            execSQL(
                "create table new_user_library\n" +
                        "(\n" +
                        "\tuserId INTEGER not null,\n" +
                        "\tworkId INTEGER not null,\n" +
                        "\ttitle TEXT not null,\n" +
                        "\tcoverUrl TEXT,\n" +
                        "\tlastModificationTime INTEGER not null,\n" +
                        "\tlastUpdateTime INTEGER not null,\n" +
                        "\tfinishTime INTEGER,\n" +
                        "\tisFinished INTEGER not null,\n" +
                        "\ttextLength INTEGER not null,\n" +
                        "\ttextLengthLastRead INTEGER not null,\n" +
                        "\tprice REAL not null,\n" +
                        "\tdiscount REAL not null,\n" +
                        "\tworkForm INTEGER not null,\n" +
                        "\tstatus INTEGER not null,\n" +
                        "\tauthorId INTEGER not null,\n" +
                        "\tauthorFIO TEXT not null,\n" +
                        "\tauthorUserName TEXT not null,\n" +
                        "\toriginalAuthor TEXT,\n" +
                        "\ttranslator TEXT,\n" +
                        "\tcoAuthorId INTEGER,\n" +
                        "\tcoAuthorFIO TEXT,\n" +
                        "\tcoAuthorUserName TEXT,\n" +
                        "\tcoAuthorConfirmed INTEGER,\n" +
                        "\tsecondCoAuthorId INTEGER,\n" +
                        "\tsecondCoAuthorFIO TEXT,\n" +
                        "\tsecondCoAuthorUserName TEXT,\n" +
                        "\tsecondCoAuthorConfirmed INTEGER,\n" +
                        "\tisPurchased INTEGER not null,\n" +
                        "\tuserLikeId INTEGER not null,\n" +
                        "\tlastReadTime INTEGER,\n" +
                        "\tlastChapterId INTEGER,\n" +
                        "\tlastChapterProgress REAL not null,\n" +
                        "\tlikeCount INTEGER not null,\n" +
                        "\tcommentCount INTEGER not null,\n" +
                        "\trewardCount INTEGER not null,\n" +
                        "\taddedToLibraryTime INTEGER,\n" +
                        "\tinLibraryState INTEGER not null,\n" +
                        "\tprivacyDisplay INTEGER not null,\n" +
                        "\tstate INTEGER not null,\n" +
                        "\tisDraft INTEGER not null,\n" +
                        "\tlastSyncTime INTEGER not null,\n" +
                        "\tenableRedLine INTEGER not null,\n" +
                        "\tenableTTS INTEGER not null,\n" +
                        "\tprimary key (userId, workId)\n" +
                        ");"
            )
            // Copies rows by naming each column, so the new column order does not affect
            // placement. If a listed column is missing from the version 9 table, SQLite rejects
            // the statement and migrate throws before the drop. A NULL in a column declared NOT
            // NULL here, or two rows sharing the same (userId, workId), also makes the insert
            // throw.
            execSQL(
                "INSERT INTO new_user_library (userId, workId, title, coverUrl, " +
                        "lastModificationTime, lastUpdateTime, finishTime, isFinished, textLength, " +
                        "textLengthLastRead, price, discount, workForm, status, authorId, authorFIO, " +
                        "authorUserName, originalAuthor, translator, coAuthorId, coAuthorFIO, coAuthorUserName, " +
                        "coAuthorConfirmed, secondCoAuthorId, secondCoAuthorFIO, secondCoAuthorUserName, " +
                        "secondCoAuthorConfirmed, isPurchased, userLikeId, lastReadTime, lastChapterId, " +
                        "lastChapterProgress, likeCount, commentCount, rewardCount, addedToLibraryTime, " +
                        "inLibraryState, privacyDisplay, state, isDraft, lastSyncTime, enableRedLine, " +
                        "enableTTS)\n" +
                        "SELECT userId, workId, title, coverUrl, lastModificationTime, lastUpdateTime, " +
                        "finishTime, isFinished, textLength, textLengthLastRead, price, discount, workForm, " +
                        "status, authorId, authorFIO, authorUserName, originalAuthor, translator, " +
                        "coAuthorId, coAuthorFIO, coAuthorUserName, coAuthorConfirmed, secondCoAuthorId, " +
                        "secondCoAuthorFIO, secondCoAuthorUserName, secondCoAuthorConfirmed, isPurchased, " +
                        "userLikeId, lastReadTime, lastChapterId, lastChapterProgress, likeCount, " +
                        "commentCount, rewardCount, addedToLibraryTime, inLibraryState, privacyDisplay, " +
                        "state, isDraft, lastSyncTime, enableRedLine, enableTTS " +
                        "FROM user_library"
            )
            // Runs only after the copy has returned, so the old rows are not dropped when the copy
            // fails.
            execSQL("DROP TABLE user_library")
            // Must follow the drop, because SQLite will not rename onto a table name that is still
            // in use.
            execSQL("ALTER TABLE new_user_library RENAME TO user_library")
        }
    }
}

/**
 * Exposes the private Migration object; each read returns the same instance.
 */
val libraryMigration9To10: Migration
    get() = migration
