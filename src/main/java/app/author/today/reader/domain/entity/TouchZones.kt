/*
 * Names the nine cells of a three-by-three grid, listed row by row from top left to bottom right.
 */
package app.author.today.reader.domain.entity

enum class TouchZones {
    TOP_LEFT,
    TOP_CENTER,
    TOP_RIGHT,
    CENTER_LEFT,
    CENTER,
    CENTER_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_CENTER,
    BOTTOM_RIGHT;

    /**
     * Gives each zone a short code of a row letter then a column letter, except the middle cell,
     * which is just "c"; for example CENTER_RIGHT gives "cr".
     */
    override fun toString(): String {
        return when (this) {
            TOP_LEFT -> "tl"
            TOP_CENTER -> "tc"
            TOP_RIGHT -> "tr"
            CENTER_LEFT -> "cl"
            CENTER -> "c"
            CENTER_RIGHT -> "cr"
            BOTTOM_LEFT -> "bl"
            BOTTOM_CENTER -> "bc"
            BOTTOM_RIGHT -> "br"
        }
    }
}
