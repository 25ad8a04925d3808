/*
 * Describes a mark by numeric id, title, code and the ids of marks it cannot be combined with, and
 * gives it value-based equality, hashing and a text form. Properties are publicly readable but
 * have private setters. id defaults to 0, while the other three are lateinit and must be set
 * before equals, hashCode or toString runs. @Keep protects the class from ProGuard.
 */
package app.author.today.net.data.api.model.enums

import proguard.annotation.Keep

@Keep
class MarkNet {

    var id = 0
        private set

    lateinit var title: String
        private set

    lateinit var code: String
        private set

    /**
     * Список меток, которые недоступны вместе с описываемой меткой.
     */
    lateinit var unavailableMarks: List<Int>
        private set

    /**
     * Compares id first, then title, code and the unavailable list. List equality is ordered, so
     * marks with [2, 5] and [5, 2] are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MarkNet) {
            return false
        }
        val that = other
        return if (id != that.id) {
            false
        } else if (title != that.title) {
            false
        } else if (code != that.code) {
            false
        } else {
            unavailableMarks == that.unavailableMarks
        }
    }

    /**
     * Seeds the hash with id and folds in each field with multiplier 31, matching equals. Because
     * the list's hash depends on element order, reordered lists change the result.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + title.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + unavailableMarks.hashCode()
        return result
    }

    override fun toString(): String {
        return "MarkNet(" +
                "id=" + id +
                ", title=" + title +
                ", code=" + code +
                ", unavailableMarks=" + unavailableMarks +
                ")"
    }

}
