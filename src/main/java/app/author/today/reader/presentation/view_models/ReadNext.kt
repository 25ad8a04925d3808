/*
 * Models the read-next section as a sealed set of states: loading, a loaded next work, an error
 * message, or other books read with this one. Because the interface is sealed, a when over it can
 * cover every case without else.
 */
package app.author.today.reader.presentation.view_models

import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus

sealed interface ReadNext {

    object NextWorkLoading : ReadNext

    data class NextWorkViewModel(
        val workId: Int,
        val title: EntityWithLink<String>,
        val coverUrl: String?,
        val authors: List<EntityWithLink<String>>,
        val workLibraryStatus: WorkLibraryStatus,
        val isAudiobook: Boolean,
        val isFinished: Boolean,
        val workSize: Int,
        val price: Double,
        val discount: Double,
        val suspended: Boolean,
        val purchased: Boolean
    ) : ReadNext

    data class NextWorkErrorViewModel(val message: String) : ReadNext

    /**
     * Carries its own loading flag and error text, so this one case can show partial or failed
     * loading.
     */
    data class WithThisBookReadViewModel(
        val items: List<EntityWithLink<String>>,
        val loading: Boolean,
        val errorMessage: String?
    ) : ReadNext

}
