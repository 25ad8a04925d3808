/*
 * Stores and reads per-user reading progress in two tables, reader_stats and chapter_info, turning
 * library states and Instant values into numbers and back through the two converter fields. Writes
 * go through two insertion adapters and four shared delete statements built once in the
 * constructor; each read instead acquires a pooled RoomSQLiteQuery, binds it, runs it and releases
 * it after closing the cursor. Every suspend method hands a Callable or lambda to CoroutinesRoom
 * or RoomDatabaseKt and returns its result through the Continuation. Methods that combine several
 * steps run the parent's implementation inside withTransaction so those steps commit or roll back
 * together.
 */
package app.author.today.db.databases.reader_stats.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.author.today.db.convertors.DateConverter;
import app.author.today.db.databases.reader_stats.entity.ReaderStatsDb;
import app.author.today.db.databases.reader_stats.entity.ReaderStatsWithChaptersDb;
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateConverter;
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb;
import app.author.today.db.shared_db_entities.ChapterInfoDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.datetime.Instant;

public final class ReaderStatsDao_Impl extends ReaderStatsDao {
    /**
     * Database that every statement, query and transaction in this class runs against.
     */
    private final RoomDatabase __db;

    /**
     * Binds a ReaderStatsDb into a ten-column INSERT OR REPLACE; reused by every insertReaderStats
     * call.
     */
    private final EntityInsertionAdapter<ReaderStatsDb> __insertionAdapterOfReaderStatsDb;

    /**
     * Deletes the reader_stats rows of one work for one user; used by deleteReaderStats.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteReaderStatsByWork;

    /**
     * Binds a ChapterInfoDb into an eleven-column INSERT OR REPLACE; used by insertChapters for
     * whole lists.
     */
    private final EntityInsertionAdapter<ChapterInfoDb> __insertionAdapterOfChapterInfoDb;

    /**
     * Deletes chapter_info rows of one work for one user; used by updateReaderStats.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteChapterInfoByWork;

    private final SharedSQLiteStatement __preparedStmtOfDeleteChapterInfoByUser;

    private final SharedSQLiteStatement __preparedStmtOfDeleteReaderStatsByUser;

    /**
     * One converter instance per dao, used both when binding and when reading rows, so a state
     * written here decodes through the same mapping.
     */
    private final WorkInLibraryStateConverter workInLibraryStateConverter = new WorkInLibraryStateConverter();

    /**
     * Turns each Instant into the long stored in a time column and back; shared by both tables and
     * by the separate ReaderStatsDao_Impl$20 callable.
     */
    private final DateConverter dateConverter = new DateConverter();

