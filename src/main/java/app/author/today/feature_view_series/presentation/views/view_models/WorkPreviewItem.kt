/*
 * Parcelable list items for a series: either a work preview with title, optional authors and
 * optional cover, or an id-only placeholder.
 */
package app.author.today.feature_view_series.presentation.views.view_models

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
sealed class WorkPreviewItem(
    open val id: Int,
): Parcelable {

    @Parcelize
    data class WorkPreviewViewModel(
        override val id: Int,
        val title: String,
        val authors: List<String>?,
        val coverUrl: String?,
    ): WorkPreviewItem(id)

    /**
     * Carries only the id, with no title, authors or cover.
     */
    @Parcelize
    data class WorkPreviewPlaceholder(
        override val id: Int,
    ): WorkPreviewItem(id)

}
