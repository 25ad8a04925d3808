/*
 * Turns a work's library status into display text for the reader menu. Each status is looked up as
 * a string resource through the given Context, so the result follows the device's current locale.
 */
package app.author.today.reader.domain.entity

import android.content.Context
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.reader.R

/**
 * The when has no else branch, so it must cover every WorkLibraryStatus; adding a status will not
 * compile until it gets a label here.
 */
fun WorkLibraryStatus.getStatusLabel(context: Context): String = when (this) {
    WorkLibraryStatus.None -> context.getString(R.string.x0)
    WorkLibraryStatus.Reading -> context.getString(R.string.A0)
    WorkLibraryStatus.Saved -> context.getString(R.string.B0)
    WorkLibraryStatus.Finished -> context.getString(R.string.y0)
    WorkLibraryStatus.Dislike -> context.getString(R.string.z0)
}
