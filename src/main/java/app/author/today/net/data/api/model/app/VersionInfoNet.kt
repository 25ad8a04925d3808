/*
 * Holds an app version's code, name and list of changes, which Gson fills from the JSON keys named
 * in @SerializedName. The fields are private and are only read by equals, hashCode and toString.
 * Both lateinit fields must be set before any of these three methods runs, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package app.author.today.net.data.api.model.app

import com.google.gson.annotations.SerializedName

class VersionInfoNet {
    @SerializedName("versionCode")
    private var versionCode = 0
    @SerializedName("versionName")
    private lateinit var versionName: String
    @SerializedName("changes")
    private lateinit var changes: List<String>
    /**
     * Stops at the first field that differs; the list of changes is compared element by element
     * and in order, so ["a","b"] and ["b","a"] are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is VersionInfoNet) {
            return false
        }
        val that = other
        if (versionCode != that.versionCode) {
            return false
        }
        if (versionName != that.versionName) {
            return false
        }
        return changes == that.changes
    }

    /**
     * Starts from versionCode and folds in the other fields with multiplier 31, so objects that
     * are equal by equals get the same hash.
     */
    override fun hashCode(): Int {
        var result = versionCode
        result = 31 * result + versionName.hashCode()
        result = 31 * result + changes.hashCode()
        return result
    }

    override fun toString(): String {
        return "VersionInfoNet(" +
                "versionCode=" + versionCode +
                ", versionName=" + versionName +
                ", changes=" + changes +
                ")"
    }
}