    /**
     * Only SQL text and bind logic are set up here; the read queries are built anew on every call
     * because their arguments, and for batches their length, vary.
     */
    public ReaderStatsDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfReaderStatsDb = new EntityInsertionAdapter<ReaderStatsDb>(database) {
            @Override
            protected void bind(SupportSQLiteStatement statement, ReaderStatsDb input) {
                // Bind positions 1 to 10 must follow the column order in createQuery; adding or
                // moving a column means changing both together.
                statement.bindLong(1, input.getUserId());
                statement.bindLong(2, input.getWorkId());
                // The enum and both timestamps are bound as longs through the converters, so what
                // ends up in the table is whatever those converters return.
                statement.bindLong(3, ReaderStatsDao_Impl.this.workInLibraryStateConverter.toValue(input.getWorkInLibraryState()));
                statement.bindLong(4, ReaderStatsDao_Impl.this.dateConverter.toEpochMillis(input.getWorkLastUpdateTime()));
                statement.bindLong(5, ReaderStatsDao_Impl.this.dateConverter.toEpochMillis(input.getLastReadTime()));
                statement.bindLong(6, input.getChapterId());
                // Each nullable field binds SQL NULL explicitly, because bindLong and bindString
                // need a real value.
                if (input.getUserLibraryId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, input.getUserLibraryId().intValue());
                }
                if (input.getVoteId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, input.getVoteId().intValue());
                }
                if (input.getChapterTitle() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, input.getChapterTitle());
                }
                // Progress is bound as a double, matching the getDouble used when rows are read
                // back.
                statement.bindDouble(10, input.getChapterProgress());
            }

            @Override
            protected String createQuery() {
                // OR REPLACE means a row that conflicts on a key or unique constraint is removed
                // and the new one written, so inserting stats for the same key again overwrites
                // them instead of failing.
                return "INSERT OR REPLACE INTO `reader_stats` (`userId`,`workId`,`workInLibraryState`,`workLastUpdateTime`,`lastReadTime`,`chapterId`,`userLibraryId`,`voteId`,`chapterTitle`,`chapterProgress`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__preparedStmtOfDeleteReaderStatsByWork = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholder 1 filters workId and 2 filters userId; deleteReaderStats binds them
                // in that order.
                return "DELETE FROM reader_stats WHERE workId =? AND userId = ?";
            }
        };
        this.__insertionAdapterOfChapterInfoDb = new EntityInsertionAdapter<ChapterInfoDb>(database) {
            @Override
            protected void bind(SupportSQLiteStatement statement, ChapterInfoDb input) {
                // Same positional contract as the reader_stats adapter, here eleven positions
                // matching the chapter_info column list.
                statement.bindLong(1, input.getUserId());
                statement.bindLong(2, input.getChapterId());
                statement.bindLong(3, input.getWorkId());
                if (input.getTitle() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, input.getTitle());
                }
                // Booleans are stored as 1 or 0; every reader here turns them back with a nonzero
                // test.
                statement.bindLong(5, input.isDraft() ? 1L : 0L);
                statement.bindLong(6, input.getSortOrder());
                // Both chapter timestamps go through the shared date converter, as the
                // reader_stats times do.
                statement.bindLong(7, ReaderStatsDao_Impl.this.dateConverter.toEpochMillis(input.getPublishTime()));
                statement.bindLong(8, ReaderStatsDao_Impl.this.dateConverter.toEpochMillis(input.getLastModificationTime()));
                statement.bindLong(9, input.getLength());
                statement.bindLong(10, input.isAvailable() ? 1L : 0L);
                statement.bindLong(11, input.isAudio() ? 1L : 0L);
            }

            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `chapter_info` (`userId`,`chapterId`,`workId`,`title`,`isDraft`,`sortOrder`,`publishTime`,`lastModificationTime`,`length`,`isAvailable`,`isAudio`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__preparedStmtOfDeleteChapterInfoByWork = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholder 1 is workId and 2 is userId, bound in that order by
                // updateReaderStats.
                return "DELETE FROM chapter_info WHERE workId = ? AND userId = ?";
            }
        };
        this.__preparedStmtOfDeleteChapterInfoByUser = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every chapter_info row of one user across all works; used by
                // deleteChaptersByUserId.
                return "DELETE FROM chapter_info WHERE userId = ?";
            }
        };
        this.__preparedStmtOfDeleteReaderStatsByUser = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every reader_stats row of one user; used by deleteByUserId.
                return "DELETE FROM reader_stats WHERE userId = ?";
            }
        };
    }

    // Accessors for callables declared outside this class.
    static RoomDatabase getDatabase(ReaderStatsDao_Impl impl) {
        return impl.__db;
    }

    static WorkInLibraryStateConverter getWorkInLibraryStateConverter(ReaderStatsDao_Impl impl) {
        // Returns the dao's own instance, so rows decoded in the separate callable match rows
        // decoded here.
        return impl.workInLibraryStateConverter;
    }

    static DateConverter getDateConverter(ReaderStatsDao_Impl impl) {
        return impl.dateConverter;
    }

    public static List<Class<?>> getRequiredConverters() {
        // Empty because both converters this dao uses are created as its own fields rather than
        // supplied from outside.
        return Collections.emptyList();
    }

    @Override
    public Object clear(int userId, Continuation $completion) {
        // Runs the parent's clear inside one transaction, so all its steps apply or none do; the
        // lambda forwards the inner continuation to the parent.
        return RoomDatabaseKt.withTransaction(this.__db, continuation -> ReaderStatsDao_Impl.super.clear(userId, continuation), $completion);
    }

    @Override
    public Object deleteByUserId(int userId, Continuation $completion) {
        // The true flag marks this as a write that runs in a transaction context.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement must be released in the outer finally, even when the delete
                // throws, so later calls can reuse it.
                SupportSQLiteStatement _stmt = ReaderStatsDao_Impl.this.__preparedStmtOfDeleteReaderStatsByUser.acquire();
                _stmt.bindLong(1, userId);
                try {
                    // setTransactionSuccessful is reached only after the delete returns, so an
                    // exception leaves endTransaction to roll the delete back.
                    ReaderStatsDao_Impl.this.__db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        ReaderStatsDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        ReaderStatsDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    ReaderStatsDao_Impl.this.__preparedStmtOfDeleteReaderStatsByUser.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteChaptersByUserId(int userId, Continuation $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Same acquire, bind, transaction and release order as deleteByUserId, applied to
                // the user's chapter_info rows.
                SupportSQLiteStatement _stmt = ReaderStatsDao_Impl.this.__preparedStmtOfDeleteChapterInfoByUser.acquire();
                _stmt.bindLong(1, userId);
                try {
                    ReaderStatsDao_Impl.this.__db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        ReaderStatsDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        ReaderStatsDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    ReaderStatsDao_Impl.this.__preparedStmtOfDeleteChapterInfoByUser.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object getWorkStats(int userId, int chapterId, Continuation $completion) {
        // Pooled query sized for two arguments; placeholder 1 is the workId filter and placeholder
        // 2 the userId filter.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM chapter_info WHERE workId = ? AND userId = ? ORDER BY sortOrder", 2);
        _statement.bindLong(1, userId);
        _statement.bindLong(2, chapterId);
        // The signal lets the running query be cancelled when the caller's coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means a plain read, not wrapped in a transaction.
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<ChapterInfoDb>>() {
            @Override
            public List<ChapterInfoDb> call() throws Exception {
                Cursor _cursor = DBUtil.query(ReaderStatsDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
                    int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraft");
                    int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
                    int _cursorIndexOfPublishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publishTime");
                    int _cursorIndexOfLastModificationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModificationTime");
                    int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
                    int _cursorIndexOfIsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isAvailable");
                    int _cursorIndexOfIsAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "isAudio");
                    // getCount pre-sizes the list; no matching rows gives an empty list, never
                    // null.
                    List<ChapterInfoDb> _result = new ArrayList<>(_cursor.getCount());
                    // Rows arrive in ascending sortOrder, as the SQL orders them.
                    while (_cursor.moveToNext()) {
                        int userId = _cursor.getInt(_cursorIndexOfUserId);
                        int chapterId = _cursor.getInt(_cursorIndexOfChapterId);
                        int workId = _cursor.getInt(_cursorIndexOfWorkId);
                        String title = null;
                        if (!_cursor.isNull(_cursorIndexOfTitle)) {
                            title = _cursor.getString(_cursorIndexOfTitle);
                        }
                        // isAudio starts false and becomes true only for a nonzero stored value,
                        // the same rule used for isDraft and isAvailable.
                        boolean isAudio = false;
                        boolean isDraft = _cursor.getInt(_cursorIndexOfIsDraft) != 0;
                        int sortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
                        long publishTime_tmp = _cursor.getLong(_cursorIndexOfPublishTime);
                        // Stored epoch values become Instant through the shared converter,
                        // mirroring the bind in the chapter adapter.
                        Instant publishTime = ReaderStatsDao_Impl.this.dateConverter.fromEpochMillis(publishTime_tmp);
                        long lastModificationTime_tmp = _cursor.getLong(_cursorIndexOfLastModificationTime);
                        Instant lastModificationTime = ReaderStatsDao_Impl.this.dateConverter.fromEpochMillis(lastModificationTime_tmp);
                        int length = _cursor.getInt(_cursorIndexOfLength);
                        boolean isAvailable = _cursor.getInt(_cursorIndexOfIsAvailable) != 0;
                        if (_cursor.getInt(_cursorIndexOfIsAudio) != 0) {
                            isAudio = true;
                        }
                        _result.add(new ChapterInfoDb(userId, chapterId, workId, title, isDraft, sortOrder, publishTime, lastModificationTime, length, isAvailable, isAudio));
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the query goes back to the pool, on success and
                    // on failure alike.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getChapters(List workIds, int userId, Continuation $completion) {
        // Runs the parent's getChapters inside one transaction so its several reads see a single
        // consistent state.
        return RoomDatabaseKt.withTransaction(this.__db, continuation -> ReaderStatsDao_Impl.super.getChapters(workIds, userId, continuation), $completion);
    }

    @Override
    public Object getWorkChapterStats(int userId, int chapterId, Continuation $completion) {
        // Returns the chapterId with the highest sortOrder among matching rows; for sortOrder
        // values 1, 2 and 3 it is the chapter at 3.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT chapterId FROM chapter_info WHERE workId = ? AND userId = ? ORDER BY sortOrder DESC LIMIT 1", 2);
        _statement.bindLong(1, userId);
        _statement.bindLong(2, chapterId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Cursor _cursor = DBUtil.query(ReaderStatsDao_Impl.this.__db, _statement, false, null);
                try {
                    Integer _result = null;
                    // No matching row, or a NULL chapterId, leaves the result null.
                    if (_cursor.moveToFirst()) {
                        if (!_cursor.isNull(0)) {
                            _result = Integer.valueOf(_cursor.getInt(0));
                        }
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getNotAvailableChapters(List workIds, int userId, Continuation $completion) {
        // Same transaction wrapper as getChapters, around the parent's getNotAvailableChapters.
        return RoomDatabaseKt.withTransaction(this.__db, continuation -> ReaderStatsDao_Impl.super.getNotAvailableChapters(workIds, userId, continuation), $completion);
    }

    @Override
    protected Object getNotAvailableChaptersBatch(List workIds, int userId, Continuation $completion) {
        // SQL is built at run time because the IN list grows with workIds; for [5, 9] it becomes
        // SELECT * FROM chapter_info WHERE workId IN (?,?) AND userId = ? AND NOT isAvailable,
        // with 5 at 1, 9 at 2 and userId at 3.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM chapter_info WHERE workId IN (");
        int _inputSize = workIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND userId = ");
        _stringBuilder.append("?");
        // NOT isAvailable keeps only rows whose stored flag is 0.
        _stringBuilder.append(" AND NOT isAvailable");
        // _inputSize + 1 counts one placeholder per id plus the trailing userId.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + 1);
        int _argIndex = 1;
        for (Integer _item : (List<Integer>) workIds) {
            // A null id is bound as NULL, and workId IN (NULL) never matches in SQL, so that entry
            // selects nothing.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item.intValue());
            }
            _argIndex++;
        }
        // After the loop _argIndex equals _inputSize + 1, the userId placeholder.
        _statement.bindLong(_argIndex, userId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<ChapterInfoDb>>() {
            @Override
            public List<ChapterInfoDb> call() throws Exception {
                Cursor _cursor = DBUtil.query(ReaderStatsDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
                    int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraft");
                    int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
                    int _cursorIndexOfPublishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publishTime");
                    int _cursorIndexOfLastModificationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModificationTime");
                    int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
                    int _cursorIndexOfIsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isAvailable");
                    int _cursorIndexOfIsAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "isAudio");
                    // No ORDER BY here, so rows come in whatever order SQLite returns them.
                    List<ChapterInfoDb> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        int userId = _cursor.getInt(_cursorIndexOfUserId);
                        int chapterId = _cursor.getInt(_cursorIndexOfChapterId);
                        int workId = _cursor.getInt(_cursorIndexOfWorkId);
                        String title = null;
                        if (!_cursor.isNull(_cursorIndexOfTitle)) {
                            title = _cursor.getString(_cursorIndexOfTitle);
                        }
                        boolean isAudio = false;
                        boolean isDraft = _cursor.getInt(_cursorIndexOfIsDraft) != 0;
                        int sortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
                        long publishTime_tmp = _cursor.getLong(_cursorIndexOfPublishTime);
                        Instant publishTime = ReaderStatsDao_Impl.this.dateConverter.fromEpochMillis(publishTime_tmp);
                        long lastModificationTime_tmp = _cursor.getLong(_cursorIndexOfLastModificationTime);
                        Instant lastModificationTime = ReaderStatsDao_Impl.this.dateConverter.fromEpochMillis(lastModificationTime_tmp);
                        int length = _cursor.getInt(_cursorIndexOfLength);
                        boolean isAvailable = _cursor.getInt(_cursorIndexOfIsAvailable) != 0;
                        if (_cursor.getInt(_cursorIndexOfIsAudio) != 0) {
                            isAudio = true;
                        }
                        _result.add(new ChapterInfoDb(userId, chapterId, workId, title, isDraft, sortOrder, publishTime, lastModificationTime, length, isAvailable, isAudio));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getReaderStats(int userId, int workId, Continuation $completion) {
        // LIMIT 1 caps the result at one row; placeholder 1 filters workId and 2 filters userId.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM reader_stats WHERE workId = ? AND userId = ? LIMIT 1", 2);
        _statement.bindLong(1, userId);
        _statement.bindLong(2, workId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<ReaderStatsDb>() {
            @Override
            public ReaderStatsDb call() throws Exception {
                // Stays null when no row matches, and that null is what the caller receives.
                ReaderStatsDb _result = null;
                Cursor _cursor = DBUtil.query(ReaderStatsDao_Impl.this.__db, _statement, false, null);
                try {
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
                    if (_cursor.moveToFirst()) {
                        int userId = _cursor.getInt(_cursorIndexOfUserId);
                        int workId = _cursor.getInt(_cursorIndexOfWorkId);
                        // State and both times are decoded with the converter instances used when
                        // inserting.
                        WorkInLibraryStateDb workInLibraryState = ReaderStatsDao_Impl.this.workInLibraryStateConverter.fromValue(_cursor.getInt(_cursorIndexOfWorkInLibraryState));
                        Instant workLastUpdateTime = ReaderStatsDao_Impl.this.dateConverter.fromEpochMillis(_cursor.getLong(_cursorIndexOfWorkLastUpdateTime));
                        Instant lastReadTime = ReaderStatsDao_Impl.this.dateConverter.fromEpochMillis(_cursor.getLong(_cursorIndexOfLastReadTime));
                        int chapterId = _cursor.getInt(_cursorIndexOfChapterId);
                        // voteId, userLibraryId and chapterTitle are nullable columns and keep
                        // null when stored as NULL.
                        Integer userLibraryId = _cursor.isNull(_cursorIndexOfUserLibraryId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfUserLibraryId));
                        Integer voteId = _cursor.isNull(_cursorIndexOfVoteId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfVoteId));
                        String chapterTitle = _cursor.isNull(_cursorIndexOfChapterTitle) ? null : _cursor.getString(_cursorIndexOfChapterTitle);
                        double chapterProgress = _cursor.getDouble(_cursorIndexOfChapterProgress);
                        _result = new ReaderStatsDb(userId, workId, workInLibraryState, workLastUpdateTime, lastReadTime, chapterId, userLibraryId, voteId, chapterTitle, chapterProgress);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    protected Object getChaptersBatch(List workIds, int userId, Continuation $completion) {
        // Same runtime build and binding as getNotAvailableChaptersBatch, but without the
        // availability filter and with rows ordered by sortOrder.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM chapter_info WHERE workId IN (");
        int _inputSize = workIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND userId = ");
        _stringBuilder.append("?");
        // Ordering covers the whole result, so chapters of different works are interleaved by
        // sortOrder rather than grouped by work.
        _stringBuilder.append(" ORDER BY sortOrder");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + 1);
        int _argIndex = 1;
        for (Integer _item : (List<Integer>) workIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item.intValue());
            }
            _argIndex++;
        }
        _statement.bindLong(_argIndex, userId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<ChapterInfoDb>>() {
            @Override
            public List<ChapterInfoDb> call() throws Exception {
                Cursor _cursor = DBUtil.query(ReaderStatsDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
                    int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraft");
                    int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
                    int _cursorIndexOfPublishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publishTime");
                    int _cursorIndexOfLastModificationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModificationTime");
                    int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
                    int _cursorIndexOfIsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isAvailable");
                    int _cursorIndexOfIsAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "isAudio");
                    List<ChapterInfoDb> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        int userId = _cursor.getInt(_cursorIndexOfUserId);
                        int chapterId = _cursor.getInt(_cursorIndexOfChapterId);
                        int workId = _cursor.getInt(_cursorIndexOfWorkId);
                        String title = null;
                        if (!_cursor.isNull(_cursorIndexOfTitle)) {
                            title = _cursor.getString(_cursorIndexOfTitle);
                        }
                        boolean isAudio = false;
                        boolean isDraft = _cursor.getInt(_cursorIndexOfIsDraft) != 0;
                        int sortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
                        long publishTime_tmp = _cursor.getLong(_cursorIndexOfPublishTime);
                        Instant publishTime = ReaderStatsDao_Impl.this.dateConverter.fromEpochMillis(publishTime_tmp);
                        long lastModificationTime_tmp = _cursor.getLong(_cursorIndexOfLastModificationTime);
                        Instant lastModificationTime = ReaderStatsDao_Impl.this.dateConverter.fromEpochMillis(lastModificationTime_tmp);
                        int length = _cursor.getInt(_cursorIndexOfLength);
                        boolean isAvailable = _cursor.getInt(_cursorIndexOfIsAvailable) != 0;
                        if (_cursor.getInt(_cursorIndexOfIsAudio) != 0) {
                            isAudio = true;
                        }
                        _result.add(new ChapterInfoDb(userId, chapterId, workId, title, isDraft, sortOrder, publishTime, lastModificationTime, length, isAvailable, isAudio));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    protected Object getReaderStatsWithChaptersBatch(List workIds, int userId, Continuation $completion) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Reads reader_stats rows for several works at once; the placeholder layout is the same,
        // with userId bound last.
        _stringBuilder.append("SELECT * FROM reader_stats WHERE workId IN (");
        int _inputSize = workIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND userId = ");
        _stringBuilder.append("?");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + 1);
        int _argIndex = 1;
        for (Integer _item : (List<Integer>) workIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item.intValue());
            }
            _argIndex++;
        }
        _statement.bindLong(_argIndex, userId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<ReaderStatsDb>>() {
            @Override
            public List<ReaderStatsDb> call() throws Exception {
                Cursor _cursor = DBUtil.query(ReaderStatsDao_Impl.this.__db, _statement, false, null);
                try {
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
                    // Each matching row becomes one ReaderStatsDb; no chapter rows are read by
                    // this query.
                    List<ReaderStatsDb> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        int userId = _cursor.getInt(_cursorIndexOfUserId);
                        int workId = _cursor.getInt(_cursorIndexOfWorkId);
                        WorkInLibraryStateDb workInLibraryState = ReaderStatsDao_Impl.this.workInLibraryStateConverter.fromValue(_cursor.getInt(_cursorIndexOfWorkInLibraryState));
                        Instant workLastUpdateTime = ReaderStatsDao_Impl.this.dateConverter.fromEpochMillis(_cursor.getLong(_cursorIndexOfWorkLastUpdateTime));
                        Instant lastReadTime = ReaderStatsDao_Impl.this.dateConverter.fromEpochMillis(_cursor.getLong(_cursorIndexOfLastReadTime));
                        int chapterId = _cursor.getInt(_cursorIndexOfChapterId);
                        // voteId starts null and is set only when its column holds a value.
                        Integer voteId = null;
                        Integer userLibraryId = _cursor.isNull(_cursorIndexOfUserLibraryId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfUserLibraryId));
                        if (!_cursor.isNull(_cursorIndexOfVoteId)) {
                            voteId = Integer.valueOf(_cursor.getInt(_cursorIndexOfVoteId));
                        }
                        // chapterTitle and chapterProgress are read inline, with the same null
                        // check the single-row reader uses.
                        _result.add(new ReaderStatsDb(userId, workId, workInLibraryState, workLastUpdateTime, lastReadTime, chapterId, userLibraryId, voteId, _cursor.isNull(_cursorIndexOfChapterTitle) ? null : _cursor.getString(_cursorIndexOfChapterTitle), _cursor.getDouble(_cursorIndexOfChapterProgress)));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    protected Object getReaderStatsBatch(List workIds, int userId, Continuation $completion) {
        // Same SQL and mapping as getReaderStatsWithChaptersBatch; both are overrides the parent
        // can call with a list of ids.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM reader_stats WHERE workId IN (");
        int _inputSize = workIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND userId = ");
        _stringBuilder.append("?");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + 1);
        int _argIndex = 1;
        for (Integer _item : (List<Integer>) workIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item.intValue());
            }
            _argIndex++;
        }
        _statement.bindLong(_argIndex, userId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<ReaderStatsDb>>() {
            @Override
            public List<ReaderStatsDb> call() throws Exception {
                Cursor _cursor = DBUtil.query(ReaderStatsDao_Impl.this.__db, _statement, false, null);
                try {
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
                    List<ReaderStatsDb> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        int userId = _cursor.getInt(_cursorIndexOfUserId);
                        int workId = _cursor.getInt(_cursorIndexOfWorkId);
                        WorkInLibraryStateDb workInLibraryState = ReaderStatsDao_Impl.this.workInLibraryStateConverter.fromValue(_cursor.getInt(_cursorIndexOfWorkInLibraryState));
                        Instant workLastUpdateTime = ReaderStatsDao_Impl.this.dateConverter.fromEpochMillis(_cursor.getLong(_cursorIndexOfWorkLastUpdateTime));
                        Instant lastReadTime = ReaderStatsDao_Impl.this.dateConverter.fromEpochMillis(_cursor.getLong(_cursorIndexOfLastReadTime));
                        int chapterId = _cursor.getInt(_cursorIndexOfChapterId);
                        Integer voteId = null;
                        Integer userLibraryId = _cursor.isNull(_cursorIndexOfUserLibraryId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfUserLibraryId));
                        if (!_cursor.isNull(_cursorIndexOfVoteId)) {
                            voteId = Integer.valueOf(_cursor.getInt(_cursorIndexOfVoteId));
                        }
                        _result.add(new ReaderStatsDb(userId, workId, workInLibraryState, workLastUpdateTime, lastReadTime, chapterId, userLibraryId, voteId, _cursor.isNull(_cursorIndexOfChapterTitle) ? null : _cursor.getString(_cursorIndexOfChapterTitle), _cursor.getDouble(_cursorIndexOfChapterProgress)));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getReaderStatsWithChapters(int userId, int workId, Continuation $completion) {
        // Runs the parent's single-work lookup inside one transaction so the rows it reads come
        // from one consistent state.
        return RoomDatabaseKt.withTransaction(this.__db, continuation -> ReaderStatsDao_Impl.super.getReaderStatsWithChapters(userId, workId, continuation), $completion);
    }

    @Override
    public Object getReaderStatsWithChaptersByWorkIds(List workIds, int userId, Continuation $completion) {
        // Same transaction wrapper for the parent's multi-work lookup.
        return RoomDatabaseKt.withTransaction(this.__db, continuation -> ReaderStatsDao_Impl.super.getReaderStatsWithChaptersByWorkIds(workIds, userId, continuation), $completion);
    }

    @Override
    public Object insertReaderStats(final ReaderStatsDb readerStatsDb, Continuation $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The insert runs in its own transaction; without setTransactionSuccessful,
                // endTransaction rolls it back.
                ReaderStatsDao_Impl.this.__db.beginTransaction();
                try {
                    // The adapter's OR REPLACE means an existing row with the same key is
                    // overwritten.
                    ReaderStatsDao_Impl.this.__insertionAdapterOfReaderStatsDb.insert(readerStatsDb);
                    ReaderStatsDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ReaderStatsDao_Impl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object insert(ReaderStatsWithChaptersDb readerStatsWithChaptersDb, Continuation $completion) {
        // Every write the parent's insert makes happens in one transaction, so a failure part way
        // leaves none of them applied.
        return RoomDatabaseKt.withTransaction(this.__db, continuation -> ReaderStatsDao_Impl.super.insert(readerStatsWithChaptersDb, continuation), $completion);
    }

    @Override
    protected Object insertChapters(final List list, Continuation $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                ReaderStatsDao_Impl.this.__db.beginTransaction();
                try {
                    // The whole list goes in one transaction; one failing row rolls back every row
                    // of this call, and an empty list writes nothing.
                    ReaderStatsDao_Impl.this.__insertionAdapterOfChapterInfoDb.insert(list);
                    ReaderStatsDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ReaderStatsDao_Impl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object updateReaderStats(final int workId, final int userId, Continuation $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Deletes the chapter_info rows of this work and user; reader_stats is not
                // touched.
                SupportSQLiteStatement _stmt = ReaderStatsDao_Impl.this.__preparedStmtOfDeleteChapterInfoByWork.acquire();
                _stmt.bindLong(1, workId);
                _stmt.bindLong(2, userId);
                try {
                    ReaderStatsDao_Impl.this.__db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        ReaderStatsDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        ReaderStatsDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    // Released in the outer finally so the statement can be reused after success
                    // or failure.
                    ReaderStatsDao_Impl.this.__preparedStmtOfDeleteChapterInfoByWork.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteReaderStats(final int workId, final int userId, Continuation $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Deletes the reader_stats rows of this work and user; chapter_info rows stay in
                // place.
                SupportSQLiteStatement _stmt = ReaderStatsDao_Impl.this.__preparedStmtOfDeleteReaderStatsByWork.acquire();
                _stmt.bindLong(1, workId);
                _stmt.bindLong(2, userId);
                try {
                    ReaderStatsDao_Impl.this.__db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        ReaderStatsDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        ReaderStatsDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    // Same release rule as the other delete methods: it always runs, whatever the
                    // delete does.
                    ReaderStatsDao_Impl.this.__preparedStmtOfDeleteReaderStatsByWork.release(_stmt);
                }
            }
        }, $completion);
    }
}
