/*
 * Turns the first row of a query over catalogue_page_with_keys into a CataloguePageWithKeyDb, or
 * into null when there are no rows. The work uses the database and the DateConverter of owner, so
 * it must be set before call. The query is released in finally, so each callable runs once.
 */
package app.author.today.search_catalogue_impl.data.database.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.author.today.search_catalogue_impl.data.database.entity.CataloguePageWithKeyDb;

import java.util.concurrent.Callable;

import kotlinx.datetime.Instant;

// Reads the first catalogue page row returned by the query
class CataloguePageQueryCallable implements Callable<CataloguePageWithKeyDb> {
  RoomSQLiteQuery query;

  CataloguePageWithKeysDao_Impl owner;

  @Override
  public CataloguePageWithKeyDb call() throws Exception {
    final Cursor _cursor = DBUtil.query(CataloguePageWithKeysDao_Impl.getDatabase(owner), query, false, null);
    try {
      // Column indexes are looked up by name, so the query may select columns in any order. It
      // must still include all four, or getColumnIndexOrThrow throws.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCacheKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheKeyId");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
      final CataloguePageWithKeyDb _result;
      if (_cursor.moveToFirst()) {
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final int _tmpCacheKeyId;
        _tmpCacheKeyId = _cursor.getInt(_cursorIndexOfCacheKeyId);
        final int _tmpPage;
        _tmpPage = _cursor.getInt(_cursorIndexOfPage);
        final Instant _tmpLastUpdate;
        final long _tmp;
        // lastUpdate is stored as epoch milliseconds. It goes back through the same converter that
        // the page DAO uses to write it, so a value round-trips to the same Instant.
        _tmp = _cursor.getLong(_cursorIndexOfLastUpdate);
        _tmpLastUpdate = CataloguePageWithKeysDao_Impl.getDateConverter(owner).fromEpochMillis(_tmp);
        _result = new CataloguePageWithKeyDb(_tmpUserId,_tmpCacheKeyId,_tmpPage,_tmpLastUpdate);
      } else {
        // Any rows after the first are ignored. Only the case of no row at all gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      query.release();
    }
  }
}
