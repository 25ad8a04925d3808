/*
 * Pairs a list of work ids with one library state, giving the whole list value equality.
 */
package app.author.today.net.data.api.model.account

import app.author.today.net.data.api.model.work.enums.WorkInLibraryStateNet

class LibraryStateNet {
    /**
     * Both fields are lateinit and nothing in the class assigns them, so equals, hashCode and
     * toString throw UninitializedPropertyAccessException until something outside the class fills
     * them.
     */
    private lateinit var workIds: List<Int>
    private lateinit var state: WorkInLibraryStateNet

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LibraryStateNet) return false

        // Lists compare element by element in order, so [1, 2] and [2, 1] are unequal.
        if (workIds != other.workIds) return false
        if (state != other.state) return false

        return true
    }

    override fun hashCode(): Int {
        var result = workIds.hashCode()
        result = 31 * result + state.hashCode()
        return result
    }

    override fun toString(): String = "LibraryStateNet(workIds=$workIds, state=$state)"

}
