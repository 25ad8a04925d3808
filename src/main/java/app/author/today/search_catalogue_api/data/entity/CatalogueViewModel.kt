/*
 * Pairs a list of search results with an optional error message, and compares, hashes and prints
 * instances by both values.
 */
package app.author.today.search_catalogue_api.data.entity

class CatalogueViewModel {
    /**
     * equals, hashCode and toString all read this field, so calling any of them before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var searchResults: List<Any>
    private var errorMessage: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CatalogueViewModel) return false

        if (searchResults != other.searchResults) return false
        if (errorMessage != other.errorMessage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = searchResults.hashCode()
        result = 31 * result + (errorMessage?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CatalogueViewModel(" +
                "searchResults=$searchResults, " +
                "errorMessage=$errorMessage" +
                ")"
    }
}
