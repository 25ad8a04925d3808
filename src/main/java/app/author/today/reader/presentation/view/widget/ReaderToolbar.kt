/*
 * Defines a toolbar layout that inflates its own binding and exposes the menu icon as homeButton,
 * together with the whole binding.
 */
package app.author.today.reader.presentation.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import app.author.today.reader.databinding.ViewReaderToolbarBinding

class ReaderToolbar @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(ctx, attrs, defStyleAttr) {

    /**
     * Attached to this layout at construction, so the toolbar views exist as soon as the
     * constructor returns.
     */
    private val binding = ViewReaderToolbarBinding.inflate(LayoutInflater.from(ctx), this, true)


    val homeButton: ImageView get() = binding.menuIcon
    val readerToolbarBinding get() = binding

}
