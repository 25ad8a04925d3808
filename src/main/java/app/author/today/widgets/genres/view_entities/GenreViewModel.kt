/*
 * Holds one genre's identifiers, order, name, active and opened flags, and its subgenre entries.
 */
package app.author.today.widgets.genres.view_entities

data class GenreViewModel(val id: Int, val order: Int, val code: String, val name: String,
                          val isActive: Boolean, val isOpened: Boolean,
                          val subgenres: List<SubgenreViewModel>)
