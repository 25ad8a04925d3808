/*
 * Looks up strings, colors and integers by resource id; string arguments default to none.
 */
package app.author.today.core.resources_provider

interface ResourceProvider {
    fun getString(resourceIdentifier: Int, vararg arguments: Any? = arrayOf()): String
    fun getColor(resourceIdentifier: Int): Int
    fun getInteger(resourceIdentifier: Int): Int
}
