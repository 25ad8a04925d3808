/*
 * Holds a serializable work form option and compares it with metadata form strings by dropping
 * hyphens from its value and ignoring case.
 */
package app.author.today.core_shared_entities.entity.enums

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class WorkFormEntity(
    override val value: String,
    val title: String,
    override val mobileTitle: String,
) : EnumEntityWithValueAndMobileTitle {
    // Lazily computed value without hyphens; not part of the serialized form
    @Transient
    private var metaInfoCompareCache: String? = null

    /**
     * Worked out on the first read and cached; for example, value "x-y" yields "xy".
     */
    val metaInfoCompare: String get() {
        if (metaInfoCompareCache == null) {
            metaInfoCompareCache = value.replace("-", "")
        }

        return metaInfoCompareCache!!
    }

    /**
     * True when metaInfoForm equals the hyphen-free value, ignoring case, so "XY" matches value
     * "x-y".
     */
    fun matchesMetaInfoForm(metaInfoForm: String): Boolean {
        return metaInfoForm.equals(metaInfoCompare, ignoreCase = true)
    }

    val isNovelOrTale: Boolean get() {
        return value.equals("novel", ignoreCase = true) || value.equals("tale", ignoreCase = true)
    }

    val isAny: Boolean get() {
        return value.equals("any", ignoreCase = true)
    }
}
