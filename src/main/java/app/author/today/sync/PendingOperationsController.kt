package app.author.today.sync

import app.author.today.sync.model.PendingOperationModel

/**
 * Queues an operation made offline; it is sent to the server once a network is available.
 */
interface PendingOperationsController {

    /**
     * Returns nothing: the caller is not told whether or when the operation reaches the server.
     */
    fun execute(operation: PendingOperationModel)
}
