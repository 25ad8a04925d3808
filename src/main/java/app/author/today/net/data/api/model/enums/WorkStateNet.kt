/*
 * Network model carrying a value plus its full and mobile display titles.
 */
package app.author.today.net.data.api.model.enums

import proguard.annotation.Keep

@Keep
data class WorkStateNet(
    val value: String,
    val title: String,
    val mobileTitle: String
)
