/*
 * Base preview whose equality and hash depend on id alone.
 */
package app.author.today.core_shared_entities.entity

open class BaseWorkPreview(open val id: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact runtime class must match, so a subclass instance never equals a plain
        // BaseWorkPreview with the same id.
        if (javaClass != other?.javaClass) return false

        other as BaseWorkPreview

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id
    }
}
