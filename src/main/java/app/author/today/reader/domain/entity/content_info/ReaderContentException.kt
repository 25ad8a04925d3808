/*
 * A sealed hierarchy whose only member is a sync failure singleton.
 */
package app.author.today.reader.domain.entity.content_info

sealed class ReaderContentException : RuntimeException() {
    object SyncException : ReaderContentException()
}
