/*
 * Room converter storing a List<WorkGalleryImageDb> as JSON text; Gson comes from Koin on first
 * use.
 */
package app.author.today.db.convertors

import androidx.room.TypeConverter
import app.author.today.db.shared_db_entities.WorkGalleryImageDb
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.koin.core.KoinComponent
import org.koin.core.inject

class WorkGalleryImageConverter: KoinComponent {
    /**
     * Resolved lazily, so Koin must be running before Room first uses this converter.
     */
    private val gson: Gson by inject()
    @TypeConverter
    fun fromJson(json: String): List<WorkGalleryImageDb> {
        // The TypeToken keeps the element type so Gson builds WorkGalleryImageDb objects, not
        // maps.
        val type = object : TypeToken<List<WorkGalleryImageDb>>() {}.type
        return gson.fromJson(json, type)
    }

    @TypeConverter
    fun toJson(list: List<WorkGalleryImageDb>): String {
        return gson.toJson(list)
    }
}
