package app.author.today.core.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import kotlinx.datetime.Instant

/**
 * Gson адаптер для [Instant].
 */
class InstantGsonAdapter : JsonDeserializer<Instant?>, JsonSerializer<Instant?> {
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement?, typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Instant? {
        // A null element yields null, but a JSON null value throws from asString.
        val dateAsString = json?.asString ?: return null
        // Text that fails to parse becomes JsonParseException. A parsed value is returned only
        // when epochSeconds is greater than 0; otherwise the result is null.
        return dateAsString.runCatching {
            Instant.parse(this)
        }
            .getOrElse {
                throw JsonParseException("error while parse ${json.asString}")
            }
            // TODO: возможно ли получить не валидное значение
            .takeIf { (it.epochSeconds) > 0 }
    }

    override fun serialize(
        src: Instant?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // Written as the Instant's ISO-8601 text, which Instant.parse reads back.
        return if (src != null) JsonPrimitive(src.toString()) else JsonNull.INSTANCE
    }
}
