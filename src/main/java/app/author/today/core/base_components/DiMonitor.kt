/*
 * Tracks modules process-wide; registerModules returns false on the first repeat, leaving earlier
 * list entries recorded.
 */
package app.author.today.core.base_components

import org.koin.core.module.Module

object DiMonitor {

    private val loadedModules = mutableSetOf<Module>()

    fun registerModules(modules: List<Module>) : Boolean {
        modules.forEach {
            if(!loadedModules.add(it)) return false
        }
        return true
    }
}
