/*
 * Contract for saving one work id and reading it back.
 */
package app.author.today.routing.startdestination

interface StartDestinationDataManager {

    companion object {}

    fun saveWorkId(workId: Int)
    fun getWorkId(): Int
}
