/*
 * Describes search filters, each with a code, a name resource and its allowed values. Only
 * Finished is defined, with a false value and a true value.
 */
package app.author.today.core_shared_entities.entity.search.filters

import app.author.today.core_shared_entities.R

enum class FilterType(
    val filterTypeCode: String,
    val filterNameResId: Int,
    val values: List<FilterValue>,
) {
    Finished(
        filterTypeCode = "fnd",
        filterNameResId = R.string.p,
        values = listOf(
            FilterValue(
                id = 0,
                nameResId = R.string.r,
                filterValueCode = "false"
            ),
            FilterValue(
                id = 1,
                nameResId = R.string.q,
                filterValueCode = "true"
            )
        )
    );

    companion object {
        /**
         * Picks a Finished value by position: true gives the last entry (code "true"), false the
         * first (code "false").
         */
        fun fromBoolean(value: Boolean): FilterValue {
            return if (value) Finished.values.last()
            else Finished.values.first()
        }

    }


}
