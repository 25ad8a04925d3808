package app.author.today.net

import org.koin.core.module.Module

/**
 * Kept as an extension on Module so callers can invoke it the same way in every build.
 */
@Suppress("unused")
fun Module.setupModule() {
    // Registers nothing in this build.
}
