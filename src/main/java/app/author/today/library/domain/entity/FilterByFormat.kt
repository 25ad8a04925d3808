/*
 * Enumerates the format filter choices, each carrying a string resource id for its title.
 */
package app.author.today.library.domain.entity

import androidx.annotation.StringRes
import app.author.today.library.R

enum class FilterByFormat(
    @StringRes
    val titleId: Int
) {
    Any(R.string.N),
    EBook(R.string.P),
    Audiobook(R.string.O)
}
