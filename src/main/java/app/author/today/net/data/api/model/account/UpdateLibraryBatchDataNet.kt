/*
 * Applies one library state to a batch of works, each given as an id with an optional time.
 */
package app.author.today.net.data.api.model.account

import app.author.today.net.data.api.model.work.enums.WorkInLibraryStateNet

class UpdateLibraryBatchDataNet(
    private val state: WorkInLibraryStateNet,
    private val works: List<UpdateLibraryBatchWorkItemNet>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpdateLibraryBatchDataNet) return false

        if (state != other.state) return false
        // Compares the item lists in order using each item's own equals, so every id and time must
        // match.
        if (works != other.works) return false

        return true
    }

    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + works.hashCode()
        return result
    }

    override fun toString(): String = "UpdateLibraryBatchDataNet(state=$state, works=$works)"

}
