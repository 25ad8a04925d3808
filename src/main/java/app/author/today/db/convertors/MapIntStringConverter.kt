/*
 * Room converter storing a Map<Int, String> as a JSON object through Gson, which Koin injects
 * lazily.
 */
package app.author.today.db.convertors

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.koin.core.KoinComponent
import org.koin.core.inject

class MapIntStringConverter : KoinComponent {
    private val gson: Gson by inject()

    @TypeConverter
    fun toJson(map: Map<Int, String>): String? {
        return gson.toJson(map)
    }

    @TypeConverter
    fun toMap(data: String): Map<Int, String> {
        // The TypeToken lets Gson turn JSON string keys back into Int: {"3":"a"} becomes 3 to "a".
        val type = object : TypeToken<Map<Int, String>>() {}.type
        return gson.fromJson(data, type)
    }
}
