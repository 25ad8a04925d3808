/*
 * Implements ResourceProvider by reading the given Context's resources. String arguments are only
 * passed for formatting when some are supplied.
 */
package app.author.today.core.resources_provider

import android.content.Context
import app.author.today.core.extensions.getColorCompat

class AndroidResourceProvider(private val context: Context) : ResourceProvider {

    override fun getString(resourceIdentifier: Int, vararg arguments: Any?): String {
        // With no arguments the plain getString overload is used, so the resource text comes back
        // as stored without format processing; a literal percent sign, for example, is left as it
        // is.
        return if (arguments.isNotEmpty()) {
            context.resources.getString(resourceIdentifier, *arguments)
        } else {
            context.resources.getString(resourceIdentifier)
        }
    }

    override fun getColor(resourceIdentifier: Int): Int {
        return context.getColorCompat(resourceIdentifier)
    }

    override fun getInteger(resourceIdentifier: Int): Int {
        return context.resources.getInteger(resourceIdentifier)
    }

}
