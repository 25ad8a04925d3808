/*
 * Reads at most one reader_stats row through the query held in the query field and maps it to a
 * ReaderStatsDb, decoding values with the converters owned by the dao field. Both fields must be
 * set before call runs. The cursor is closed at the end of every call, while the query itself is
 * released only in finalize.
 */
package app.author.today.db.databases.reader_stats.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.author.today.db.databases.reader_stats.entity.ReaderStatsDb;
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb;

import java.util.concurrent.Callable;

import kotlinx.datetime.Instant;

class ReaderStatsDao_Impl$20 implements Callable<ReaderStatsDb> {
    /**
     * Query already bound by its creator; call reads it but never releases it, so it stays usable
     * until finalize.
     */
    RoomSQLiteQuery query;
    /**
     * Owning dao, used only for its database and converters through the static accessors.
     */
    ReaderStatsDao_Impl dao;

    @Override
    public ReaderStatsDb call() throws Exception {
        ReaderStatsDb _result = null;
        // The database and converters are reached through static accessors because the dao's
        // fields are private; no cancellation signal is passed, so this read cannot be cancelled
        // from here.
        Cursor _cursor = DBUtil.query(ReaderStatsDao_Impl.getDatabase(dao), query, false, null);
        try {
            // Column indexes are looked up by name, and a missing column throws before any row is
            // read.
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
            int _cursorIndexOfWorkInLibraryState = CursorUtil.getColumnIndexOrThrow(_cursor, "workInLibraryState");
            int _cursorIndexOfWorkLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "workLastUpdateTime");
            int _cursorIndexOfLastReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadTime");
            int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
            int _cursorIndexOfUserLibraryId = CursorUtil.getColumnIndexOrThrow(_cursor, "userLibraryId");
            int _cursorIndexOfVoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "voteId");
            int _cursorIndexOfChapterTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterTitle");
            int _cursorIndexOfChapterProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterProgress");
            // Only the first row is mapped; with no rows _result stays null and call returns null.
            if (_cursor.moveToFirst()) {
                int userId = _cursor.getInt(_cursorIndexOfUserId);
                int workId = _cursor.getInt(_cursorIndexOfWorkId);
                // The stored int and the two stored longs go back through the same converter
                // instances the dao uses when writing, so values read back the way they were
                // bound.
                WorkInLibraryStateDb workInLibraryState = ReaderStatsDao_Impl.getWorkInLibraryStateConverter(dao).fromValue(_cursor.getInt(_cursorIndexOfWorkInLibraryState));
                Instant workLastUpdateTime = ReaderStatsDao_Impl.getDateConverter(dao).fromEpochMillis(_cursor.getLong(_cursorIndexOfWorkLastUpdateTime));
                Instant lastReadTime = ReaderStatsDao_Impl.getDateConverter(dao).fromEpochMillis(_cursor.getLong(_cursorIndexOfLastReadTime));
                int chapterId = _cursor.getInt(_cursorIndexOfChapterId);
                // isNull is checked first so a NULL id stays null instead of being read as a
                // number.
                Integer userLibraryId = _cursor.isNull(_cursorIndexOfUserLibraryId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfUserLibraryId));
                Integer voteId = _cursor.isNull(_cursorIndexOfVoteId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfVoteId));
                String chapterTitle = _cursor.isNull(_cursorIndexOfChapterTitle) ? null : _cursor.getString(_cursorIndexOfChapterTitle);
                double chapterProgress = _cursor.getDouble(_cursorIndexOfChapterProgress);
                _result = new ReaderStatsDb(userId, workId, workInLibraryState, workLastUpdateTime, lastReadTime, chapterId, userLibraryId, voteId, chapterTitle, chapterProgress);
            }
            return _result;
        } finally {
            // Only the cursor is closed here; the query outlives call.
            _cursor.close();
        }
    }

    // The query is released only when this callable is collected.
    @Override
    protected void finalize() {
        query.release();
    }
}
