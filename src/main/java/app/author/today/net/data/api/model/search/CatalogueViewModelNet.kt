/*
 * Holds one page of catalogue search results as Gson fills it from JSON: the list of works, an
 * optional error text, a last-page flag and a total count. All setters are private, so other code
 * can only read the values, and equality and hashing cover all four fields.
 */
package app.author.today.net.data.api.model.search

import com.google.gson.annotations.SerializedName

class CatalogueViewModelNet {

    @SerializedName("searchResults")
    lateinit var searchResults: List<CatalogueWorkViewModelNet>
        private set

    @SerializedName("errorMessage")
    private var errorMessage: String? = null

    @SerializedName("isLastPage")
    var isLastPage: Boolean = false
        private set

    @SerializedName("realTotalCount")
    var realTotalCount: Int = 0
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CatalogueViewModelNet) return false

        // searchResults is lateinit, so equals and hashCode throw if the JSON never assigned it.
        if (searchResults != other.searchResults) return false
        if (errorMessage != other.errorMessage) return false
        if (isLastPage != other.isLastPage) return false
        if (realTotalCount != other.realTotalCount) return false

        return true
    }

    override fun hashCode(): Int {
        var result = searchResults.hashCode()
        result = 31 * result + (errorMessage?.hashCode() ?: 0)
        // A true isLastPage adds Boolean's hash 1231 and a false one adds 1237, while a null
        // errorMessage adds 0.
        result = 31 * result + isLastPage.hashCode()
        result = 31 * result + realTotalCount
        return result
    }

    override fun toString(): String {
        return "CatalogueViewModelNet(searchResults=$searchResults, errorMessage=$errorMessage, isLastPage=$isLastPage, realTotalCount=$realTotalCount)"
    }
}
