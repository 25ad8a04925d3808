/*
 * Holds a series state option; isOut is true only when value equals "out", case-sensitive.
 */
package app.author.today.core_shared_entities.entity.enums

data class SeriesStateEntity(
    override val value: String,
    val title: String,
    override val mobileTitle: String,
) : EnumEntityWithValueAndMobileTitle {
    val isOut: Boolean get () = value == "out"

    companion object
}
