/*
 * Declares a use-case interface that has no members of its own.
 */
package app.author.today.home_api.domain.use_cases

interface DeleteHistoryItem
