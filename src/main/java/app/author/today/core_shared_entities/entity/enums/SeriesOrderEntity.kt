/*
 * Pairs a series order option's value with a full and a mobile title.
 */
package app.author.today.core_shared_entities.entity.enums

data class SeriesOrderEntity(
    override val value: String,
    val title: String,
    override val mobileTitle: String,
) : EnumEntityWithValueAndMobileTitle
