/*
 * Runs a Room query and returns the first column of each row as a list of Integer, keeping SQL
 * NULLs as null elements. The cursor is closed and the query released in a finally block, so the
 * query is released after one call even if reading throws.
 */
package app.author.today.db.databases.user_library.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class UserLibraryDao_Impl$20 implements Callable<List<Integer>> {
    RoomSQLiteQuery query;
    UserLibraryDao_Impl dao;

    @Override
    public List<Integer> call() {
        Cursor cursor = DBUtil.query(UserLibraryDao_Impl.getDb(this.dao), this.query, false, null);
        try {
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(cursor.isNull(0) ? null : Integer.valueOf(cursor.getInt(0)));
            }
            return arrayList;
        } finally {
            cursor.close();
            this.query.release();
        }
    }
}
