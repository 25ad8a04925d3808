/*
 * Unchecked reader-content errors, closed to this file; SyncException is a single shared instance.
 */
package app.author.today.feature_work_content.domain.entity

sealed class ReaderContentException: RuntimeException() {
    object SyncException: ReaderContentException()
}
