/*
 * Integer codes for work formats; fromValue maps a code back, falling back to Any for unknown
 * codes.
 */
package app.author.today.net.data.api.model.work.enums

enum class WorkFormatNet(val value: Int) {
    Any(-1),
    EBook(1),
    Audiobook(2);

    companion object {

        fun fromValue(value: Int): WorkFormatNet {
            for (entity in values()) {
                if (entity.value == value) return entity
            }
            return Any
        }
    }
}
