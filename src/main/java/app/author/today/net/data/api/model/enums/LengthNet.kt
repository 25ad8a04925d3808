/*
 * Represents a length option as a value string with a title and a mobile title. The fields are
 * readable from outside but settable only within the class, and @Keep shields the class from
 * ProGuard removal or renaming. equals, hashCode and toString all require every lateinit field to
 * be set.
 */
package app.author.today.net.data.api.model.enums

import proguard.annotation.Keep

@Keep
class LengthNet {

    lateinit var value: String
        private set

    lateinit var title: String
        private set

    lateinit var mobileTitle: String
        private set

    /**
     * Checks value first, then title, then mobileTitle, and returns false as soon as one differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LengthNet) {
            return false
        }
        val that = other
        return if (value != that.value) {
            false
        } else if (title != that.title) {
            false
        } else {
            mobileTitle == that.mobileTitle
        }
    }

    /**
     * Uses multiplier 31 over the same three fields that equals compares, in the same order, so
     * equal objects share a hash.
     */
    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + mobileTitle.hashCode()
        return result
    }

    override fun toString(): String {
        return "LengthNet(" +
                "value=" + value +
                ", title=" + title +
                ", mobileTitle=" + mobileTitle +
                ")"
    }

}
