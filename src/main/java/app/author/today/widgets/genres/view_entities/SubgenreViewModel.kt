/*
 * Holds a subgenre's identifiers, order and name, plus a mutable active flag.
 */
package app.author.today.widgets.genres.view_entities

data class SubgenreViewModel(val id: Int, val order: Int, val code: String, val name: String, var isActive: Boolean)
