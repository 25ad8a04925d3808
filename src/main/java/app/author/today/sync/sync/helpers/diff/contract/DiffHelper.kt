/*
 * Passes a DiffModel through the registered DiffModifier steps in insertion order, each taking the
 * previous step's output, and logs every stage at error level.
 */
package app.author.today.sync.sync.helpers.diff.contract

import app.author.today.sync.model.DiffModel

import io.github.aakira.napier.Napier

class DiffHelper {
    private val modifiers = mutableListOf<DiffModifier>()

    /**
     * Returns this so registrations can be chained.
     */
    fun addModifier(modifier: DiffModifier): DiffHelper {
        modifiers.add(modifier)
        return this
    }

    /**
     * With no modifiers registered, returns initialData unchanged.
     */
    suspend fun calculateDiff(initialData: DiffModel): DiffModel {
        var result = initialData
        Napier.e {
            initialData.toString()
        }
        modifiers.forEach { modifier ->
            result = modifier.modify(result)
            Napier.e { "${modifier.javaClass.simpleName}: ${result.toString()}" }
        }

        return result
    }
}
