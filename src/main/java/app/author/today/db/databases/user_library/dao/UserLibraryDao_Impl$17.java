/*
 * Runs a Room query against the DAO's database and turns every result row into a WorkMetaInfoDb,
 * returning them as a list in cursor order. The query and the owning DAO sit in two fields. call()
 * first resolves all sixty column indexes by name, then walks the cursor, reading each column with
 * its matching type. Timestamps, enum codes and the marks JSON are routed through converters
 * fetched from the DAO. The cursor is closed on every exit path, while the query itself is
 * released only in finalize, so call() can run repeatedly against the same query.
 */
package app.author.today.db.databases.user_library.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb;
import app.author.today.db.databases.user_library.entity.enums.EntityStateDb;
import app.author.today.db.databases.user_library.entity.enums.PrivacyWorkDisplayDb;
import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb;
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb;
import app.author.today.db.databases.user_library.entity.enums.WorkStatusDb;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.datetime.Instant;

/**
 * Each call builds a new list from a fresh cursor, and nothing from earlier runs is kept, so every
 * result reflects the database at the moment call() runs.
 */
class UserLibraryDao_Impl$17 implements Callable<List<WorkMetaInfoDb>> {
    /**
     * Prepared query executed by call(); its bound arguments decide which rows come back. It must
     * be set before call() or finalize runs, since both dereference it without a null check.
     */
    RoomSQLiteQuery query;
    /**
     * Owning DAO, used only through static accessors that hand out its database and its date, enum
     * and int-list converters.
     */
    UserLibraryDao_Impl dao;

    // Releases the query once this callable is garbage collected.
    @Override
    protected void finalize() {
        // Releasing here rather than in call() keeps the query usable for any number of calls
        // until the callable is collected.
        this.query.release();
    }

