/*
 * Enumerates the sort orders; ByAddDate is what LibrarySettings defaults and falls back to.
 */
package app.author.today.library.domain.entity

enum class Sorting{
    ByReadDate,
    ByUpdateDate,
    ByAddDate,
    ByName,
    ByAuthor,
    BySeries
}
