/*
 * Integer codes for a work's library state; fromValue scans every entry and returns None for
 * unmatched codes, such as 7.
 */
package app.author.today.net.data.api.model.work.enums

enum class WorkInLibraryStateNet(val value: Int) {
    None(0),
    Reading(1),
    Saved(2),
    Finished(3),
    Disliked(4);

    companion object {

        fun fromValue(value: Int): WorkInLibraryStateNet {
            for (entity in values()) {
                if (entity.value == value) return entity
            }
            return None
        }
    }
}
