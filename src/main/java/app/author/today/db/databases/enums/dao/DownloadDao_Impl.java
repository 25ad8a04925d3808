/*
 * Implements the DownloadDao superclass on the Room table `downloads_values`, whose rows pair a
 * string value, title and mobile title with an integer order. The constructor prepares a REPLACE
 * insert, an ABORT insert and a delete-all statement, each reused for the DAO's lifetime. The
 * REPLACE adapter and the database are exposed to the package's insert callable through static
 * accessors. Suspending writes wrap their SQL in begin, mark-successful, end transactions,
 * replaceAll runs the inherited logic in one outer transaction, and getAll maps every row in
 * order.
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

import app.author.today.db.databases.enums.entity.DownloadDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class DownloadDao_Impl extends DownloadDao {
   private final RoomDatabase __db;
   private final EntityInsertionAdapter<DownloadDb> __insertionAdapterOfDownloadDb;
   /**
    * Binds exactly like the REPLACE adapter, but uses ABORT conflict handling.
    */
   private final EntityInsertionAdapter<DownloadDb> __insertionAdapterOfDownloadDb_1;
   /**
    * Shared delete-all statement; each acquire must be matched by a release so later calls can
    * reuse it.
    */
   private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

   /**
    * Prepares the statements once, so every later call reuses them instead of building new ones.
    */
   public DownloadDao_Impl(RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfDownloadDb = new EntityInsertionAdapter<DownloadDb>(__db) {
         @Override
         protected String createQuery() {
            // REPLACE removes any row that clashes on a unique key before inserting, so a repeated
            // insert updates the stored row.
            return "INSERT OR REPLACE INTO `downloads_values` (`value`,`title`,`mobileTitle`,`order`) VALUES (?,?,?,?)";
         }

         // Placeholders are filled in the column-list order: value, title, mobileTitle, order. A
         // null string becomes SQL NULL. Example: ("x", "T", null, 5) binds "x", "T", NULL, 5.
         @Override
         protected void bind(SupportSQLiteStatement statement, DownloadDb entity) {
            if (entity.getValue() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getValue());
            }

            if (entity.getTitle() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getTitle());
            }

            if (entity.getMobileTitle() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getMobileTitle());
            }

            statement.bindLong(4, entity.getOrder());
         }
      };
      this.__insertionAdapterOfDownloadDb_1 = new EntityInsertionAdapter<DownloadDb>(__db) {
         @Override
         protected String createQuery() {
            // ABORT mode makes a duplicate key fail the statement.
            return "INSERT OR ABORT INTO `downloads_values` (`value`,`title`,`mobileTitle`,`order`) VALUES (?,?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, DownloadDb entity) {
            if (entity.getValue() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getValue());
            }

            if (entity.getTitle() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getTitle());
            }

            if (entity.getMobileTitle() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getMobileTitle());
            }

            statement.bindLong(4, entity.getOrder());
         }
      };
      this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM downloads_values";
         }
      };
   }

   // Accessors for the insert callable of this package.
   static RoomDatabase getDatabase(DownloadDao_Impl impl) {
      return impl.__db;
   }

   /**
    * Returns the REPLACE adapter, which gives the callable overwrite-on-conflict behaviour.
    */
   static EntityInsertionAdapter<DownloadDb> getReplaceAdapter(DownloadDao_Impl impl) {
      return impl.__insertionAdapterOfDownloadDb;
   }

   /**
    * The list is immutable and shared, so mutating it throws UnsupportedOperationException.
    */
   public static List getEmptyList() {
      return Collections.emptyList();
   }

   /**
    * Clears the table off the caller's thread via CoroutinesRoom, flagged as transactional work.
    */
   @Override
   protected Object deleteAll(final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            Unit __result = null;
            SupportSQLiteStatement _stmt = DownloadDao_Impl.this.__preparedStmtOfDeleteAll.acquire();

            // The inner finally ends the transaction, which rolls back if the delete threw before
            // success was marked. The outer finally hands the statement back in every case.
            try {
               DownloadDao_Impl.this.__db.beginTransaction();

               try {
                  _stmt.executeUpdateDelete();
                  DownloadDao_Impl.this.__db.setTransactionSuccessful();
                  __result = Unit.INSTANCE;
               } finally {
                  DownloadDao_Impl.this.__db.endTransaction();
               }

               return __result;
            } finally {
               DownloadDao_Impl.this.__preparedStmtOfDeleteAll.release(_stmt);
            }
         }
      }, $completion);
   }

   /**
    * The list is inserted as a single unit: one failing row leaves the transaction unmarked, so
    * endTransaction discards every row from this call. An empty list commits no rows.
    */
   @Override
   protected Object insertAll(final List<DownloadDb> entities, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            DownloadDao_Impl.this.__db.beginTransaction();

            Unit result;
            try {
               // Uses the REPLACE adapter, as the DAO declares: a later row with the same key
               // overwrites the earlier one.
               DownloadDao_Impl.this.__insertionAdapterOfDownloadDb.insert(entities);
               DownloadDao_Impl.this.__db.setTransactionSuccessful();
               result = Unit.INSTANCE;
            } finally {
               DownloadDao_Impl.this.__db.endTransaction();
            }

            return result;
         }
      }, $completion);
   }

   /**
    * Wraps the inherited replaceAll in withTransaction, so its writes are applied all together or
    * not at all.
    */
   @Override
   public Object replaceAll(final List<DownloadDb> list, Continuation<? super Unit> $completion) {
      return RoomDatabaseKt.withTransaction(this.__db, new Function1<Continuation<? super Unit>, Object>() {
         @Override
         public final Object invoke(Continuation<? super Unit> it) {
            // The super call is needed because calling replaceAll here would dispatch back to this
            // override forever.
            return DownloadDao_Impl.super.replaceAll(list, it);
         }
      }, $completion);
   }

   /**
    * Loads every row sorted by order, e.g. orders 3, 1, 2 become 1, 2, 3; ties keep no guaranteed
    * order.
    */
   @Override
   public Object getAll(Continuation<? super List<DownloadDb>> $completion) {
      final String _sql = "SELECT * FROM downloads_values ORDER BY `order`";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      // When the coroutine is cancelled, this signal aborts the query; the false flag means the
      // read opens no transaction.
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<DownloadDb>>() {
         @Override
         public List<DownloadDb> call() {
            Cursor _cursor = DBUtil.query(DownloadDao_Impl.this.__db, _statement, false, null);

            List _resultList;
            try {
               // getColumnIndexOrThrow fails fast when one of the four columns is absent from the
               // result.
               int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
               int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
               int _cursorIndexOfMobileTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileTitle");
               int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
               // Sized from the cursor count; no rows gives an empty list rather than null.
               List<DownloadDb> _result = new ArrayList(_cursor.getCount());

               while (_cursor.moveToNext()) {
                  String _tmpValue;
                  // Only non-NULL columns are read as strings; NULL stays null in the built
                  // entity.
                  if (_cursor.isNull(_cursorIndexOfValue)) {
                     _tmpValue = null;
                  } else {
                     _tmpValue = _cursor.getString(_cursorIndexOfValue);
                  }

                  String _tmpTitle;
                  if (_cursor.isNull(_cursorIndexOfTitle)) {
                     _tmpTitle = null;
                  } else {
                     _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                  }

                  String _tmpMobileTitle;
                  if (_cursor.isNull(_cursorIndexOfMobileTitle)) {
                     _tmpMobileTitle = null;
                  } else {
                     _tmpMobileTitle = _cursor.getString(_cursorIndexOfMobileTitle);
                  }

                  int _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                  DownloadDb _item = new DownloadDb(_tmpValue, _tmpTitle, _tmpMobileTitle, _tmpOrder);
                  _result.add(_item);
               }

               _resultList = _result;
            } finally {
               // Runs whether or not mapping succeeds, closing the cursor and returning the query
               // to its pool.
               _cursor.close();
               _statement.release();
            }

            return _resultList;
         }
      }, $completion);
   }
}
