/*
 * Enumerates the five kinds of library filter, with no data attached.
 */
package app.author.today.library.domain.entity

enum class Filter {
    Genres,
    Forms,
    FinishedWorkStatuses,
    Formats,
    Marks
}
