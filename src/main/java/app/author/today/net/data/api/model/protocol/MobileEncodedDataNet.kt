/*
 * Pairs a data string with a uuid string, and both must be given.
 */
package app.author.today.net.data.api.model.protocol

data class MobileEncodedDataNet(
    val data: String,
    val uuid: String,
)
