/*
 * Pairs a filter value's id and name resource with its code.
 */
package app.author.today.core_shared_entities.entity.search.filters

data class FilterValue(
    val id: Int,
    val nameResId: Int,
    val filterValueCode: String,
)