    @Override
    public List<WorkMetaInfoDb> call() {
        // The false argument skips copying the cursor and the null passes no cancellation signal,
        // so the query cannot be cancelled from inside this callable.
        Cursor cursor = DBUtil.query(UserLibraryDao_Impl.getDb(this.dao), this.query, false, null);
        // Everything that reads the cursor is inside this try, so a thrown column lookup or
        // converter error still reaches the close below.
        try {
            // Indexes are resolved once, before the loop, so each row is read by position; if any
            // of these sixty names is absent from the result set, getColumnIndexOrThrow throws
            // before a single row is read, which makes the query's column list a hard
            // precondition.
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int workIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "workId");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int coverUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coverUrl");
            int lastModificationTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastModificationTime");
            int lastUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateTime");
            int finishTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "finishTime");
            int isFinishedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFinished");
            int textLengthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "textLength");
            int textLengthLastReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "textLengthLastRead");
            int priceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "price");
            int discountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "discount");
            int workFormIndex = CursorUtil.getColumnIndexOrThrow(cursor, "workForm");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int authorIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "authorId");
            int authorFioIndex = CursorUtil.getColumnIndexOrThrow(cursor, "authorFIO");
            int authorUserNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "authorUserName");
            int originalAuthorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "originalAuthor");
            int translatorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "translator");
            int coAuthorIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coAuthorId");
            int coAuthorFioIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coAuthorFIO");
            int coAuthorUserNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coAuthorUserName");
            int coAuthorConfirmedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coAuthorConfirmed");
            int secondCoAuthorIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "secondCoAuthorId");
            int secondCoAuthorFioIndex = CursorUtil.getColumnIndexOrThrow(cursor, "secondCoAuthorFIO");
            int secondCoAuthorUserNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "secondCoAuthorUserName");
            int secondCoAuthorConfirmedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "secondCoAuthorConfirmed");
            int isPurchasedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPurchased");
            int userLikeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userLikeId");
            int lastReadTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastReadTime");
            int lastChapterIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastChapterId");
            int lastChapterProgressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastChapterProgress");
            int likeCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "likeCount");
            int commentCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentCount");
            int collectionCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "collectionCount");
            int rewardCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rewardCount");
            int addedToLibraryTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "addedToLibraryTime");
            int inLibraryStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "inLibraryState");
            int privacyDisplayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "privacyDisplay");
            int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            int isDraftIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDraft");
            int seriesIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "seriesId");
            int seriesOrderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "seriesOrder");
            int seriesTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "seriesTitle");
            int seriesNextWorkIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "seriesNextWorkId");
            int genreIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genreId");
            int firstSubGenreIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstSubGenreId");
            int secondSubGenreIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "secondSubGenreId");
            int lastSyncTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastSyncTime");
            int adultOnlyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "adultOnly");
            int enableRedLineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enableRedLine");
            int enableTtsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enableTTS");
            int rewardsEnabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rewardsEnabled");
            int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
            int reciterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reciter");
            int afterwordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "afterword");
            int marksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "marks");
            int purchaseTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseTime");
            int likeTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "likeTime");
            int markTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "markTime");
            // Capacity comes from the row count, e.g. three rows give capacity three; an empty
            // result yields an empty list, never null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row one and
            // the loop stops once it passes the last row.
            while (cursor.moveToNext()) {
                // Columns read with no isNull guard are treated as never null; only guarded
                // columns can produce null fields.
                int userId = cursor.getInt(userIdIndex);
                int workId = cursor.getInt(workIdIndex);
                // Text columns are guarded, so a SQL NULL becomes a Java null rather than a
                // string.
                String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                String coverUrl = cursor.isNull(coverUrlIndex) ? null : cursor.getString(coverUrlIndex);
                // Timestamps are stored as epoch-millisecond longs and turned into Instant by the
                // DAO's date converter, fetched again for each value.
                Instant lastModificationTime = UserLibraryDao_Impl.getDateConverter(this.dao).fromEpochMillis(cursor.getLong(lastModificationTimeIndex));
                Instant lastUpdateTime = UserLibraryDao_Impl.getDateConverter(this.dao).fromEpochMillis(cursor.getLong(lastUpdateTimeIndex));
                Instant finishTime = UserLibraryDao_Impl.getDateConverter(this.dao).fromEpochMillis(cursor.getLong(finishTimeIndex));
                // Booleans are stored as integers and any nonzero value counts as true, e.g. 1 or
                // 2 give true and 0 gives false.
                boolean isFinished = cursor.getInt(isFinishedIndex) != 0;
                int textLength = cursor.getInt(textLengthIndex);
                int textLengthLastRead = cursor.getInt(textLengthLastReadIndex);
                // Price and discount are taken as raw doubles with no rounding or combining at
                // this point.
                double price = cursor.getDouble(priceIndex);
                double discount = cursor.getDouble(discountIndex);
                String workForm = cursor.isNull(workFormIndex) ? null : cursor.getString(workFormIndex);
                // The status column holds an integer code; the mapping from code to WorkStatusDb
                // constant lives entirely in the converter.
                WorkStatusDb workStatus = UserLibraryDao_Impl.getWorkStatusConverter(this.dao).fromValue(cursor.getInt(statusIndex));
                int authorId = cursor.getInt(authorIdIndex);
                String authorFio = cursor.isNull(authorFioIndex) ? null : cursor.getString(authorFioIndex);
                String authorUserName = cursor.isNull(authorUserNameIndex) ? null : cursor.getString(authorUserNameIndex);
                String originalAuthor = cursor.isNull(originalAuthorIndex) ? null : cursor.getString(originalAuthorIndex);
                String translator = cursor.isNull(translatorIndex) ? null : cursor.getString(translatorIndex);
                // Nullable integer columns are boxed only when present: NULL gives null, 42 gives
                // Integer 42.
                Integer coAuthorId = cursor.isNull(coAuthorIdIndex) ? null : Integer.valueOf(cursor.getInt(coAuthorIdIndex));
                String coAuthorFio = cursor.isNull(coAuthorFioIndex) ? null : cursor.getString(coAuthorFioIndex);
                String coAuthorUserName = cursor.isNull(coAuthorUserNameIndex) ? null : cursor.getString(coAuthorUserNameIndex);
                // Two-step tri-state read: NULL gives a null Boolean, 0 gives FALSE and 5 gives
                // TRUE, so an unknown confirmation stays distinct from a negative one.
                Integer coAuthorConfirmedValue = cursor.isNull(coAuthorConfirmedIndex) ? null : Integer.valueOf(cursor.getInt(coAuthorConfirmedIndex));
                Boolean coAuthorConfirmed = coAuthorConfirmedValue == null ? null : Boolean.valueOf(coAuthorConfirmedValue.intValue() != 0);
                Integer secondCoAuthorId = cursor.isNull(secondCoAuthorIdIndex) ? null : Integer.valueOf(cursor.getInt(secondCoAuthorIdIndex));
                String secondCoAuthorFio = cursor.isNull(secondCoAuthorFioIndex) ? null : cursor.getString(secondCoAuthorFioIndex);
                String secondCoAuthorUserName = cursor.isNull(secondCoAuthorUserNameIndex) ? null : cursor.getString(secondCoAuthorUserNameIndex);
                // Same tri-state conversion as the first co-author, kept separate so each
                // confirmation can be unknown on its own.
                Integer secondCoAuthorConfirmedValue = cursor.isNull(secondCoAuthorConfirmedIndex) ? null : Integer.valueOf(cursor.getInt(secondCoAuthorConfirmedIndex));
                Boolean secondCoAuthorConfirmed = secondCoAuthorConfirmedValue == null ? null : Boolean.valueOf(secondCoAuthorConfirmedValue.intValue() != 0);
                boolean isPurchased = cursor.getInt(isPurchasedIndex) != 0;
                // Unlike lastChapterId just below, userLikeId has no null path and is read as a
                // plain int.
                int userLikeId = cursor.getInt(userLikeIdIndex);
                Instant lastReadTime = UserLibraryDao_Impl.getDateConverter(this.dao).fromEpochMillis(cursor.getLong(lastReadTimeIndex));
                Integer lastChapterId = cursor.isNull(lastChapterIdIndex) ? null : Integer.valueOf(cursor.getInt(lastChapterIdIndex));
                // Progress is a raw double; this code neither checks nor clamps its range.
                double lastChapterProgress = cursor.getDouble(lastChapterProgressIndex);
                int likeCount = cursor.getInt(likeCountIndex);
                int commentCount = cursor.getInt(commentCountIndex);
                int collectionCount = cursor.getInt(collectionCountIndex);
                int rewardCount = cursor.getInt(rewardCountIndex);
                Instant addedToLibraryTime = UserLibraryDao_Impl.getDateConverter(this.dao).fromEpochMillis(cursor.getLong(addedToLibraryTimeIndex));
                // Three separate integer-coded columns, each decoded by its own converter: library
                // state, privacy display and entity state.
                WorkInLibraryStateDb workInLibraryState = UserLibraryDao_Impl.getWorkInLibraryStateConverter(this.dao).fromValue(cursor.getInt(inLibraryStateIndex));
                PrivacyWorkDisplayDb privacyWorkDisplay = UserLibraryDao_Impl.getPrivacyWorkDisplayConverter(this.dao).fromValue(cursor.getInt(privacyDisplayIndex));
                EntityStateDb entityState = UserLibraryDao_Impl.getEntityStateConverter(this.dao).fromValue(cursor.getInt(stateIndex));
                boolean isDraft = cursor.getInt(isDraftIndex) != 0;
                // Series and genre ids are all optional and stay null when the column is NULL.
                Integer seriesId = cursor.isNull(seriesIdIndex) ? null : Integer.valueOf(cursor.getInt(seriesIdIndex));
                Integer seriesOrder = cursor.isNull(seriesOrderIndex) ? null : Integer.valueOf(cursor.getInt(seriesOrderIndex));
                String seriesTitle = cursor.isNull(seriesTitleIndex) ? null : cursor.getString(seriesTitleIndex);
                Integer seriesNextWorkId = cursor.isNull(seriesNextWorkIdIndex) ? null : Integer.valueOf(cursor.getInt(seriesNextWorkIdIndex));
                Integer genreId = cursor.isNull(genreIdIndex) ? null : Integer.valueOf(cursor.getInt(genreIdIndex));
                Integer firstSubGenreId = cursor.isNull(firstSubGenreIdIndex) ? null : Integer.valueOf(cursor.getInt(firstSubGenreIdIndex));
                Integer secondSubGenreId = cursor.isNull(secondSubGenreIdIndex) ? null : Integer.valueOf(cursor.getInt(secondSubGenreIdIndex));
                Instant lastSyncTime = UserLibraryDao_Impl.getDateConverter(this.dao).fromEpochMillis(cursor.getLong(lastSyncTimeIndex));
                boolean adultOnly = cursor.getInt(adultOnlyIndex) != 0;
                boolean enableRedLine = cursor.getInt(enableRedLineIndex) != 0;
                boolean enableTts = cursor.getInt(enableTtsIndex) != 0;
                boolean rewardsEnabled = cursor.getInt(rewardsEnabledIndex) != 0;
                // Format is another integer code decoded by its own converter, independent of the
                // free-text workForm column.
                WorkFormatDb workFormat = UserLibraryDao_Impl.getWorkFormatConverter(this.dao).fromValue(cursor.getInt(formatIndex));
                String reciter = cursor.isNull(reciterIndex) ? null : cursor.getString(reciterIndex);
                String afterword = cursor.isNull(afterwordIndex) ? null : cursor.getString(afterwordIndex);
                // Marks arrive as a JSON string and are only parsed into a list inside the
                // constructor call below, through the DAO's int-list converter.
                String marks = cursor.isNull(marksIndex) ? null : cursor.getString(marksIndex);
                // The sixty arguments are positional and must match the constructor's parameter
                // order exactly. Neighbours of the same type, such as textLength and
                // textLengthLastRead, would swap without any compile error if reordered. The last
                // three timestamps are read inline here rather than into locals.
                arrayList.add(new WorkMetaInfoDb(userId, workId, title, coverUrl, lastModificationTime, lastUpdateTime, finishTime, isFinished, textLength, textLengthLastRead, price, discount, workForm, workStatus, authorId, authorFio, authorUserName, originalAuthor, translator, coAuthorId, coAuthorFio, coAuthorUserName, coAuthorConfirmed, secondCoAuthorId, secondCoAuthorFio, secondCoAuthorUserName, secondCoAuthorConfirmed, isPurchased, userLikeId, lastReadTime, lastChapterId, lastChapterProgress, likeCount, commentCount, collectionCount, rewardCount, addedToLibraryTime, workInLibraryState, privacyWorkDisplay, entityState, isDraft, seriesId, seriesOrder, seriesTitle, seriesNextWorkId, genreId, firstSubGenreId, secondSubGenreId, lastSyncTime, adultOnly, enableRedLine, enableTts, rewardsEnabled, workFormat, reciter, afterword, UserLibraryDao_Impl.getIntListConverter(this.dao).fromJson(marks), UserLibraryDao_Impl.getDateConverter(this.dao).fromEpochMillis(cursor.getLong(purchaseTimeIndex)), UserLibraryDao_Impl.getDateConverter(this.dao).fromEpochMillis(cursor.getLong(likeTimeIndex)), UserLibraryDao_Impl.getDateConverter(this.dao).fromEpochMillis(cursor.getLong(markTimeIndex))));
            }
            // One element per row in cursor order; rows are neither filtered nor deduplicated
            // here.
            return arrayList;
        } finally {
            // Closing happens whether the loop finishes or throws; the query is left unreleased so
            // a later call can reuse it.
            cursor.close();
        }
    }
}
