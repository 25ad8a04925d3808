/*
 * Stores and reads per-user download settings for audiobooks in
 * `audio_books_with_download_settings`, keyed by user id and work id, with the setting saved as an
 * integer through a converter. Writes run through `CoroutinesRoom.execute` inside explicit
 * transactions. Reads bind arguments into a pooled `RoomSQLiteQuery`, run with a cancellation
 * signal, and map cursor rows back through the same converter. `getDownloadSettingsByWorkIds`
 * wraps the superclass's implementation in one Room transaction. Package-private static accessors
 * expose the database, adapters, converter and shared delete statement to separate `Callable`
 * classes.
 */
package app.author.today.db.databases.user_library.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.author.today.db.databases.user_library.entity.AudiobookWithDownloadSettingsDb;
import app.author.today.db.databases.user_library.entity.enums.AudioBookDownloadSettingConverter;
import app.author.today.db.databases.user_library.entity.enums.AudioBooksDownloadSettingDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class AudioBooksWithDownloadSettingsDao_Impl extends AudioBooksWithDownloadSettingsDao {
  private final RoomDatabase database;

  /**
   * INSERT OR REPLACE: a row that conflicts with an existing one on a unique key replaces it
   * instead of failing the insert.
   */
  private final EntityInsertionAdapter<AudiobookWithDownloadSettingsDb> insertionAdapter;

  /**
   * Maps `AudioBooksDownloadSettingDb` to its stored integer when binding inserts, and back when
   * reading rows. The two directions must stay inverse, or saved settings read back as different
   * values.
   */
  private final AudioBookDownloadSettingConverter converter = new AudioBookDownloadSettingConverter();

  /**
   * Used only for deletion here. It matches on `userId` and `workId` and ignores
   * `downloadSettings`.
   */
  private final EntityDeletionOrUpdateAdapter<AudiobookWithDownloadSettingsDb> deletionOrUpdateAdapter;

  /**
   * Compiled once and reused. Each use must `acquire` it and `release` it afterwards, as the `$7`
   * callable does.
   */
  private final SharedSQLiteStatement deleteStatement;

  public AudioBooksWithDownloadSettingsDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<AudiobookWithDownloadSettingsDb>(database) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `audio_books_with_download_settings` (`userId`,`workId`,`downloadSettings`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, AudiobookWithDownloadSettingsDb value) {
        statement.bindLong(1, value.getUserId());
        statement.bindLong(2, value.getWorkId());
        // `toValue` returns a long, which is bound into the integer column; reads convert it back
        // with `getInt`.
        final long _tmp = converter.toValue(value.getDownloadSettings());
        statement.bindLong(3, _tmp);
      }
    };
    this.deletionOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<AudiobookWithDownloadSettingsDb>(database) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `audio_books_with_download_settings` WHERE `userId` = ? AND `workId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, AudiobookWithDownloadSettingsDb value) {
        statement.bindLong(1, value.getUserId());
        statement.bindLong(2, value.getWorkId());
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM audio_books_with_download_settings WHERE workId = ? AND userId = ?";
        return _query;
      }
    };
  }

  // Static accessors used by the delete callables in the separate $6 and $7 classes.
  static AudioBookDownloadSettingConverter getConverter(AudioBooksWithDownloadSettingsDao_Impl impl) {
    return impl.converter;
  }

  static RoomDatabase getDatabase(AudioBooksWithDownloadSettingsDao_Impl impl) {
    return impl.database;
  }

  static EntityDeletionOrUpdateAdapter<AudiobookWithDownloadSettingsDb> getDeletionOrUpdateAdapter(
      AudioBooksWithDownloadSettingsDao_Impl impl) {
    return impl.deletionOrUpdateAdapter;
  }

  static EntityInsertionAdapter<AudiobookWithDownloadSettingsDb> getInsertionAdapter(
      AudioBooksWithDownloadSettingsDao_Impl impl) {
    return impl.insertionAdapter;
  }

  static SharedSQLiteStatement getDeleteStatement(AudioBooksWithDownloadSettingsDao_Impl impl) {
    return impl.deleteStatement;
  }

  /**
   * Empty, so Room is asked to supply no provided type converters for this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Runs the superclass implementation; called inside the transaction below.
  private Object callSuperQuery(final List<Integer> workIds, final int userId,
      Continuation<? super List<AudiobookWithDownloadSettingsDb>> continuation) {
    return super.getDownloadSettingsByWorkIds(workIds, userId, continuation);
  }

  @Override
  public Object insert(final AudiobookWithDownloadSettingsDb audiobook,
      Continuation<? super Unit> continuation) {
    // `true` marks the work as transactional, so `CoroutinesRoom` runs it on the database's
    // transaction executor.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          insertionAdapter.insert(audiobook);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // If the insert throws, success is never marked and this rolls back.
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getDownloadSettings(final int workId, final int userId,
      Continuation<? super AudioBooksDownloadSettingDb> continuation) {
    // LIMIT 1 with `moveToFirst` reads at most one row.
    final String _sql = "SELECT downloadSettings FROM audio_books_with_download_settings WHERE userId = ? AND workId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // `userId` takes index 1 to match the placeholder order in the SQL, although the method
    // receives `workId` first.
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, workId);
    // Lets cancelling the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<AudioBooksDownloadSettingDb>() {
      @Override
      public AudioBooksDownloadSettingDb call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final AudioBooksDownloadSettingDb _result;
          // No matching row gives null. For example, `workId` 5 with `userId` 7 and no stored row
          // leaves the cursor empty, so `_result` is null.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = converter.fromValue(_tmp);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // In `finally`, so the pooled query goes back to the pool even when reading the cursor
          // throws.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getDownloadSettingsByWorkIds(final List<Integer> workIds, final int userId,
      Continuation<? super List<AudiobookWithDownloadSettingsDb>> continuation) {
    // All superclass reads run in one Room transaction, so they see the same database state; the
    // lambda receives the transaction's own continuation.
    return RoomDatabaseKt.withTransaction(database, (continuation1) -> {
          return callSuperQuery(workIds, userId, continuation1);
        }, continuation);
  }

  @Override
  protected Object getDownloadSettingsChunk(final List<Integer> workIds, final int userId,
      Continuation<? super List<AudiobookWithDownloadSettingsDb>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // For example, `workIds` [3, 8] builds `WHERE userId = ? AND workId in (?,?)` with 3
    // arguments: `userId` at index 1, 3 at index 2 and 8 at index 3. An empty list yields `in ()`
    // with only `userId` bound.
    _stringBuilder.append("SELECT * FROM audio_books_with_download_settings WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND workId in (");
    final int _inputSize = workIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    for (Integer _item : workIds) {
      // A null element is bound as SQL NULL, which never equals a `workId`, so it matches no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<AudiobookWithDownloadSettingsDb>>() {
      @Override
      public List<AudiobookWithDownloadSettingsDb> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are looked up by name because of `SELECT *`; `getColumnIndexOrThrow` throws if
          // a column is missing.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
          final int _cursorIndexOfDownloadSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSettings");
          // Pre-sized from the row count. When nothing matches the list is empty, not null.
          final List<AudiobookWithDownloadSettingsDb> _result = new ArrayList<AudiobookWithDownloadSettingsDb>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AudiobookWithDownloadSettingsDb _item;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final int _tmpWorkId;
            _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
            final AudioBooksDownloadSettingDb _tmpDownloadSettings;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDownloadSettings);
            _tmpDownloadSettings = converter.fromValue(_tmp);
            _item = new AudiobookWithDownloadSettingsDb(_tmpUserId,_tmpWorkId,_tmpDownloadSettings);
            // Rows come in SQLite's order, not the order of `workIds`, and ids with no stored row
            // are simply absent.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<AudiobookWithDownloadSettingsDb> audiobooks,
      Continuation<? super Unit> continuation) {
    // One transaction around the whole list, so either every audiobook is inserted or, on failure,
    // none is.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          insertionAdapter.insert(audiobooks);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }
}
