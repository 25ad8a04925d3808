/*
 * Converts Date to and from a plain JSON number that holds epoch milliseconds.
 */
package app.author.today.core.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.Date

class GsonDateAdapter : JsonSerializer<Date>, JsonDeserializer<Date> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Date {
        // A null element falls back to 0, the epoch; an element that is not a numeric primitive
        // throws from asJsonPrimitive or asLong.
        val milliseconds: Long = json?.asJsonPrimitive?.asLong ?: 0

        return Date(milliseconds)
    }

    override fun serialize(
        date: Date?,
        typeOfSrc: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        // A null Date is written as 0, so it reads back as the epoch rather than null.
        return JsonPrimitive(date?.time ?: 0L)
    }
}
