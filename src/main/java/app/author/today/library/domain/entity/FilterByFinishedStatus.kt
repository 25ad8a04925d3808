/*
 * Enumerates the finished-status filter choices, each carrying a string resource id for its title.
 */
package app.author.today.library.domain.entity

import androidx.annotation.StringRes
import app.author.today.library.R

enum class FilterByFinishedStatus(
    @StringRes
    val titleId: Int
) {
    All(R.string.t),
    Finished(R.string.B),
    Unfinished(R.string.C)
}
