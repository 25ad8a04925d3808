/*
 * Keeps SortOrderDb rows in the sort_orders_values table through Room, with methods that take a
 * Continuation and run their work via CoroutinesRoom. The adapters and delete statement are built
 * once in the constructor and reused by each write. Each getAll call builds a new query. deleteAll
 * and insertAll manage their own transactions, while replaceAll runs the superclass implementation
 * inside withTransaction so its writes land together or not at all.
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

import app.author.today.db.databases.enums.entity.SortOrderDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SortOrderDao_Impl extends SortOrderDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertOrReplaceAdapter;
    private final EntityInsertionAdapter insertOrAbortAdapter;
    private final SharedSQLiteStatement deleteAllStatement;

    public SortOrderDao_Impl(RoomDatabase database) {
        this.database = database;
        // Used for single-entity writes and list inserts: a row whose key clashes with an existing
        // one replaces it instead of failing.
        insertOrReplaceAdapter = new EntityInsertionAdapter<SortOrderDb>(database) {
            @Override
            protected void bind(SupportSQLiteStatement stmt, SortOrderDb entity) {
                // Index 1 to 4 match value, title, mobileTitle and order in the column list of
                // createQuery; null strings become SQL NULL.
                if (entity.getValue() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getValue());
                }
                if (entity.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getTitle());
                }
                if (entity.getMobileTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getMobileTitle());
                }
                // The int order widens to long here and comes back through getInt in getAll.
                stmt.bindLong(4, entity.getOrder());
            }

            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `sort_orders_values` (`value`,`title`,`mobileTitle`,`order`) VALUES (?,?,?,?)";
            }
        };
        // A key clash aborts the statement.
        insertOrAbortAdapter = new EntityInsertionAdapter<SortOrderDb>(database) {
            @Override
            protected void bind(SupportSQLiteStatement stmt, SortOrderDb entity) {
                // Binds exactly like the replace adapter; only the conflict clause in its query
                // differs.
                if (entity.getValue() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getValue());
                }
                if (entity.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getTitle());
                }
                if (entity.getMobileTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getMobileTitle());
                }
                stmt.bindLong(4, entity.getOrder());
            }

            @Override
            protected String createQuery() {
                return "INSERT OR ABORT INTO `sort_orders_values` (`value`,`title`,`mobileTitle`,`order`) VALUES (?,?,?,?)";
            }
        };
        // The DELETE is compiled once and shared; deleteAll must release whatever it acquires.
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                String query = "DELETE FROM sort_orders_values";
                return query;
            }
        };
    }

    // Accessors for the package's insert callable.
    static RoomDatabase getDatabase(SortOrderDao_Impl impl) {
        return impl.database;
    }

    static EntityInsertionAdapter getInsertOrReplaceAdapter(SortOrderDao_Impl impl) {
        return impl.insertOrReplaceAdapter;
    }

    static EntityInsertionAdapter getInsertOrAbortAdapter(SortOrderDao_Impl impl) {
        return impl.insertOrAbortAdapter;
    }

    static SharedSQLiteStatement getDeleteAllStatement(SortOrderDao_Impl impl) {
        return impl.deleteAllStatement;
    }

    public static List emptyList() {
        return Collections.emptyList();
    }

    // Runs the superclass implementation of replaceAll, used inside the transaction block.
    private Object delegateToSuper(List list, Continuation continuation) {
        return super.replaceAll(list, continuation);
    }

    @Override
    protected Object deleteAll(Continuation $completion) {
        // true asks Room to run the callable as a transactional write on its transaction
        // dispatcher.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The outer finally returns the statement even when beginTransaction itself
                // throws.
                SupportSQLiteStatement stmt = deleteAllStatement.acquire();
                try {
                    database.beginTransaction();
                    try {
                        stmt.executeUpdateDelete();
                        // Reached only if the delete succeeds; otherwise endTransaction rolls back
                        // and every row stays.
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    deleteAllStatement.release(stmt);
                }
            }
        }, $completion);
    }

    @Override
    protected Object insertAll(final List value, Continuation $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // One transaction covers the full list, so a failure on any row undoes all rows
                // already inserted; an empty list commits without writing.
                database.beginTransaction();
                try {
                    // INSERT OR REPLACE in list order: if two incoming rows clash on a unique
                    // constraint, the later one overwrites the earlier.
                    insertOrReplaceAdapter.insert(value);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object replaceAll(final List value, Continuation $completion) {
        // Room's withTransaction runs the lambda inside one transaction, and delegateToSuper
        // passes it the inner continuation so the superclass writes join it.
        return RoomDatabaseKt.withTransaction(database, continuation -> delegateToSuper(value, continuation), $completion);
    }

    @Override
    public Object getAll(Continuation $completion) {
        // No bound arguments; the pooled query is released in the callable's finally after the
        // cursor is closed.
        RoomSQLiteQuery sqliteQuery = RoomSQLiteQuery.acquire("SELECT * FROM sort_orders_values ORDER BY `order`", 0);
        // Lets cancellation of the calling coroutine cancel the read; false marks it as
        // non-transactional.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<List<SortOrderDb>>() {
            @Override
            public List<SortOrderDb> call() {
                // The cursor is closed in finally on every path, including a throw while mapping
                // rows.
                Cursor _cursor = DBUtil.query(database, sqliteQuery, false, null);
                try {
                    // Resolved by name once before the loop; an absent column throws before any
                    // row is mapped.
                    int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfMobileTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileTitle");
                    int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
                    // Presized to the cursor's row count; no rows gives an empty list.
                    List<SortOrderDb> _result = new ArrayList<SortOrderDb>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpValue;
                        // A NULL column maps to a Java null rather than being read with getString.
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
                        final int _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                        // Ascending by order: stored 3, 1, 2 are returned as 1, 2, 3; ties keep no
                        // guaranteed order.
                        _result.add(new SortOrderDb(_tmpValue, _tmpTitle, _tmpMobileTitle, _tmpOrder));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    sqliteQuery.release();
                }
            }
        }, $completion);
    }
}
