/*
 * Room converter that stores a List<ChapterInfoDb> column as JSON text through Gson, which Koin
 * injects.
 */
package app.author.today.db.convertors

import androidx.room.TypeConverter
import app.author.today.db.shared_db_entities.ChapterInfoDb
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.koin.core.KoinComponent
import org.koin.core.inject

class ChapterInfoListConverter: KoinComponent {
    /**
     * Lazy injection: Koin must be started before Room first calls either converter.
     */
    private val gson: Gson by inject()
    @TypeConverter
    fun fromJson(json: String): List<ChapterInfoDb> {
        // The TypeToken keeps the element type at runtime; a raw List would make Gson return maps
        // instead of ChapterInfoDb.
        val type = object : TypeToken<List<ChapterInfoDb>>() {}.type
        return gson.fromJson(json, type)
    }

    @TypeConverter
    fun toJson(list: List<ChapterInfoDb>): String {
        return gson.toJson(list)
    }
}
