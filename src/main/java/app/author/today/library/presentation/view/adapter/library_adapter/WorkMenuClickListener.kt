/*
 * A dialog click callback that holds the context of a pending status change for one work. When the
 * dialog is clicked, it forwards that context, the dialog and the chosen button index to
 * WorkViewHolder.confirmStatusChange. handledFlag is a mutable boolean box shared by reference, so
 * any change made during confirmation is visible to whoever created it.
 */
package app.author.today.library.presentation.view.adapter.library_adapter

import android.content.DialogInterface
import androidx.appcompat.widget.ListPopupWindow
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.library.domain.entity.WorkLibraryInfo
import kotlin.jvm.internal.Ref

internal class WorkMenuClickListener(
    val handledFlag: Ref.BooleanRef,
    val viewHolder: LibraryAdapter.WorkViewHolder,
    val workInfo: WorkLibraryInfo,
    val status: WorkLibraryStatus,
    val adapter: LibraryAdapter,
    val popupWindow: ListPopupWindow,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        LibraryAdapter.WorkViewHolder.confirmStatusChange(
            handledFlag,
            viewHolder,
            workInfo,
            status,
            adapter,
            popupWindow,
            dialog,
            which,
        )
    }
}
