/*
 * Pairs a download option's raw value with a full and a mobile title.
 */
package app.author.today.core_shared_entities.entity.enums

data class DownloadEntity(
    override val value: String,
    val title: String,
    override val mobileTitle: String,
) : EnumEntityWithValueAndMobileTitle
