/*
 * Stores and reads the contests attached to a user's work: contest rows go into contests and link
 * rows into works_with_contests, each batch written by an INSERT OR REPLACE adapter inside its own
 * transaction. Every suspend method runs its database work through CoroutinesRoom.execute, while
 * updateCache wraps the base implementation in one transaction so all it writes commits or rolls
 * back together. observeContests returns a Flow that reruns its join query whenever either table
 * changes. The shared delete statement is acquired and released around each use.
 */
package app.author.today.db.databases.word_details.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.author.today.db.databases.word_details.entity.ContestDb;
import app.author.today.db.databases.word_details.entity.WorkWithContestDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class ContestsDao_Impl extends ContestsDao {
  /**
   * Database every adapter, statement and query here is bound to; it also supplies the
   * transactions.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ContestDb> __insertionAdapterOfContestDb;

  private final EntityInsertionAdapter<WorkWithContestDb> __insertionAdapterOfWorkWithContestDb;

  /**
   * Reusable delete statement; deleteContests acquires it, binds both arguments and must release
   * it so later callers can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteWorkContest;

  public ContestsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContestDb = new EntityInsertionAdapter<ContestDb>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE overwrites a row that clashes on a key instead of aborting, so re-inserting a
        // contest with the same key replaces its old title.
        return "INSERT OR REPLACE INTO `contests` (`userId`,`id`,`title`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ContestDb entity) {
        // Placeholder order follows the column list: 1 is userId, 2 is id, 3 is title.
        statement.bindLong(1, entity.getUserId());
        statement.bindLong(2, entity.getId());
        // A null title is bound as SQL NULL, since bindString rejects null.
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTitle());
        }
      }
    };
    this.__insertionAdapterOfWorkWithContestDb = new EntityInsertionAdapter<WorkWithContestDb>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A duplicate link replaces the existing row rather than raising a constraint error.
        return "INSERT OR REPLACE INTO `works_with_contests` (`userId`,`contestId`,`workId`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final WorkWithContestDb entity) {
        statement.bindLong(1, entity.getUserId());
        statement.bindLong(2, entity.getContestId());
        statement.bindLong(3, entity.getWorkId());
      }
    };
    this.__preparedStmtOfDeleteWorkContest = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every contest link of one work for one user; the contest rows themselves stay in
        // contests.
        final String _query = "DELETE FROM works_with_contests WHERE userId = ? AND workId = ?";
        return _query;
      }
    };
  }

  @Override
  protected Object insertContests(final List<ContestDb> contests,
      final Continuation<? super Unit> $completion) {
    // The true flag marks this as a write that needs a transaction, so Room runs it on its
    // transaction dispatcher unless a transaction is already open.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // One transaction makes the list insert all-or-nothing: an exception skips
        // setTransactionSuccessful, and endTransaction then rolls back every row.
        __db.beginTransaction();
        try {
          __insertionAdapterOfContestDb.insert(contests);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  protected Object insertWorkWithContests(final List<WorkWithContestDb> workWithContests,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Same all-or-nothing batch as insertContests; an empty list commits without writing
          // rows.
          __insertionAdapterOfWorkWithContestDb.insert(workWithContests);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * If the base implementation throws, withTransaction rolls back every write it made, so none of
   * its changes persist.
   */
  @Override
  public Object updateCache(final int userId, final int workId, final List<ContestDb> contests,
      final Continuation<? super Unit> $completion) {
    // Runs the base implementation inside a single database transaction.
    return RoomDatabaseKt.withTransaction(__db,
        (__cont) -> ContestsDao_Impl.super.updateCache(userId, workId, contests, __cont),
        $completion);
  }

  @Override
  protected Object deleteContests(final int userId, final int workId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire hands out the shared statement when it is free and a separate one when another
        // caller holds it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWorkContest.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, workId);
        // The outer finally releases the statement even when the transaction fails, so the shared
        // instance is not held forever.
        try {
          __db.beginTransaction();
          try {
            // Deleting zero rows is not an error; the affected-row count is ignored.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteWorkContest.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<ContestDb>> observeContests(final int userId, final int workId) {
    // The join keeps only contests linked to the given work for the same user, matching both
    // userId and contest id; with userId 5 and workId 9, a contest of user 6 with the same id is
    // never returned.
    final String _sql = "\n"
            + "        SELECT\n"
            + "            contests.*\n"
            + "        FROM contests\n"
            + "        INNER JOIN works_with_contests\n"
            + "        ON works_with_contests.userId = ? \n"
            + "            AND works_with_contests.workId = ?\n"
            + "            AND works_with_contests.userId = contests.userId\n"
            + "            AND works_with_contests.contestId = contests.id\n"
            + "            ";
    // Two placeholders, 1 for userId and 2 for workId, bound once here and reused on every rerun
    // of the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, workId);
    // false means the read is not wrapped in a transaction; the two table names are what Room
    // watches, so any write to either table re-emits the list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"contests",
        "works_with_contests"}, new Callable<List<ContestDb>>() {
      @Override
      @NonNull
      public List<ContestDb> call() throws Exception {
        // Each emission reruns the same bound query; the finally closes the cursor even if a
        // column lookup throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column lookups throw when a column is missing, so a schema mismatch fails instead of
          // reading wrong fields.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfContestId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          // Presized to the row count; an empty join yields an empty list, not null.
          final List<ContestDb> _result = new ArrayList<ContestDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ContestDb _item;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpContestId;
            _tmpContestId = _cursor.getInt(_cursorIndexOfContestId);
            final String _tmpTitle;
            // A NULL title is kept as null instead of being read through getString.
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _item = new ContestDb(_tmpUserId,_tmpContestId,_tmpTitle);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this Callable is finalized, since the Flow may
        // rerun it until then.
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every column here is read as an int or a String.
    return Collections.emptyList();
  }
}
