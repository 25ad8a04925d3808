/*
 * Reads the delta from ServerTimeDeltaStorage on every call without caching, so later storage
 * changes are picked up.
 */
package app.author.today.net.use_cases

import app.author.today.net.data.ServerTimeDeltaStorage

internal class GetServerTimeDeltaImpl(
    private val timeDeltaStorage: ServerTimeDeltaStorage
) : GetServerTimeDelta {

    override fun invoke(): Long = timeDeltaStorage.delta
}
