/*
 * Saves, loads and clears one search preset per user and search mode in the catalogue database.
 */
package app.author.today.search_catalogue_impl.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel

@Dao
interface SearchRequestModelPresetDao {

    /**
     * REPLACE overwrites the preset already saved for that user and mode.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(preset: SearchRequestSimpleModel)

    /**
     * LIMIT 1 returns a single preset, or null when this user has none saved for the mode; the
     * delete below does nothing in that case.
     */
    @Query("SELECT * FROM catalogue_saved_presets WHERE userId = :userId AND searchMode = :searchMode LIMIT 1")
    suspend fun findByUserAndMode(userId: Int, searchMode: SearchMode): SearchRequestSimpleModel?

    @Query("DELETE FROM catalogue_saved_presets WHERE userId = :userId AND searchMode = :searchMode")
    suspend fun deleteByUserAndMode(userId: Int, searchMode: SearchMode)
}
