/*
 * Holds the serializable library state: the selected shelf, four content filters and a sorting
 * choice for each shelf. filterByForm has no default, so every construction must supply it.
 * getSortingForShelf reads the sorting for the current shelf, while isDefault checks only the
 * content filters.
 */
package app.author.today.library.domain.entity

import app.author.today.core_shared_entities.entity.enums.WorkFormEntity
import kotlinx.serialization.Serializable

@Serializable
data class LibrarySettings(
    val filterByShelf: FilterByShelf = FilterByShelf.Reading,
    val filterByFinishedStatus: FilterByFinishedStatus = FilterByFinishedStatus.All,
    val filterByForm: WorkFormEntity,
    val filterByFormat: FilterByFormat = FilterByFormat.Any,
    val filterByMark: Int = -1,
    val filterByGenre: Int = 0,
    val sortingForReadStatus: Map<FilterByShelf, Sorting> = mapOf(
        FilterByShelf.All to Sorting.ByAddDate,
        FilterByShelf.Reading to Sorting.ByAddDate,
        FilterByShelf.Saved to Sorting.ByAddDate,
        FilterByShelf.Finished to Sorting.ByAddDate,
        FilterByShelf.Hidden to Sorting.ByAddDate,
        FilterByShelf.Purchased to Sorting.ByAddDate,
        FilterByShelf.Liked to Sorting.ByAddDate,
        FilterByShelf.WithMarks to Sorting.ByAddDate,
    )
) {
    /**
     * Falls back to ByAddDate when the map lacks the current shelf, since any map passed to the
     * constructor replaces the whole default map.
     */
    fun getSortingForShelf() = sortingForReadStatus.getOrElse(filterByShelf) {
        Sorting.ByAddDate
    }

    companion object {
        /**
         * Ignores filterByShelf and the sorting map, so Hidden-shelf settings sorted ByName still
         * count as default when the other filters keep their defaults.
         */
        fun LibrarySettings.isDefault(): Boolean = with(this) {
            filterByForm.value == "any" && //FIXME hardcoded
                    filterByFormat == FilterByFormat.Any &&
                    filterByGenre == 0 && //FIXME hardcoded
                    filterByFinishedStatus == FilterByFinishedStatus.All &&
                    filterByMark == -1 //FIXME hardcoded
        }
    }

}
