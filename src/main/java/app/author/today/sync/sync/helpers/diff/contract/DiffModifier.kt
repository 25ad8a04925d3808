/*
 * Suspendable step that maps one DiffModel to the next in DiffHelper's chain.
 */
package app.author.today.sync.sync.helpers.diff.contract

import app.author.today.sync.model.DiffModel

interface DiffModifier {
    suspend fun modify(origin: DiffModel): DiffModel
}
