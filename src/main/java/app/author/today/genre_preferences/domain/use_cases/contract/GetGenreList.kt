/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package app.author.today.genre_preferences.domain.use_cases.contract

interface GetGenreList
