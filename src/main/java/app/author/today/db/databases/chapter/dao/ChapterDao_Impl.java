/*
 * Implements the chapter DAO on a Room database over two tables: chapter_info, which holds chapter
 * metadata rows, and chapter, which holds a chapter's text as rows ordered by chunkOrder.
 * Single-statement writes run inside an explicit database transaction through
 * CoroutinesRoom.execute. Several public methods instead wrap the matching ChapterDao base-class
 * method in RoomDatabaseKt.withTransaction, so whatever that method does commits or rolls back as
 * one unit. One-shot reads bind their arguments into a pooled RoomSQLiteQuery, run with a
 * cancellation signal, map cursor rows into entities and release the query in a finally block.
 * Instants are stored as longs through one shared DateConverter and booleans as 0 or 1, while
 * observeChapterInfos returns a Flow that queries again after the chapter table changes.
 */
package app.author.today.db.databases.chapter.dao;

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
import app.author.today.db.databases.chapter.entity.ChapterCount;
import app.author.today.db.databases.chapter.entity.ChapterDb;
import app.author.today.db.databases.chapter.entity.ChapterInfoWithoutTextDb;
import app.author.today.db.shared_db_entities.ChapterInfoDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.datetime.Instant;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChapterDao_Impl extends ChapterDao {
  // One converter instance shared by every bind and read in this class. It turns an Instant into a
  // long on write and a long back into an Instant on read, so stored times round-trip through the
  // same pair of methods.
  private final DateConverter __dateConverter = new DateConverter();

  // Database that every statement runs on. It also supplies the beginTransaction and
  // endTransaction calls and the table invalidation that drives the Flow in observeChapterInfos.
  private final RoomDatabase __db;

  // Batch writer for chapter_info rows, built once in the constructor and reused by every call to
  // insertChapterInfoRows.
  private final EntityInsertionAdapter<ChapterInfoDb> __insertionAdapterOfChapterInfoDb;

  // Batch writer for chunk rows in the chapter table, used by insertChapterChunks.
  private final EntityInsertionAdapter<ChapterDb> __insertionAdapterOfChapterDb;

  // Reusable compiled DELETE for one work's chapter_info rows. Each caller must acquire it, bind
  // it, execute it and release it, in that order, so another caller can take it next.
  private final SharedSQLiteStatement __preparedStmtOfDeleteChapterInfo;

  // Reusable compiled DELETE for every chunk of one chapter, used by deleteChapterChunks.
  private final SharedSQLiteStatement __preparedStmtOfDeleteChapter;

  // Reusable compiled DELETE that removes one user's chunk rows across every work.
  private final SharedSQLiteStatement __preparedStmtOfDeleteChaptersByUser;

  // Builds each adapter and shared statement once, tied to the given database, so every later call
  // reuses the same SQL text instead of rebuilding it.
  public ChapterDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a row that clashes with an existing row on a uniqueness constraint
    // replaces it. Re-inserting a chapter's metadata therefore overwrites the old row instead of
    // failing the batch.
    this.__insertionAdapterOfChapterInfoDb = new EntityInsertionAdapter<ChapterInfoDb>(__db) {
      @Override
      protected String createQuery() {
        // The eleven placeholders match the eleven columns listed. Adding a column means changing
        // this list, the count of question marks and the bind method together.
        return "INSERT OR REPLACE INTO `chapter_info` (`userId`,`chapterId`,`workId`,`title`,`isDraft`,`sortOrder`,`publishTime`,`lastModificationTime`,`length`,`isAvailable`,`isAudio`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final ChapterInfoDb entity) {
        // Placeholder positions follow the column list in createQuery: 1 is userId, 2 is
        // chapterId, 3 is workId, and so on up to 11 for isAudio. Reordering one side without the
        // other would put every value in the wrong column.
        statement.bindLong(1, entity.getUserId());
        statement.bindLong(2, entity.getChapterId());
        statement.bindLong(3, entity.getWorkId());
        // A null title goes through bindNull so the column stores SQL NULL. The readers below map
        // that NULL back to a null title.
        if (entity.getTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTitle());
        }
        // Booleans are stored as 1 or 0. The readers treat any nonzero stored value as true.
        final int _tmp = entity.isDraft() ? 1 : 0;
        statement.bindLong(5, _tmp);
        statement.bindLong(6, entity.getSortOrder());
        // Both timestamps are written as the long the converter produces. Unlike title, they have
        // no null branch here.
        final long _tmp_1 = __dateConverter.toEpochMillis(entity.getPublishTime());
        statement.bindLong(7, _tmp_1);
        final long _tmp_2 = __dateConverter.toEpochMillis(entity.getLastModificationTime());
        statement.bindLong(8, _tmp_2);
        statement.bindLong(9, entity.getLength());
        final int _tmp_3 = entity.isAvailable() ? 1 : 0;
        statement.bindLong(10, _tmp_3);
        final int _tmp_4 = entity.isAudio() ? 1 : 0;
        statement.bindLong(11, _tmp_4);
      }
    };
    // Chunk writer: each ChapterDb row carries one piece of a chapter's text plus its chunkOrder.
    // INSERT OR REPLACE again overwrites a row on a uniqueness clash.
    this.__insertionAdapterOfChapterDb = new EntityInsertionAdapter<ChapterDb>(__db) {
      @Override
      protected String createQuery() {
        // This column list puts workId before chapterId, the reverse of the order in chapter_info,
        // so the bind positions below differ from the adapter above.
        return "INSERT OR REPLACE INTO `chapter` (`userId`,`workId`,`chapterId`,`chunkOrder`,`title`,`text`,`publishTime`,`lastModificationTime`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final ChapterDb entity) {
        // Positions: 1 userId, 2 workId, 3 chapterId, 4 chunkOrder, 5 title, 6 text, then 7 and 8
        // for the two times.
        statement.bindLong(1, entity.getUserId());
        statement.bindLong(2, entity.getWorkId());
        statement.bindLong(3, entity.getChapterId());
        statement.bindLong(4, entity.getChunkOrder());
        if (entity.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTitle());
        }
        // Text may be null and is then stored as SQL NULL. getChapterById reads it back as null.
        if (entity.getText() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getText());
        }
        final long _tmp = __dateConverter.toEpochMillis(entity.getPublishTime());
        statement.bindLong(7, _tmp);
        final long _tmp_1 = __dateConverter.toEpochMillis(entity.getLastModificationTime());
        statement.bindLong(8, _tmp_1);
      }
    };
    // deleteChaptersInfo binds this one compiled DELETE with workId at position 1 and userId at
    // position 2.
    this.__preparedStmtOfDeleteChapterInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chapter_info WHERE workId = ? AND userId = ?";
        return _query;
      }
    };
    // deleteChapterChunks binds this with chapterId, workId and userId, in that order.
    this.__preparedStmtOfDeleteChapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chapter WHERE chapterId = ? AND workId = ? AND userId = ?";
        return _query;
      }
    };
    // Removes every chunk row of one user in every work. It leaves chapter_info untouched.
    this.__preparedStmtOfDeleteChaptersByUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chapter WHERE userId = ?";
        return _query;
      }
    };
  }

  // Returns the shared immutable empty list from Collections, so adding to it throws
  // UnsupportedOperationException. Because the List type is raw, callers get no element type
  // checking.
  public static List emptyChapterList() {
    return Collections.emptyList();
  }

  // Base-class implementations, run inside the withTransaction blocks below.
  private Object runChapterInsertInTransaction(final List<Integer> chapters,
      final int userId, final Continuation<? super List<ChapterInfoDb>> $completion) {
    // Runs ChapterDao's own getAudioChaptersInfo with the same arguments. The override of that
    // name below calls this helper inside withTransaction, so every query the base method makes
    // runs in one transaction.
    return ChapterDao_Impl.super.getAudioChaptersInfo(chapters, userId, $completion);
  }

  private Object runChapterCountReplaceInTransaction(
      final List<Integer> chapterInfos, final int userId,
      final Continuation<? super List<ChapterCount>> $completion) {
    // Forwards to the base getAvailableChapterCount. Only the getAvailableChapterCount override
    // calls this helper, from inside its withTransaction block.
    return ChapterDao_Impl.super.getAvailableChapterCount(chapterInfos, userId, $completion);
  }

  private Object runChapterInfoDeleteInTransaction(
      final List<ChapterInfoDb> chapterInfoList,
      final Continuation<? super Unit> $completion) {
    // Forwards to the base insertChaptersInfo. The insertChaptersInfo override calls it inside
    // withTransaction, so all of the base method's writes commit or roll back together.
    return ChapterDao_Impl.super.insertChaptersInfo(chapterInfoList, $completion);
  }

  private Object runChapterIdsDeleteInTransaction(final int workId,
      final List<Integer> chapterIds, final int userId,
      final Continuation<? super Unit> $completion) {
    // Base removeChapters, run inside the transaction opened by the removeChapters override.
    return ChapterDao_Impl.super.removeChapters(workId, chapterIds, userId, $completion);
  }

  private Object runChapterInfoUpdateInTransaction(final int workId,
      final List<Integer> chapterInfos, final int userId,
      final Continuation<? super Unit> $completion) {
    // Base removeChaptersExclude, run inside the transaction opened by the removeChaptersExclude
    // override.
    return ChapterDao_Impl.super.removeChaptersExclude(workId, chapterInfos, userId, $completion);
  }

  private Object runChapterDeleteInTransaction(final List<ChapterDb> existingChapters,
      final Continuation<? super Unit> $completion) {
    // Base updateChapterChunks. The override of that name runs it in one transaction, so a failure
    // part-way rolls back every change the method made.
    return ChapterDao_Impl.super.updateChapterChunks(existingChapters, $completion);
  }

  @Override
  public Object insertChaptersInfo(final List<ChapterInfoDb> chapterList,
      final Continuation<? super Unit> arg1) {
    // withTransaction suspends until the block finishes. If the base method throws, the
    // transaction rolls back and the exception reaches the caller.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> runChapterInfoDeleteInTransaction(chapterList, __cont), arg1);
  }

  @Override
  protected Object insertChapterInfoRows(final List<ChapterInfoDb> chapterList,
      final Continuation<? super Unit> arg1) {
    // Passing true makes CoroutinesRoom run the callable in Room's transaction context rather than
    // on the caller's thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Writes the whole list through the adapter's one compiled statement. An empty list
          // writes nothing and still commits.
          __insertionAdapterOfChapterInfoDb.insert(chapterList);
          // Reached only when every insert has succeeded. If insert throws, the endTransaction in
          // the finally rolls back the whole batch.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public Object removeChapters(final int workId, final List<Integer> chapterIds, final int userId,
      final Continuation<? super Unit> arg2) {
    // Wraps the base removeChapters so all of its steps share one transaction and roll back
    // together on failure.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> runChapterIdsDeleteInTransaction(workId, chapterIds, userId, __cont), arg2);
  }

  @Override
  public Object updateChapterChunks(final List<ChapterDb> existingChapters,
      final Continuation<? super Unit> arg1) {
    // Same wrapping for updateChapterChunks: the caller resumes only after the transaction has
    // committed or rolled back.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> runChapterDeleteInTransaction(existingChapters, __cont), arg1);
  }

  @Override
  protected Object deleteChaptersInfo(final int workId, final int userId,
      final Continuation<? super Unit> arg2) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement. The outer finally releases it even when
        // the delete throws, so the next caller can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChapterInfo.acquire();
        int _argIndex = 1;
        // Binding happens before the transaction opens. The positions match "workId = ?" and then
        // "userId = ?" in the shared SQL.
        _stmt.bindLong(_argIndex, workId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, userId);
        try {
          __db.beginTransaction();
          try {
            // Deletes every chapter_info row for this work and user. Finding no matching row is
            // not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteChapterInfo.release(_stmt);
        }
      }
    }, arg2);
  }

  @Override
  public Object removeChaptersExclude(final int workId, final List<Integer> chapterInfos,
      final int userId, final Continuation<? super Unit> $completion) {
    // The base removeChaptersExclude runs inside one transaction, and any exception it throws
    // rolls everything back before reaching the caller.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> runChapterInfoUpdateInTransaction(workId, chapterInfos, userId, __cont), $completion);
  }

  @Override
  protected Object removeChapterChunks(final int workId, final List<Integer> chapterIds,
      final int userId, final Continuation<? super Unit> arg3) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The length of the IN list changes from call to call, so this SQL is built and compiled
        // on every call instead of using a shared statement.
        final StringBuilder _sb = StringUtil.newStringBuilder();
        _sb.append("DELETE FROM chapter WHERE userId = ");
        _sb.append("?");
        _sb.append(" AND workId = ");
        _sb.append("?");
        _sb.append(" AND chapterId IN (");
        // Example: chapterIds [5, 7] builds "DELETE FROM chapter WHERE userId = ? AND workId = ?
        // AND chapterId IN (?,?)". It then binds userId at 1, workId at 2, 5 at 3 and 7 at 4.
        final int _inputSize = chapterIds.size();
        StringUtil.appendPlaceholders(_sb, _inputSize);
        _sb.append(")");
        final String _sql = _sb.toString();
        // A new compiled statement on each call. It is not taken from or returned to any pool.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // userId comes first here because it comes first in the built SQL, unlike the shared
        // deletes, which start with chapterId or workId.
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, workId);
        _argIndex = 3;
        for (Integer _item : chapterIds) {
          // A null element binds SQL NULL. An IN comparison with NULL is never true, so that
          // element matches no row.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        // Removes every chunk of each listed chapter for this user and work in one transaction.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg3);
  }

  @Override
  public Object deleteChapterChunks(final int chapterId, final int workId, final int userId,
      final Continuation<? super Unit> arg3) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Takes the shared DELETE for a single chapter's chunks. The binding order chapterId,
        // workId, userId follows that statement's WHERE clause.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChapter.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, chapterId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, workId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, userId);
        try {
          __db.beginTransaction();
          try {
            // Removes every chunk row of the chapter at once, whatever its chunkOrder values.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteChapter.release(_stmt);
        }
      }
    }, arg3);
  }

  @Override
  public Object deleteChaptersByUser(final int userId, final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Shared per-user DELETE. The outer finally releases it even if the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChaptersByUser.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteChaptersByUser.release(_stmt);
        }
      }
    }, arg1);
  }

  @Override
  public Object getChapter(final int workId, final int chapterId, final int userId,
      final Continuation<? super ChapterInfoDb> $completion) {
    // LIMIT 1 makes this a single-row lookup. The method returns null when the work and user have
    // no chapter_info row for this chapter.
    final String _sql = "SELECT * FROM chapter_info WHERE chapterId = ? AND workId = ? AND userId = ? LIMIT 1";
    // The pooled query has room for exactly three arguments. It must be released after the cursor
    // closes, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chapterId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, workId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, userId);
    // This signal lets the running query be cancelled when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Passing false marks this as a plain read that does not run in a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ChapterInfoDb>() {
      @Override
      public ChapterInfoDb call() throws Exception {
        // Column indexes are looked up by name once, before rows are read. getColumnIndexOrThrow
        // fails at once if the result lacks a column the entity needs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraft");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final int _cursorIndexOfPublishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publishTime");
          final int _cursorIndexOfLastModificationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModificationTime");
          final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
          final int _cursorIndexOfIsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isAvailable");
          final int _cursorIndexOfIsAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "isAudio");
          final ChapterInfoDb _result;
          // moveToFirst returns false on an empty result, so the method returns null.
          if (_cursor.moveToFirst()) {
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpChapterId;
            _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final boolean _tmpIsDraft;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDraft);
            // Any nonzero stored value reads as true, matching how the adapter writes 1 and 0.
            _tmpIsDraft = _tmp != 0;
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            final Instant _tmpPublishTime;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfPublishTime);
            // Stored longs are turned back into Instants by the same converter that wrote them.
            _tmpPublishTime = __dateConverter.fromEpochMillis(_tmp_1);
            final Instant _tmpLastModificationTime;
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfLastModificationTime);
            _tmpLastModificationTime = __dateConverter.fromEpochMillis(_tmp_2);
            final int _tmpLength;
            _tmpLength = _cursor.getInt(_cursorIndexOfLength);
            final boolean _tmpIsAvailable;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsAvailable);
            _tmpIsAvailable = _tmp_3 != 0;
            final boolean _tmpIsAudio;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsAudio);
            _tmpIsAudio = _tmp_4 != 0;
            _result = new ChapterInfoDb(_tmpUserId,_tmpChapterId,_tmpWorkId,_tmpTitle,_tmpIsDraft,_tmpSortOrder,_tmpPublishTime,_tmpLastModificationTime,_tmpLength,_tmpIsAvailable,_tmpIsAudio);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed first, and then the query goes back to the pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getChapterInfos(final int workId, final int userId,
      final Continuation<? super List<ChapterInfoDb>> $completion) {
    // Returns every chapter_info row of the work and user in ascending sortOrder. When nothing
    // matches, the result is an empty list, not null.
    final String _sql = "SELECT * FROM chapter_info WHERE workId = ? AND userId = ? ORDER BY sortOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, workId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ChapterInfoDb>>() {
      @Override
      public List<ChapterInfoDb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraft");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final int _cursorIndexOfPublishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publishTime");
          final int _cursorIndexOfLastModificationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModificationTime");
          final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
          final int _cursorIndexOfIsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isAvailable");
          final int _cursorIndexOfIsAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "isAudio");
          // getCount sizes the list to the number of rows before filling it.
          final List<ChapterInfoDb> _result = new ArrayList<ChapterInfoDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChapterInfoDb _item;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpChapterId;
            _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final boolean _tmpIsDraft;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDraft);
            _tmpIsDraft = _tmp != 0;
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            final Instant _tmpPublishTime;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfPublishTime);
            _tmpPublishTime = __dateConverter.fromEpochMillis(_tmp_1);
            final Instant _tmpLastModificationTime;
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfLastModificationTime);
            _tmpLastModificationTime = __dateConverter.fromEpochMillis(_tmp_2);
            final int _tmpLength;
            _tmpLength = _cursor.getInt(_cursorIndexOfLength);
            final boolean _tmpIsAvailable;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsAvailable);
            _tmpIsAvailable = _tmp_3 != 0;
            final boolean _tmpIsAudio;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsAudio);
            _tmpIsAudio = _tmp_4 != 0;
            _item = new ChapterInfoDb(_tmpUserId,_tmpChapterId,_tmpWorkId,_tmpTitle,_tmpIsDraft,_tmpSortOrder,_tmpPublishTime,_tmpLastModificationTime,_tmpLength,_tmpIsAvailable,_tmpIsAudio);
            _result.add(_item);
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
  public Object getAudioChaptersInfo(final List<Integer> chapters, final int userId,
      final Continuation<? super List<ChapterInfoDb>> arg2) {
    // Runs the base getAudioChaptersInfo inside withTransaction and passes its list result
    // straight back to the caller.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> runChapterInsertInTransaction(chapters, userId, __cont), arg2);
  }

  @Override
  public Object getChapterChunksByWork(final int workId, final int userId,
      final Continuation<? super Integer> $completion) {
    // Counts distinct chapter ids among chunk rows, so a chapter split into several chunks counts
    // once. For example, chunk rows for chapters 1, 1 and 2 give 2.
    final String _sql = "SELECT COUNT(DISTINCT chapterId) FROM chapter WHERE userId = ? AND workId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, workId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // An aggregate query without GROUP BY always returns one row with a non-NULL count. So
          // when no chunks exist, this returns 0 rather than null.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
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
  public Object getAvailableChapterCount(final List<Integer> chapterList, final int userId,
      final Continuation<? super List<ChapterCount>> arg2) {
    // Runs the base getAvailableChapterCount in one transaction and passes its list of
    // ChapterCount back.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> runChapterCountReplaceInTransaction(chapterList, userId, __cont), arg2);
  }

  @Override
  protected Object getChapterInfosForWorks(final List<Integer> workIds, final int userId,
      final Continuation<? super List<ChapterCount>> arg2) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Gets the distinct chapter count of each work in one query. A work with no chunk rows
    // produces no row, so the result can be shorter than workIds.
    _stringBuilder.append("SELECT workId, COUNT(DISTINCT chapterId) AS chaptersCount FROM chapter WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND workId IN (");
    final int _inputSize = workIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") GROUP BY workId");
    final String _sql = _stringBuilder.toString();
    // One placeholder for userId plus one for each work id. For workIds [10, 11] the count is 3:
    // userId binds at 1, 10 at 2 and 11 at 3.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    for (Integer _item : workIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Arguments are bound before the callable runs, so the pooled query is complete when
    // CoroutinesRoom executes it.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ChapterCount>>() {
      @Override
      public List<ChapterCount> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ChapterCount> _result = new ArrayList<ChapterCount>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChapterCount _item_1;
            final int _tmpWorkId;
            // Columns are read by position: 0 is workId and 1 is the chaptersCount alias,
            // following the order of the SELECT list.
            _tmpWorkId = _cursor.getInt(0);
            final int _tmpChapterCount;
            _tmpChapterCount = _cursor.getInt(1);
            _item_1 = new ChapterCount(_tmpWorkId,_tmpChapterCount);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg2);
  }

  @Override
  public Object getChapterById(final int chapterId, final int workId, final int userId,
      final Continuation<? super List<ChapterDb>> $completion) {
    // Returns every chunk row of one chapter. The SQL has no ORDER BY, so the list is not sorted
    // by chunkOrder here.
    final String _sql = "SELECT * FROM chapter WHERE chapterId = ? AND workId = ? AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chapterId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, workId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, userId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ChapterDb>>() {
      @Override
      public List<ChapterDb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
          final int _cursorIndexOfChunkOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "chunkOrder");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfPublishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publishTime");
          final int _cursorIndexOfLastModificationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModificationTime");
          final List<ChapterDb> _result = new ArrayList<ChapterDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChapterDb _item;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final int _tmpChapterId;
            _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
            final int _tmpChunkOrder;
            _tmpChunkOrder = _cursor.getInt(_cursorIndexOfChunkOrder);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpText;
            // Chunk text is nullable and reads back as null when it was stored as NULL.
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            final Instant _tmpPublishTime;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfPublishTime);
            _tmpPublishTime = __dateConverter.fromEpochMillis(_tmp);
            final Instant _tmpLastModificationTime;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfLastModificationTime);
            _tmpLastModificationTime = __dateConverter.fromEpochMillis(_tmp_1);
            // Arguments follow the insert adapter's column order: userId, workId, chapterId,
            // chunkOrder, title, text, then the two times.
            _item = new ChapterDb(_tmpUserId,_tmpWorkId,_tmpChapterId,_tmpChunkOrder,_tmpTitle,_tmpText,_tmpPublishTime,_tmpLastModificationTime);
            _result.add(_item);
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
  public Object getChapterIds(final int workId, final int userId,
      final Continuation<? super List<Integer>> $completion) {
    // DISTINCT turns the several chunks of a chapter into one id. For example, chunk rows for
    // chapters 4, 4 and 9 give [4, 9], in no guaranteed order.
    final String _sql = "SELECT DISTINCT chapterId FROM chapter WHERE userId = ? AND workId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, workId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Integer>>() {
      @Override
      public List<Integer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Integer _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getInt(0);
            }
            _result.add(_item);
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
  public Object getChapterCount(final int workId, final int userId,
      final Continuation<? super List<ChapterInfoWithoutTextDb>> $completion) {
    // DISTINCT over the columns other than text merges a chapter's chunks into one row only when
    // they share title and both times. Chunks that differ in any of these give extra rows with the
    // same chapterId.
    final String _sql = "SELECT DISTINCT userId, workId, chapterId, title, publishTime, lastModificationTime FROM chapter WHERE userId = ? AND workId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, workId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ChapterInfoWithoutTextDb>>() {
      @Override
      public List<ChapterInfoWithoutTextDb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ChapterInfoWithoutTextDb> _result = new ArrayList<ChapterInfoWithoutTextDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChapterInfoWithoutTextDb _item;
            final Instant _tmpLastModificationTime;
            final long _tmp;
            // Columns are read by position in the SELECT list: 0 userId, 1 workId, 2 chapterId, 3
            // title, 4 publishTime, 5 lastModificationTime.
            _tmp = _cursor.getLong(5);
            _tmpLastModificationTime = __dateConverter.fromEpochMillis(_tmp);
            final Instant _tmpPublishTime;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(4);
            _tmpPublishTime = __dateConverter.fromEpochMillis(_tmp_1);
            final String _tmpTitle;
            if (_cursor.isNull(3)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(3);
            }
            _item = new ChapterInfoWithoutTextDb(_cursor.getInt(0),_cursor.getInt(1),_cursor.getInt(2),_tmpTitle,_tmpPublishTime,_tmpLastModificationTime);
            _result.add(_item);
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
  public Object getChapterChunkCount(final int chapterId, final int workId, final int userId,
      final Continuation<? super Instant> $completion) {
    // Returns the lastModificationTime of one of the chapter's chunk rows. Without ORDER BY, the
    // query does not fix which chunk's value comes back. The result is null when the chapter has
    // no chunks.
    final String _sql = "SELECT lastModificationTime FROM chapter WHERE chapterId = ? AND workId = ? AND userId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chapterId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, workId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, userId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Instant>() {
      @Override
      public Instant call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Instant _result;
          if (_cursor.moveToFirst()) {
            final Instant _tmp;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(0);
            _tmp = __dateConverter.fromEpochMillis(_tmp_1);
            _result = _tmp;
          } else {
            _result = null;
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
  protected Object insertChapterChunks(final List<ChapterDb> chunks,
      final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All chunks are written in one transaction, so a failure on any chunk rolls back all of
          // them.
          __insertionAdapterOfChapterDb.insert(chunks);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  protected Object getChapterIdsForWorks(final List<Integer> workIds, final int userId,
      final Continuation<? super List<ChapterInfoDb>> arg2) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Here the IN list comes before userId, so the binding order is the reverse of
    // getChapterInfosForWorks.
    _stringBuilder.append("SELECT * FROM chapter_info WHERE workId IN (");
    final int _inputSize = workIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ORDER BY sortOrder");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : workIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // userId takes the last slot. For workIds [10, 11, 12], the ids bind at 1 to 3 and userId
    // binds at 4.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, userId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ChapterInfoDb>>() {
      @Override
      public List<ChapterInfoDb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraft");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final int _cursorIndexOfPublishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publishTime");
          final int _cursorIndexOfLastModificationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModificationTime");
          final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
          final int _cursorIndexOfIsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isAvailable");
          final int _cursorIndexOfIsAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "isAudio");
          // Rows of all requested works come back in one list ordered only by sortOrder. Works are
          // interleaved wherever their sortOrder ranges overlap.
          final List<ChapterInfoDb> _result = new ArrayList<ChapterInfoDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChapterInfoDb _item_1;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpChapterId;
            _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final boolean _tmpIsDraft;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDraft);
            _tmpIsDraft = _tmp != 0;
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            final Instant _tmpPublishTime;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfPublishTime);
            _tmpPublishTime = __dateConverter.fromEpochMillis(_tmp_1);
            final Instant _tmpLastModificationTime;
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfLastModificationTime);
            _tmpLastModificationTime = __dateConverter.fromEpochMillis(_tmp_2);
            final int _tmpLength;
            _tmpLength = _cursor.getInt(_cursorIndexOfLength);
            final boolean _tmpIsAvailable;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsAvailable);
            _tmpIsAvailable = _tmp_3 != 0;
            final boolean _tmpIsAudio;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsAudio);
            _tmpIsAudio = _tmp_4 != 0;
            _item_1 = new ChapterInfoDb(_tmpUserId,_tmpChapterId,_tmpWorkId,_tmpTitle,_tmpIsDraft,_tmpSortOrder,_tmpPublishTime,_tmpLastModificationTime,_tmpLength,_tmpIsAvailable,_tmpIsAudio);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg2);
  }

  @Override
  public Object getChapterInfoList(final int workId, final int userId,
      final Continuation<? super Integer> $completion) {
    // Picks the chapterId with the highest sortOrder for the work and user. The result is null if
    // the work has no chapter_info rows.
    final String _sql = "SELECT chapterId \n        FROM chapter_info \n        WHERE workId = ? AND userId = ? \n        ORDER BY sortOrder DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, workId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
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
  public Object getChapterVersion(final int chapterId, final int workId, final int userId,
      final Continuation<? super ChapterInfoDb> $completion) {
    // Finds the next available chapter after the given one. second_info is the given chapter's
    // row, and the join keeps rows of the same user and work that are available and have a larger
    // sortOrder; the smallest of these is returned. Example: with the given chapter at 3 and
    // available rows at 1, 2, 4 and 5, row 4 is returned. If the given chapter is absent, the join
    // is empty and the result is null.
    final String _sql = "SELECT chapter_info.*\n            FROM chapter_info\n                INNER JOIN (SELECT *\n                     FROM chapter_info\n                     WHERE userId = ?\n                       AND workId = ?\n                       AND chapterId = ?) as second_info\n                    ON chapter_info.userId = second_info.userId\n                        AND chapter_info.workId = second_info.workId\n                        AND chapter_info.isAvailable\n                        AND chapter_info.sortOrder > second_info.sortOrder\n            ORDER BY sortOrder\n            LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // The binding order userId, workId, chapterId follows the subquery's placeholders, not the
    // order of the method's parameters.
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, workId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, chapterId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ChapterInfoDb>() {
      @Override
      public ChapterInfoDb call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraft");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final int _cursorIndexOfPublishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publishTime");
          final int _cursorIndexOfLastModificationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModificationTime");
          final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
          final int _cursorIndexOfIsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isAvailable");
          final int _cursorIndexOfIsAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "isAudio");
          final ChapterInfoDb _result;
          if (_cursor.moveToFirst()) {
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpChapterId;
            _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final boolean _tmpIsDraft;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDraft);
            _tmpIsDraft = _tmp != 0;
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            final Instant _tmpPublishTime;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfPublishTime);
            _tmpPublishTime = __dateConverter.fromEpochMillis(_tmp_1);
            final Instant _tmpLastModificationTime;
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfLastModificationTime);
            _tmpLastModificationTime = __dateConverter.fromEpochMillis(_tmp_2);
            final int _tmpLength;
            _tmpLength = _cursor.getInt(_cursorIndexOfLength);
            final boolean _tmpIsAvailable;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsAvailable);
            _tmpIsAvailable = _tmp_3 != 0;
            final boolean _tmpIsAudio;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsAudio);
            _tmpIsAudio = _tmp_4 != 0;
            _result = new ChapterInfoDb(_tmpUserId,_tmpChapterId,_tmpWorkId,_tmpTitle,_tmpIsDraft,_tmpSortOrder,_tmpPublishTime,_tmpLastModificationTime,_tmpLength,_tmpIsAvailable,_tmpIsAudio);
          } else {
            _result = null;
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
  public Object getChapterLastModified(final int chapterId, final int workId, final int userId,
      final Continuation<? super ChapterInfoDb> $completion) {
    // Mirror of getChapterVersion: among available rows, it returns the one with the largest
    // sortOrder below the given chapter's, the previous available chapter. With the given chapter
    // at 3 and available rows at 1, 2, 4 and 5, row 2 is returned.
    final String _sql = "SELECT chapter_info.*\n            FROM chapter_info\n                INNER JOIN (SELECT *\n                     FROM chapter_info\n                     WHERE userId = ?\n                       AND workId = ?\n                       AND chapterId = ?) as second_info\n                    ON chapter_info.userId = second_info.userId\n                        AND chapter_info.workId = second_info.workId\n                        AND chapter_info.isAvailable\n                        AND chapter_info.sortOrder < second_info.sortOrder\n            ORDER BY sortOrder DESC\n            LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Positional binding is the same as in getChapterVersion: userId, then workId, then chapterId.
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, workId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, chapterId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ChapterInfoDb>() {
      @Override
      public ChapterInfoDb call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraft");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final int _cursorIndexOfPublishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publishTime");
          final int _cursorIndexOfLastModificationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModificationTime");
          final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
          final int _cursorIndexOfIsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isAvailable");
          final int _cursorIndexOfIsAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "isAudio");
          final ChapterInfoDb _result;
          if (_cursor.moveToFirst()) {
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpChapterId;
            _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final boolean _tmpIsDraft;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDraft);
            _tmpIsDraft = _tmp != 0;
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            final Instant _tmpPublishTime;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfPublishTime);
            _tmpPublishTime = __dateConverter.fromEpochMillis(_tmp_1);
            final Instant _tmpLastModificationTime;
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfLastModificationTime);
            _tmpLastModificationTime = __dateConverter.fromEpochMillis(_tmp_2);
            final int _tmpLength;
            _tmpLength = _cursor.getInt(_cursorIndexOfLength);
            final boolean _tmpIsAvailable;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsAvailable);
            _tmpIsAvailable = _tmp_3 != 0;
            final boolean _tmpIsAudio;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsAudio);
            _tmpIsAudio = _tmp_4 != 0;
            _result = new ChapterInfoDb(_tmpUserId,_tmpChapterId,_tmpWorkId,_tmpTitle,_tmpIsDraft,_tmpSortOrder,_tmpPublishTime,_tmpLastModificationTime,_tmpLength,_tmpIsAvailable,_tmpIsAudio);
          } else {
            _result = null;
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
  public Flow<List<Integer>> observeChapterInfos(final int userId,
      final List<Integer> workIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // For the given user, returns which of the listed works have at least one chunk row, each such
    // workId once.
    _stringBuilder.append("SELECT DISTINCT workId FROM chapter WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND workId IN (");
    final int _inputSize = workIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    // The query is built once for each call of this method and reused for every value the Flow
    // emits, so it cannot be released after a single run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    for (Integer _item : workIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // createFlow runs the callable again after writes invalidate the chapter table and emits a new
    // list each time. Passing false means these reads do not run in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"chapter"}, new Callable<List<Integer>>() {
      @Override
      public List<Integer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Integer _item_1;
            if (_cursor.isNull(0)) {
              _item_1 = null;
            } else {
              _item_1 = _cursor.getInt(0);
            }
            _result.add(_item_1);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The bound query stays alive for the next
          // emission.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when the garbage collector finalizes this callable
        // object.
        _statement.release();
      }
    });
  }
}
