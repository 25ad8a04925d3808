/*
 * Writes each invoked Int into the shared destinationRef holder, which must be assigned before the
 * first call.
 */
package app.author.today.navigation_api.common.feature

import kotlin.jvm.internal.Ref

internal class DestinationSetter : Function1<Int, Unit> {
        lateinit var destinationRef: Ref.IntRef

        private fun setDestination(id: Int) {
            destinationRef.element = id
        }

        override operator fun invoke(p1: Int) {
            setDestination(p1)
        }
    }
