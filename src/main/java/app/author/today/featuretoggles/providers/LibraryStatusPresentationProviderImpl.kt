/*
 * Resolves the label and icon resource for a work's library status, chosen by work format.
 * resolveStatuses fills remoteStrings from the representations feature. Until that finishes, or
 * when the remote data lacks an entry, getStatusLabel reads the bundled string through the
 * resource provider. Icons come only from bundled drawables. remoteStrings is the only mutable
 * state, shared by the suspend loader and the synchronous getters.
 */
package app.author.today.featuretoggles.providers

import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_shared_entities.R
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.library_statuses.LibraryStatusPresentationProvider
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.navigation.features.LibraryStatusesRepresentationsFeature

/**
 * Labels and icons are kept per [WorkFormat]; labels loaded from the remote feature,
 * once available, take precedence over the bundled string resources.
 */
class LibraryStatusPresentationProviderImpl(
    private val resourceProvider: ResourceProvider,
    private val representationsFeature: LibraryStatusesRepresentationsFeature,
) : LibraryStatusPresentationProvider {

    /**
     * Null until resolveStatuses completes, and a loaded map may still lack some formats or
     * statuses.
     */
    private var remoteStrings: Map<WorkFormat, Map<WorkLibraryStatus, String>>? = null

    /**
     * Bundled label string ids, keyed by format and then by status, with all five statuses listed
     * for each of the three formats.
     */
    private val titleResIds = mapOf(
        WorkFormat.Any to mapOf(
            WorkLibraryStatus.None to R.string.library_status_none,
            WorkLibraryStatus.Saved to R.string.library_status_saved,
            WorkLibraryStatus.Reading to R.string.library_status_reading,
            WorkLibraryStatus.Finished to R.string.library_status_finished,
            WorkLibraryStatus.Dislike to R.string.library_status_dislike,
        ),
        WorkFormat.EBook to mapOf(
            WorkLibraryStatus.None to R.string.library_status_ebook_none,
            WorkLibraryStatus.Saved to R.string.library_status_ebook_saved,
            WorkLibraryStatus.Reading to R.string.library_status_ebook_reading,
            WorkLibraryStatus.Finished to R.string.library_status_ebook_finished,
            WorkLibraryStatus.Dislike to R.string.library_status_ebook_dislike,
        ),
        WorkFormat.Audiobook to mapOf(
            WorkLibraryStatus.None to R.string.library_status_audiobook_none,
            WorkLibraryStatus.Saved to R.string.library_status_audiobook_saved,
            WorkLibraryStatus.Reading to R.string.library_status_audiobook_reading,
            WorkLibraryStatus.Finished to R.string.library_status_audiobook_finished,
            WorkLibraryStatus.Dislike to R.string.library_status_audiobook_dislike,
        ),
    )

    /**
     * Only Reading differs per format, and the other statuses reuse the same drawables.
     */
    private val iconResIds = mapOf(
        WorkFormat.Any to mapOf(
            WorkLibraryStatus.None to R.drawable.ic_library_status_none,
            WorkLibraryStatus.Saved to R.drawable.ic_library_status_saved,
            WorkLibraryStatus.Reading to R.drawable.ic_library_status_reading,
            WorkLibraryStatus.Finished to R.drawable.ic_library_status_finished,
            WorkLibraryStatus.Dislike to R.drawable.ic_library_status_dislike,
        ),
        WorkFormat.EBook to mapOf(
            WorkLibraryStatus.None to R.drawable.ic_library_status_none,
            WorkLibraryStatus.Saved to R.drawable.ic_library_status_saved,
            WorkLibraryStatus.Reading to R.drawable.ic_library_status_reading_ebook,
            WorkLibraryStatus.Finished to R.drawable.ic_library_status_finished,
            WorkLibraryStatus.Dislike to R.drawable.ic_library_status_dislike,
        ),
        WorkFormat.Audiobook to mapOf(
            WorkLibraryStatus.None to R.drawable.ic_library_status_none,
            WorkLibraryStatus.Saved to R.drawable.ic_library_status_saved,
            WorkLibraryStatus.Reading to R.drawable.ic_library_status_reading_audiobook,
            WorkLibraryStatus.Finished to R.drawable.ic_library_status_finished,
            WorkLibraryStatus.Dislike to R.drawable.ic_library_status_dislike,
        ),
    )

    override suspend fun resolveStatuses() {
        // Replaces any earlier map as a whole, and if load or await throws, the field keeps its
        // previous value.
        remoteStrings = representationsFeature.load().await()
    }

    override fun getStatusIconRes(
        format: WorkFormat,
        status: WorkLibraryStatus,
    ): Int {
        // A format or status missing from the table yields the finished icon instead of null.
        return iconResIds[format]?.get(status) ?: R.drawable.ic_library_status_finished
    }

    override fun getStatusLabel(
        format: WorkFormat,
        status: WorkLibraryStatus,
    ): String {
        // Read once so that the check and the lookup use the same map even if resolveStatuses
        // reassigns it.
        val remote = remoteStrings
        if (remote != null) {
            // If the remote map has only Any, an EBook Reading request falls through to
            // library_status_ebook_reading.
            val label = remote[format]?.get(status)
            if (label != null) return label
        }
        // A format missing from titleResIds gets the generic none label, whatever the status.
        return resourceProvider.getString(
            titleResIds[format]?.get(status) ?: R.string.library_status_none,
        )
    }
}
