/*
 * Holds two flags: whether text-to-speech is available and whether its description should be
 * shown.
 */
package app.author.today.reader.domain.entity.content_info

data class TTSInfo(
    val available: Boolean,
    val needShowDescription: Boolean
)
