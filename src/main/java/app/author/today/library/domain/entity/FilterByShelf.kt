/*
 * Enumerates shelves; LibrarySettings picks one and keys per-shelf sorting by them.
 */
package app.author.today.library.domain.entity

enum class FilterByShelf{
    All,
    Reading,
    Saved,
    Finished,
    Hidden,
    Purchased,
    Liked,
    WithMarks
}
