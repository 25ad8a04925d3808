package app.author.today.search_catalogue_impl.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel

/**
 * Stores the saved search request preset per user and search mode.
 */
@Dao
interface SearchRequestModelPresetDao {

    /**
     * IGNORE keeps an existing conflicting row; Room then returns -1 instead of a row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(preset: SearchRequestSimpleModel): Long

    /**
     * Returns null when no preset is saved for this user and mode.
     */
    @Query("SELECT * FROM search_request_model_preset WHERE user_id = :userId AND mode = :searchMode")
    suspend fun getByUserAndMode(userId: Int, searchMode: SearchMode): SearchRequestSimpleModel?

    @Query("DELETE FROM search_request_model_preset WHERE user_id = :userId AND mode = :searchMode")
    suspend fun deleteByUserAndMode(userId: Int, searchMode: SearchMode)
}
