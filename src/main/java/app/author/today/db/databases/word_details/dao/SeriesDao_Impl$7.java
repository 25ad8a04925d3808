/*
 * Reads the first row of a bound series query into a SeriesDb, or returns null when the query
 * matches nothing, as a Callable run against the DAO's database. Column indexes are looked up by
 * name, a NULL title stays null, and the cursor is closed on every path. The query is not released
 * after a call, only when this object is finalized, so the same bound query can be run again.
 */
package app.author.today.db.databases.word_details.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.author.today.db.databases.word_details.entity.SeriesDb;

import java.util.concurrent.Callable;

class SeriesDao_Impl$7 implements Callable<SeriesDb> {
    RoomSQLiteQuery query;
    SeriesDao_Impl dao;

    @Override // java.util.concurrent.Callable
    public SeriesDb call() throws Exception {
        RoomDatabase database = SeriesDao_Impl.getDatabase(dao);
        RoomSQLiteQuery statement = query;
        Cursor c = DBUtil.query(database, statement, false, null);
        try {
            int userId = CursorUtil.getColumnIndexOrThrow(c, "userId");
            int seriesId = CursorUtil.getColumnIndexOrThrow(c, "seriesId");
            int seriesTitle = CursorUtil.getColumnIndexOrThrow(c, "seriesTitle");
            SeriesDb seriesDb = null;
            String string = null;
            // Only the first row is read; any further rows the query returns are ignored.
            if (c.moveToFirst()) {
                int i = c.getInt(userId);
                int i2 = c.getInt(seriesId);
                if (!c.isNull(seriesTitle)) {
                    string = c.getString(seriesTitle);
                }
                seriesDb = new SeriesDb(i, i2, string);
            }
            return seriesDb;
        } finally {
            c.close();
        }
    }

    @Override // java.lang.Object
    protected void finalize() {
        query.release();
    }
}
