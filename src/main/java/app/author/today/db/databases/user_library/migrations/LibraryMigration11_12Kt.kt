/*
 * Rebuilds user_library for schema version 12 so that workForm becomes a TEXT column holding a
 * name instead of an INTEGER code. SQLite cannot change a column's type in place, so migrate
 * creates new_user_library with the target layout and copies every row across, converting workForm
 * on the way. It then drops the old table and renames the copy. The statements depend on that
 * order: the copy needs both tables present, and the rename needs the old name to be free. The
 * public libraryMigration11To12 property exposes the private Migration object.
 */
package app.author.today.db.databases.user_library.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migration(11, 12) makes Room pick this object for the step from version 11 to version 12. Room
 * chains such steps, so it runs after the 10-to-11 migration and before the 12-to-13 one.
 */
private val migration = object : Migration(11, 12) {

    // Each execSQL below runs on the database Room passes in. If any statement throws, the
    // exception leaves migrate and the later statements never run.
    override fun migrate(database: SupportSQLiteDatabase) {
        with(database) {
            // Creates the target table. The column set matches version 11 except that workForm is
            // TEXT. adultOnly also sits after lastSyncTime here, rather than at the end where the
            // 10-to-11 ALTER TABLE appended it. Room checks the finished table against the schema
            // it expects, so names, types, NOT NULL flags and the composite key on (userId,
            // workId) must stay in step with the entity. The statement has no IF NOT EXISTS, so a
            // leftover new_user_library makes it fail.
            execSQL(
                "create table new_user_library\n" +
                        "(\n" +
                        "\n" +
                        "    `userId` INTEGER NOT NULL,\n" +
                        "    `workId` INTEGER NOT NULL,\n" +
                        "    `title` TEXT NOT NULL,\n" +
                        "    `coverUrl` TEXT,\n" +
                        "    `lastModificationTime` INTEGER NOT NULL,\n" +
                        "    `lastUpdateTime` INTEGER NOT NULL,\n" +
                        "    `finishTime` INTEGER,\n" +
                        "    `isFinished` INTEGER NOT NULL,\n" +
                        "    `textLength` INTEGER NOT NULL,\n" +
                        "    `textLengthLastRead` INTEGER NOT NULL,\n" +
                        "    `price` REAL NOT NULL,\n" +
                        "    `discount` REAL NOT NULL,\n" +
                        "    `workForm` TEXT NOT NULL,\n" +
                        "    `status` INTEGER NOT NULL,\n" +
                        "    `authorId` INTEGER NOT NULL,\n" +
                        "    `authorFIO` TEXT NOT NULL,\n" +
                        "    `authorUserName` TEXT NOT NULL,\n" +
                        "    `originalAuthor` TEXT,\n" +
                        "    `translator` TEXT,\n" +
                        "    `coAuthorId` INTEGER,\n" +
                        "    `coAuthorFIO` TEXT,\n" +
                        "    `coAuthorUserName` TEXT,\n" +
                        "    `coAuthorConfirmed` INTEGER,\n" +
                        "    `secondCoAuthorId` INTEGER,\n" +
                        "    `secondCoAuthorFIO` TEXT,\n" +
                        "    `secondCoAuthorUserName` TEXT,\n" +
                        "    `secondCoAuthorConfirmed` INTEGER,\n" +
                        "    `isPurchased` INTEGER NOT NULL,\n" +
                        "    `userLikeId` INTEGER NOT NULL,\n" +
                        "    `lastReadTime` INTEGER,\n" +
                        "    `lastChapterId` INTEGER,\n" +
                        "    `lastChapterProgress` REAL NOT NULL,\n" +
                        "    `likeCount` INTEGER NOT NULL,\n" +
                        "    `commentCount` INTEGER NOT NULL,\n" +
                        "    `rewardCount` INTEGER NOT NULL,\n" +
                        "    `addedToLibraryTime` INTEGER,\n" +
                        "    `inLibraryState` INTEGER NOT NULL,\n" +
                        "    `privacyDisplay` INTEGER NOT NULL,\n" +
                        "    `state` INTEGER NOT NULL,\n" +
                        "    `isDraft` INTEGER NOT NULL,\n" +
                        "    `lastSyncTime` INTEGER NOT NULL,\n" +
                        "    `adultOnly` INTEGER NOT NULL,\n" +
                        "    `enableRedLine` INTEGER NOT NULL,\n" +
                        "    `enableTTS` INTEGER NOT NULL,\n" +
                        "    PRIMARY KEY(`userId`, `workId`)\n" +
                        ");"
            )
            // Copies every row, naming the columns on both sides so that the different column
            // order of the two tables cannot misalign values. workForm goes through the CASE:
            // codes 1 to 6 map to the names listed, and any other value maps to Any. For example,
            // a row stored with workForm 3 arrives as StoryBook, while a row with 0 or 7 arrives
            // as Any. All other columns are copied unchanged. The key is the same (userId, workId)
            // pair as in the old table, so copied rows cannot collide with each other.
            execSQL(
                "INSERT INTO new_user_library (\n" +
                        "    userId,\n" +
                        "    workId,\n" +
                        "    title,\n" +
                        "    coverUrl,\n" +
                        "    lastModificationTime,\n" +
                        "    lastUpdateTime,\n" +
                        "    finishTime,\n" +
                        "    isFinished,\n" +
                        "    textLength,\n" +
                        "    textLengthLastRead,\n" +
                        "    price,\n" +
                        "    discount,\n" +
                        "    workForm,\n" +
                        "    status,\n" +
                        "    authorId,\n" +
                        "    authorFIO,\n" +
                        "    authorUserName,\n" +
                        "    originalAuthor,\n" +
                        "    translator,\n" +
                        "    coAuthorId,\n" +
                        "    coAuthorFIO,\n" +
                        "    coAuthorUserName,\n" +
                        "    coAuthorConfirmed,\n" +
                        "    secondCoAuthorId,\n" +
                        "    secondCoAuthorFIO,\n" +
                        "    secondCoAuthorUserName,\n" +
                        "    secondCoAuthorConfirmed,\n" +
                        "    isPurchased,\n" +
                        "    userLikeId,\n" +
                        "    lastReadTime,\n" +
                        "    lastChapterId,\n" +
                        "    lastChapterProgress,\n" +
                        "    likeCount,\n" +
                        "    commentCount,\n" +
                        "    rewardCount,\n" +
                        "    addedToLibraryTime,\n" +
                        "    inLibraryState,\n" +
                        "    privacyDisplay,\n" +
                        "    state,\n" +
                        "    isDraft,\n" +
                        "    lastSyncTime,\n" +
                        "    adultOnly,\n" +
                        "    enableRedLine,\n" +
                        "    enableTTS\n" +
                        ")\n" +
                        "SELECT\n" +
                        "    userId,\n" +
                        "    workId,\n" +
                        "    title,\n" +
                        "    coverUrl,\n" +
                        "    lastModificationTime,\n" +
                        "    lastUpdateTime,\n" +
                        "    finishTime,\n" +
                        "    isFinished,\n" +
                        "    textLength,\n" +
                        "    textLengthLastRead,\n" +
                        "    price,\n" +
                        "    discount,\n" +
                        "    CASE workForm\n" +
                        "        WHEN 1 THEN \"Story\"\n" +
                        "        WHEN 2 THEN \"Novel\"\n" +
                        "        WHEN 3 THEN \"StoryBook\"\n" +
                        "        WHEN 4 THEN \"Poetry\"\n" +
                        "        WHEN 5 THEN \"Translation\"\n" +
                        "        WHEN 6 THEN \"Tale\"\n" +
                        "        ELSE \"Any\"\n" +
                        "    END,\n" +
                        "    status,\n" +
                        "    authorId,\n" +
                        "    authorFIO,\n" +
                        "    authorUserName,\n" +
                        "    originalAuthor,\n" +
                        "    translator,\n" +
                        "    coAuthorId,\n" +
                        "    coAuthorFIO,\n" +
                        "    coAuthorUserName,\n" +
                        "    coAuthorConfirmed,\n" +
                        "    secondCoAuthorId,\n" +
                        "    secondCoAuthorFIO,\n" +
                        "    secondCoAuthorUserName,\n" +
                        "    secondCoAuthorConfirmed,\n" +
                        "    isPurchased,\n" +
                        "    userLikeId,\n" +
                        "    lastReadTime,\n" +
                        "    lastChapterId,\n" +
                        "    lastChapterProgress,\n" +
                        "    likeCount,\n" +
                        "    commentCount,\n" +
                        "    rewardCount,\n" +
                        "    addedToLibraryTime,\n" +
                        "    inLibraryState,\n" +
                        "    privacyDisplay,\n" +
                        "    state,\n" +
                        "    isDraft,\n" +
                        "    lastSyncTime,\n" +
                        "    adultOnly,\n" +
                        "    enableRedLine,\n" +
                        "    enableTTS\n" +
                        "FROM user_library"
            )
            // Reached only after the copy has returned, because execSQL throws on failure. The old
            // rows are therefore never dropped before they exist in new_user_library.
            execSQL(
                "DROP TABLE user_library"
            )
            // Gives the rebuilt table the original name so that queries against user_library keep
            // working. It must follow the drop, since SQLite refuses to rename a table onto a name
            // that is already taken.
            execSQL(
                "ALTER TABLE new_user_library RENAME TO user_library"
            )
        }
    }
}

/**
 * The getter returns the same private object on every read, so the property holds no state of its
 * own.
 */
val libraryMigration11To12: Migration
    get() = migration
