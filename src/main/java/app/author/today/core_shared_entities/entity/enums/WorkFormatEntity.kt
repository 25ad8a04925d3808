/*
 * Holds a work format option, whose boolean flags compare value against fixed strings.
 */
package app.author.today.core_shared_entities.entity.enums

data class WorkFormatEntity(
    override val value: String,
    val title: String,
    override val mobileTitle: String
) : EnumEntityWithValueAndMobileTitle {
    /**
     * Comparisons are exact and case-sensitive, so any other value makes all three flags false.
     */
    val isEbook
        get() = value == "ebook"

    val isAudiobook
        get() = value == "audiobook"

    val isAny
        get() = value == "any"

    companion object
}
