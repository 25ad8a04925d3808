/*
 * Gives the option classes beside it a shared value and mobile title.
 */
package app.author.today.core_shared_entities.entity.enums

interface EnumEntityWithValueAndMobileTitle {
    val value: String
    val mobileTitle: String
}
