/*
 * Identifies one work in a batch update by its id and an optional time string.
 */
package app.author.today.net.data.api.model.account

class UpdateLibraryBatchWorkItemNet(
    private val id: Int,
    private val time: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpdateLibraryBatchWorkItemNet) return false

        if (id != other.id) return false
        if (time != other.time) return false

        return true
    }

    override fun hashCode(): Int {
        // The id is used directly as the starting value, so id = 5 with a null time hashes to 31 *
        // 5 + 0 = 155.
        var result = id
        result = 31 * result + (time?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "UpdateLibraryBatchWorkItemNet(id=$id, time=$time)"

}
