/*
 * Holds a library diff of deleted work ids, updated work metadata and five private counters, and
 * gives it value equality over all seven fields. No shown code writes these fields after
 * construction, so a new instance holds empty lists and zero counts.
 */
package app.author.today.net.data.api.model.account

import app.author.today.net.data.api.model.work.WorkMetaInfoNet

class UserLibraryInfoDiffNet internal constructor() {
    var deletedWorkIds: List<Int> = emptyList()
        private set
    /**
     * These counters have no getters, so only equals, hashCode and toString read them.
     */
    private var readingCount = 0
    private var savedCount = 0
    private var finishedCount = 0
    private var purchasedCount = 0
    private var totalCount = 0
    var updatedWorksInLibrary: List<WorkMetaInfoNet> = emptyList()
        private set

    /**
     * The counters are compared first, then the lists element by element, so the same ids in a
     * different order make two diffs unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserLibraryInfoDiffNet) return false
        if (readingCount != other.readingCount) return false
        if (savedCount != other.savedCount) return false
        if (finishedCount != other.finishedCount) return false
        if (purchasedCount != other.purchasedCount) return false
        if (totalCount != other.totalCount) return false
        if (updatedWorksInLibrary != other.updatedWorksInLibrary) return false
        return deletedWorkIds == other.deletedWorkIds
    }

    /**
     * Hashes the same seven fields that equals compares, so equal diffs hash equally. A field
     * added to one method must be added to the other.
     */
    override fun hashCode(): Int {
        var result = readingCount
        result = 31 * result + savedCount
        result = 31 * result + finishedCount
        result = 31 * result + purchasedCount
        result = 31 * result + totalCount
        result = 31 * result + updatedWorksInLibrary.hashCode()
        result = 31 * result + deletedWorkIds.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserLibraryInfoDiffNet(" +
                "readingCount=$readingCount, " +
                "savedCount=$savedCount, " +
                "finishedCount=$finishedCount, " +
                "purchasedCount=$purchasedCount, " +
                "totalCount=$totalCount, " +
                "updatedWorksInLibrary=$updatedWorksInLibrary, " +
                "deletedWorkIds=$deletedWorkIds)"
    }

}
