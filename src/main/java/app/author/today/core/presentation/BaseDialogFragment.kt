package app.author.today.core.presentation

import android.os.Parcelable
import androidx.appcompat.app.AppCompatDialogFragment

/**
 * Dialog opened from a screen object that its arguments hold under the screen's class name.
 */
abstract class BaseDialogFragment : AppCompatDialogFragment() {

    /** Runs [block] with the screen of type [T] from the arguments, if there is one. */
    @Suppress("DEPRECATION")
    protected inline fun <reified T : Parcelable> screen(block: (T) -> Unit) {
        // The key is T's fully qualified class name. With no arguments or no entry under it, block
        // does not run.
        arguments?.getParcelable<T>(T::class.java.name)?.let(block)
    }
}
