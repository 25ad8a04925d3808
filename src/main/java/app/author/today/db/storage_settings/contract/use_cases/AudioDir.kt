/*
 * Contract invoked with no arguments that returns a single File.
 */
package app.author.today.db.storage_settings.contract.use_cases

import java.io.File

interface AudioDir {
    operator fun invoke(): File
}
