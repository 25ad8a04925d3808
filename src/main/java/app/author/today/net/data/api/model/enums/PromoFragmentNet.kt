/*
 * Holds a promo fragment option as a value string with a title and a mobile title, and compares
 * and hashes instances by those fields. Each property is lateinit and has a private setter, so it
 * can only be assigned inside the class. @Keep stops ProGuard from removing or renaming it.
 */
package app.author.today.net.data.api.model.enums

import proguard.annotation.Keep

@Keep
class PromoFragmentNet {

    lateinit var value: String
        private set

    lateinit var title: String
        private set

    lateinit var mobileTitle: String
        private set

    /**
     * Equal only when all three strings match. The check runs value, then title, then mobileTitle
     * and stops at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PromoFragmentNet) {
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
     * Folds the three field hashes together with multiplier 31 in the order equals uses, so equal
     * objects get the same hash code.
     */
    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + mobileTitle.hashCode()
        return result
    }

    override fun toString(): String {
        return "PromoFragmentNet(" +
                "value=" + value +
                ", title=" + title +
                ", mobileTitle=" + mobileTitle +
                ")"
    }

}
