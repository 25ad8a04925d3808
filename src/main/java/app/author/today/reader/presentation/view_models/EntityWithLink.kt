/*
 * Pairs a value of any type with an associated link string.
 */
package app.author.today.reader.presentation.view_models

data class EntityWithLink<T>(val entity: T, val link: String)
