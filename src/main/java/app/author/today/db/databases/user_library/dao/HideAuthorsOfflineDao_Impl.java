/*
 * Stores, reads and removes per-user hidden-author flags in the hidden_authors_offline table of a
 * Room database. The constructor builds three reusable SQL helpers on the shared database: an
 * insert-or-replace adapter, a delete-by-key adapter and a delete-everything-for-a-user statement.
 * Each suspend-style method wraps its work in a Callable and hands it to CoroutinesRoom.execute
 * together with the Continuation. Writes pass true to run as transactional work, while the read
 * passes false plus a cancellation signal. The static accessors let the separate single-entity
 * insert and per-user delete callables reach the same database, adapter and statement.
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

import app.author.today.db.databases.user_library.entity.HiddenAuthorsOfflineDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class HideAuthorsOfflineDao_Impl extends HideAuthorsOfflineDao {
   private final RoomDatabase __db;
   private final EntityInsertionAdapter<HiddenAuthorsOfflineDb> __insertionAdapterOfHiddenAuthorsOfflineDb;
   private final EntityDeletionOrUpdateAdapter<HiddenAuthorsOfflineDb> __deletionAdapterOfHiddenAuthorsOfflineDb;
   private final SharedSQLiteStatement __preparedStmtOfDeleteHiddenAuthorsUser;

   public HideAuthorsOfflineDao_Impl(RoomDatabase __db) {
      this.__db = __db;
      // A conflict on a unique key replaces the existing row instead of failing, so inserting the
      // same entity twice acts as an upsert of its hide flag.
      this.__insertionAdapterOfHiddenAuthorsOfflineDb = new EntityInsertionAdapter<HiddenAuthorsOfflineDb>(__db) {
         @Override
         protected String createQuery() {
            return "INSERT OR REPLACE INTO `hidden_authors_offline` (`userId`,`authorId`,`hide`) VALUES (?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, HiddenAuthorsOfflineDb entity) {
            statement.bindLong(1, entity.getUserId());
            statement.bindLong(2, entity.getAuthorId());
            // hide is stored as an integer: true binds 1 and false binds 0, and the read path
            // turns any non-zero value back into true.
            statement.bindLong(3, entity.getHide() ? 1L : 0L);
         }
      };
      // Matches rows by userId and authorId only; the entity's hide value plays no part in
      // choosing which row is deleted.
      this.__deletionAdapterOfHiddenAuthorsOfflineDb = new EntityDeletionOrUpdateAdapter<HiddenAuthorsOfflineDb>(__db) {
         @Override
         protected String createQuery() {
            return "DELETE FROM `hidden_authors_offline` WHERE `userId` = ? AND `authorId` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, HiddenAuthorsOfflineDb entity) {
            statement.bindLong(1, entity.getUserId());
            statement.bindLong(2, entity.getAuthorId());
         }
      };
      // A shared compiled statement that removes all of a user's rows regardless of author or hide
      // value; callers must acquire it, bind the user, execute, then release.
      this.__preparedStmtOfDeleteHiddenAuthorsUser = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM hidden_authors_offline WHERE userId = ?";
         }
      };
   }

   // Accessors used by the callables declared outside this class
   static RoomDatabase getDb(HideAuthorsOfflineDao_Impl impl) {
      return impl.__db;
   }

   static EntityDeletionOrUpdateAdapter getDeletionAdapter(HideAuthorsOfflineDao_Impl impl) {
      return impl.__deletionAdapterOfHiddenAuthorsOfflineDb;
   }

   static EntityInsertionAdapter getInsertionAdapter(HideAuthorsOfflineDao_Impl impl) {
      return impl.__insertionAdapterOfHiddenAuthorsOfflineDb;
   }

   static SharedSQLiteStatement getDeleteByUserStatement(HideAuthorsOfflineDao_Impl impl) {
      return impl.__preparedStmtOfDeleteHiddenAuthorsUser;
   }

   @Override
   public Object getHiddenAuthors(final int userId, Continuation continuation) {
      // The query object comes from a pool and has one bind argument; it must be released exactly
      // once, which the finally block inside the callable does after reading.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM hidden_authors_offline WHERE userId = ?", 1);
      _statement.bindLong(1, userId);
      CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      // false marks this as a non-transactional read; cancelling the coroutine triggers the
      // cancellation signal for the running query.
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<HiddenAuthorsOfflineDb>>() {
         @Override
         public List<HiddenAuthorsOfflineDb> call() throws Exception {
            Cursor _cursor = DBUtil.query(__db, _statement, false, null);

            List resultList;
            try {
               // Column positions are looked up once before the loop; a missing column throws
               // instead of reading the wrong field.
               int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
               int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
               int _cursorIndexOfHide = CursorUtil.getColumnIndexOrThrow(_cursor, "hide");
               // The list is presized to the row count; a user with no rows gets an empty list,
               // never null.
               List<HiddenAuthorsOfflineDb> _result = new ArrayList(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  int _item_userId = _cursor.getInt(_cursorIndexOfUserId);
                  int _item_authorId = _cursor.getInt(_cursorIndexOfAuthorId);
                  // Example: a stored 1 becomes true and a stored 0 becomes false.
                  boolean _item_hide = _cursor.getInt(_cursorIndexOfHide) != 0;
                  HiddenAuthorsOfflineDb _item = new HiddenAuthorsOfflineDb(_item_userId, _item_authorId, _item_hide);
                  _result.add(_item);
               }

               resultList = _result;
            } finally {
               // Closing the cursor and releasing the pooled query both run even when reading a
               // row throws.
               _cursor.close();
               _statement.release();
            }

            return resultList;
         }
      }, continuation);
   }

   @Override
   public Object insertHiddenAuthors(final List entities, Continuation continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            __db.beginTransaction();

            try {
               __insertionAdapterOfHiddenAuthorsOfflineDb.insert(entities);
               __db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }
         }
      }, continuation);
   }

   @Override
   public Object deleteHiddenAuthors(final List entities, Continuation continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            __db.beginTransaction();

            try {
               // handleMultiple binds and runs the delete once per entity; its count of deleted
               // rows is discarded, and pairs with no matching row are skipped without error.
               __deletionAdapterOfHiddenAuthorsOfflineDb.handleMultiple(entities);
               __db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }
         }
      }, continuation);
   }

   /**
    * No type converters are registered for this DAO; every bound and read value here is an
    * integer.
    */
   public static List getRequiredConverters() {
      return Collections.emptyList();
   }
}
