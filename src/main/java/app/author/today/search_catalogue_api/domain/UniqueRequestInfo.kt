/*
 * Mutable record pairing a key with a last-request timestamp and a page number, both starting at
 * 0.
 */
package app.author.today.search_catalogue_api.domain

data class UniqueRequestInfo(
    var uniqueKey: String,
    var lastRequestedDate: Long = 0,
    var page: Int = 0
)
