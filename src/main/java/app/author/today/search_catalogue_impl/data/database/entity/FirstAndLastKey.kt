/*
 * Pairs two nullable integer keys, a first and a last, as one value.
 */
package app.author.today.search_catalogue_impl.data.database.entity

data class FirstAndLastKey(
    val first: Int?,
    val last: Int?
)
