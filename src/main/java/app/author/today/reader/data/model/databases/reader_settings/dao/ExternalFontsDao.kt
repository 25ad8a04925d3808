/*
 * Suspend Room queries for user-added fonts: list every row, insert one, or delete one by file
 * path.
 */
package app.author.today.reader.data.model.databases.reader_settings.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import app.author.today.reader.data.model.databases.reader_settings.entity.ExternalFont

@Dao
interface ExternalFontsDao {


    @Query("SELECT * FROM externalFonts")
    suspend fun getExternalFonts(): List<ExternalFont>

    /**
     * The default conflict strategy aborts, so inserting a path that is already stored throws
     * instead of replacing the row.
     */
    @Insert
    suspend fun insert(font: ExternalFont)

    @Query("DELETE FROM externalFonts where path = :path")
    suspend fun delete(path: String)

}
