/*
 * Stores and reads rows of promo_fragments_values, mapping each PromoFragmentDb to the columns
 * value, title, mobileTitle and order. The constructor builds two insert adapters and one reusable
 * DELETE statement over the shared RoomDatabase. deleteAll and insertAll each run their statement
 * in their own transaction through CoroutinesRoom.execute, and getAll reads every row sorted by
 * order. replaceAll opens an outer transaction with withTransaction and runs the parent class's
 * replaceAll body inside it, so the writes that body makes commit or roll back together. Static
 * accessors hand the database and adapters to the single-item callable in this package.
 */
package app.author.today.db.databases.enums.dao;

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
import androidx.sqlite.db.SupportSQLiteStatement;

import app.author.today.db.databases.enums.entity.PromoFragmentDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class PromoFragmentDao_Impl extends PromoFragmentDao {
  /**
   * Every adapter, shared statement and transaction in this class is bound to this one database
   * instance.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PromoFragmentDb> __insertionAdapterOfPromoFragmentDb;

  private final EntityInsertionAdapter<PromoFragmentDb> __insertOnlyAdapterOfPromoFragmentDb;

  /**
   * Compiled once and shared, so each use must pair acquire with release, as deleteAll does.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PromoFragmentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Used for single-item writes and insertAll: REPLACE deletes any row that conflicts on a
    // unique or primary key and inserts the new one instead of failing.
    this.__insertionAdapterOfPromoFragmentDb = new EntityInsertionAdapter<PromoFragmentDb>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `promo_fragments_values` (`value`,`title`,`mobileTitle`,`order`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, PromoFragmentDb value) {
        // A null getter result binds SQL NULL to slot 1; the same check repeats for title in slot
        // 2 and mobileTitle in slot 3.
        if (value.getValue() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getValue());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getMobileTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMobileTitle());
        }
        // Order goes to the fourth placeholder as a long with no null check, so an order of 3 is
        // bound as bindLong(4, 3).
        stmt.bindLong(4, value.getOrder());
      }
    };
    // ABORT makes a duplicate key throw and roll back the statement.
    this.__insertOnlyAdapterOfPromoFragmentDb = new EntityInsertionAdapter<PromoFragmentDb>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `promo_fragments_values` (`value`,`title`,`mobileTitle`,`order`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, PromoFragmentDb value) {
        if (value.getValue() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getValue());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getMobileTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMobileTitle());
        }
        stmt.bindLong(4, value.getOrder());
      }
    };
    // The statement takes no arguments, so one compiled copy can serve every deleteAll call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM promo_fragments_values";
        return _query;
      }
    };
  }

  // Accessors used by callables declared outside this class
  static RoomDatabase getDatabase(PromoFragmentDao_Impl dao) {
    return dao.__db;
  }

  static EntityInsertionAdapter<PromoFragmentDb> getInsertionAdapter(PromoFragmentDao_Impl dao) {
    return dao.__insertionAdapterOfPromoFragmentDb;
  }

  static EntityInsertionAdapter<PromoFragmentDb> getInsertOnlyAdapter(PromoFragmentDao_Impl dao) {
    return dao.__insertOnlyAdapterOfPromoFragmentDb;
  }

  static SharedSQLiteStatement getDeleteAllStatement(PromoFragmentDao_Impl dao) {
    return dao.__preparedStmtOfDeleteAll;
  }

  /**
   * Returns an immutable empty list.
   */
  public static List getConverters() {
    return Collections.emptyList();
  }

  /**
   * Gives the lambda in replaceAll a way to run the parent class's replaceAll body; calling
   * replaceAll there directly would re-enter this override and open another withTransaction.
   */
  private Object superInsertInTransaction(final List<PromoFragmentDb> data,
      Continuation<? super Unit> p1) {
    return super.replaceAll(data, p1);
  }

  @Override
  protected Object deleteAll(Continuation<? super Unit> p1) {
    // Suspends the caller until the callable finishes; the true flag marks the work as a
    // transactional write.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // The statement is acquired before the transaction begins, so the outer finally releases
        // it even when beginTransaction or the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            // Without this mark, endTransaction rolls the delete back.
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, p1);
  }

  @Override
  protected Object insertAll(final List<PromoFragmentDb> data, Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // If any row fails, setTransactionSuccessful is skipped and endTransaction undoes every
        // row inserted by this call.
        __db.beginTransaction();
        try {
          // The whole list is inserted in one transaction; a later row with a key already seen
          // replaces the earlier one. An empty list writes nothing.
          __insertionAdapterOfPromoFragmentDb.insert(data);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object replaceAll(final List<PromoFragmentDb> data, Continuation<? super Unit> p1) {
    // Wraps the whole parent body in one database transaction; if the body throws partway, writes
    // it already made are undone as well.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> superInsertInTransaction(data, __cont)
    ,p1);
  }

  @Override
  public Object getAll(Continuation<? super List<PromoFragmentDb>> p0) {
    // Rows come back in ascending order; rows with equal order have no defined sequence.
    final String _sql = "SELECT * FROM promo_fragments_values ORDER BY `order`";
    // Takes no bind arguments; the query object is released in the callable's finally, so each
    // getAll call acquires a fresh one.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets the running query be cancelled when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false: a plain read, not run as a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PromoFragmentDb>>() {
      @Override
      public List<PromoFragmentDb> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop; a missing column throws
          // rather than reading the wrong one.
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfMobileTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileTitle");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          // Presized to the row count; an empty table yields an empty list, never null.
          final List<PromoFragmentDb> _result = new ArrayList<PromoFragmentDb>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PromoFragmentDb _item;
            final String _tmpValue;
            // SQL NULL maps back to a null string, mirroring how the adapters bind nulls.
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpMobileTitle;
            if (_cursor.isNull(_cursorIndexOfMobileTitle)) {
              _tmpMobileTitle = null;
            } else {
              _tmpMobileTitle = _cursor.getString(_cursorIndexOfMobileTitle);
            }
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item = new PromoFragmentDb(_tmpValue,_tmpTitle,_tmpMobileTitle,_tmpOrder);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Both run even when mapping a row throws, so neither the cursor nor the pooled query is
          // left open.
          _cursor.close();
          _statement.release();
        }
      }
    }, p0);
  }
}
