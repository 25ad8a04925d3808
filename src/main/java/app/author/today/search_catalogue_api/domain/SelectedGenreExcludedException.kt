/*
 * Exception that carries a genreName string and has no message or cause.
 */
package app.author.today.search_catalogue_api.domain

class SelectedGenreExcludedException(val genreName: String) : Exception()
