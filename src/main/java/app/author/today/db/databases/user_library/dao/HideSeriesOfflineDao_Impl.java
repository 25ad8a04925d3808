/*
 * Keeps per-user hidden-series flags in the hidden_series_offline table of a Room database: writes
 * them, reads them back and deletes them. The constructor builds three reusable SQL helpers on the
 * one shared database: an insert-or-replace adapter, a delete-by-key adapter and a statement
 * deleting all of a user's rows. Each suspend-style method packs its work into a Callable and
 * passes it with the Continuation to CoroutinesRoom.execute, with true for transactional writes
 * and false plus a cancellation signal for the read. The static accessors let the separate
 * single-entity insert and per-user delete callables use the same database, adapter and statement.
 */
package app.author.today.db.databases.user_library.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.author.today.db.databases.user_library.entity.HiddenSeriesOfflineDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class HideSeriesOfflineDao_Impl extends HideSeriesOfflineDao {
   private final RoomDatabase __db;
   private final EntityInsertionAdapter<HiddenSeriesOfflineDb> __insertionAdapterOfHiddenSeriesOfflineDb;
   private final EntityDeletionOrUpdateAdapter<HiddenSeriesOfflineDb> __deletionAdapterOfHiddenSeriesOfflineDb;
   private final SharedSQLiteStatement __preparedStmtOfDeleteHiddenSeriesFromUserExceptOwnerItems;

   public HideSeriesOfflineDao_Impl(RoomDatabase __db) {
      this.__db = __db;
      // When a row conflicts on a unique key it is replaced rather than rejected, so inserting an
      // existing entity again overwrites its hide flag.
      this.__insertionAdapterOfHiddenSeriesOfflineDb = new EntityInsertionAdapter<HiddenSeriesOfflineDb>(__db) {
         @Override
         protected String createQuery() {
            return "INSERT OR REPLACE INTO `hidden_series_offline` (`userId`,`seriesId`,`hide`) VALUES (?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, HiddenSeriesOfflineDb entity) {
            statement.bindLong(1, entity.getUserId());
            statement.bindLong(2, entity.getSeriesId());
            // hide is written as an integer, 1 for true and 0 for false; reading treats any
            // non-zero value as true.
            statement.bindLong(3, entity.getHide() ? 1L : 0L);
         }
      };
      // Rows are chosen by userId and seriesId alone; the entity's hide flag does not affect which
      // row is deleted.
      this.__deletionAdapterOfHiddenSeriesOfflineDb = new EntityDeletionOrUpdateAdapter<HiddenSeriesOfflineDb>(__db) {
         @Override
         protected String createQuery() {
            return "DELETE FROM `hidden_series_offline` WHERE `userId` = ? AND `seriesId` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, HiddenSeriesOfflineDb entity) {
            statement.bindLong(1, entity.getUserId());
            statement.bindLong(2, entity.getSeriesId());
         }
      };
      // Despite its name, the query deletes every row for the user, whatever the series or hide
      // value; callers acquire, bind, execute and release it.
      this.__preparedStmtOfDeleteHiddenSeriesFromUserExceptOwnerItems = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM hidden_series_offline WHERE userId = ?";
         }
      };
   }

   // Accessors used by the callables declared outside this class
   static RoomDatabase getDb(HideSeriesOfflineDao_Impl impl) {
      return impl.__db;
   }

   static EntityDeletionOrUpdateAdapter getDeletionAdapter(HideSeriesOfflineDao_Impl impl) {
      return impl.__deletionAdapterOfHiddenSeriesOfflineDb;
   }

   static EntityInsertionAdapter getInsertionAdapter(HideSeriesOfflineDao_Impl impl) {
      return impl.__insertionAdapterOfHiddenSeriesOfflineDb;
   }

   static SharedSQLiteStatement getDeleteByUserStatement(HideSeriesOfflineDao_Impl impl) {
      return impl.__preparedStmtOfDeleteHiddenSeriesFromUserExceptOwnerItems;
   }

   @Override
   public Object getHiddenSeries(final int userId, Continuation continuation) {
      // The pooled query holds one bind argument and must be released exactly once, done in the
      // finally block after the cursor is read.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM hidden_series_offline WHERE userId = ?", 1);
      _statement.bindLong(1, userId);
      CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      // false runs this as a non-transactional read; if the coroutine is cancelled, the
      // cancellation signal is triggered for the query in progress.
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<HiddenSeriesOfflineDb>>() {
         @Override
         public List<HiddenSeriesOfflineDb> call() throws Exception {
            Cursor _cursor = DBUtil.query(__db, _statement, false, null);

            List resultList;
            try {
               // Column indexes are resolved once before iterating; an absent column throws rather
               // than reading a wrong field.
               int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
               int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
               int _cursorIndexOfHide = CursorUtil.getColumnIndexOrThrow(_cursor, "hide");
               // Sized to the cursor's row count; no matching rows yields an empty list, not null.
               List<HiddenSeriesOfflineDb> _result = new ArrayList(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  int _item_userId = _cursor.getInt(_cursorIndexOfUserId);
                  int _item_seriesId = _cursor.getInt(_cursorIndexOfSeriesId);
                  // Example: a stored 1 maps to true and a stored 0 to false.
                  boolean _item_hide = _cursor.getInt(_cursorIndexOfHide) != 0;
                  HiddenSeriesOfflineDb _item = new HiddenSeriesOfflineDb(_item_userId, _item_seriesId, _item_hide);
                  _result.add(_item);
               }

               resultList = _result;
            } finally {
               // The cursor is closed and the pooled query released even if building an item
               // throws.
               _cursor.close();
               _statement.release();
            }

            return resultList;
         }
      }, continuation);
   }

   @Override
   public Object insertHiddenSeries(final List entities, Continuation continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            __db.beginTransaction();

            try {
               __insertionAdapterOfHiddenSeriesOfflineDb.insert(entities);
               __db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }
         }
      }, continuation);
   }

   @Override
   public Object deleteHiddenSeries(final List entities, Continuation continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            __db.beginTransaction();

            try {
               // Each entity is bound and deleted in turn; the total deleted count is ignored, and
               // entities with no matching row are skipped silently.
               __deletionAdapterOfHiddenSeriesOfflineDb.handleMultiple(entities);
               __db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }
         }
      }, continuation);
   }

   /**
    * This DAO registers no type converters; every value it binds or reads is an integer.
    */
   public static List getRequiredConverters() {
      return Collections.emptyList();
   }
}
