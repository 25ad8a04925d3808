/*
 * Models the two storage locations as singletons, each keyed by a numeric id.
 */
package app.author.today.db.storage_settings.entity

sealed class StorageType(val id: Long) {
    object Internal : StorageType(0) {
        override fun toString(): String {
            return "Internal"
        }
    }
    object External : StorageType(1) {
        override fun toString(): String {
            return "External"
        }
    }

    companion object {
        /**
         * Reverse of id: any value other than 0 or 1 gives null.
         */
        fun fromId(id: Long) = when (id) {
            0L -> Internal
            1L -> External
            else -> null
        }
    }
}
