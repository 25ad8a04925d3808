/*
 * Room converter storing a List<String> as a JSON array through Koin-injected Gson, and parsing it
 * back.
 */
package app.author.today.db.convertors

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.koin.core.KoinComponent
import org.koin.core.inject

class StringListConverter : KoinComponent {

    private val gson: Gson by inject()

    @TypeConverter
    fun toJson(strings: List<String>): String? {
        return gson.toJson(strings)
    }


    @TypeConverter
    fun toStringList(data: String): List<String> {
        // The TypeToken keeps String as the element type, so ["a","b"] reads back as a two-item
        // List<String>.
        val type = object : TypeToken<List<String>>() {}.type
        return gson.fromJson(data, type)
    }
}
