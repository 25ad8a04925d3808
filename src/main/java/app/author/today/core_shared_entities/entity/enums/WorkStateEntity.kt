/*
 * Holds a work state option as a raw value plus full and mobile titles.
 */
package app.author.today.core_shared_entities.entity.enums

data class WorkStateEntity(
    override val value: String,
    val title: String,
    override val mobileTitle: String
) : EnumEntityWithValueAndMobileTitle
