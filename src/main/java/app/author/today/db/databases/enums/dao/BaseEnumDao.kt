/*
 * Gives the enum DAOs a shared replaceAll that swaps stored rows for a new list inside one Room
 * transaction, using two protected queries.
 */
package app.author.today.db.databases.enums.dao

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

abstract class BaseEnumDao<T> {

    @Transaction
    open suspend fun replaceAll(values: List<@JvmSuppressWildcards T>) {
        // Runs before the insert, and if either step fails the transaction rolls both back.
        deleteAll()
        insertAll(values)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insertAll(values: List<@JvmSuppressWildcards T>)

    @Query("DELETE FROM enum_access")
    protected abstract suspend fun deleteAll()
}
