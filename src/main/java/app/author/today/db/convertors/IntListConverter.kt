/*
 * Room converter storing a List<Int> as JSON text via Koin-injected Gson; reading restores the
 * element type through a TypeToken.
 */
package app.author.today.db.convertors

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.koin.core.KoinComponent
import org.koin.core.inject

class IntListConverter: KoinComponent {
    private val gson: Gson by inject()

    @TypeConverter
    fun fromJson(json: String?): List<Int> {
        // A null column reads as an empty list, so the caller never receives null.
        json ?: return emptyList()
        val type = object : TypeToken<List<Int>>() {}.type
        return gson.fromJson(json, type)
    }

    @TypeConverter
    fun toJson(list: List<Int>): String {
        return gson.toJson(list)
    }
}
