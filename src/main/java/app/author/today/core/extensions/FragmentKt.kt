/*
 * Fragment helpers for colours, the host window, opening URLs and a full-screen image viewer that
 * loads each page through the Koin-provided ImageLoader.
 */
package app.author.today.core.extensions

import android.view.Window
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.fragment.app.Fragment
import app.author.today.core.R
import app.author.today.core.base_components.BaseFragment
import app.author.today.core.media.contract.ImageLoader
import com.stfalcon.imageviewer.StfalconImageViewer
import org.koin.android.ext.android.get

fun Fragment.resolveColor(@ColorRes colorResId: Int): Int = requireContext().getColorCompat(colorResId)

/**
 * Checks isAdded first, so a detached fragment yields null instead of requireActivity throwing.
 */
fun Fragment.getHostWindow(): Window? = if (isAdded) requireActivity().window else null

fun BaseFragment.openExternalBrowser(url: String) {
  requireContext().openUrl(url, ::showMessage)
}

fun Fragment.showFullScreenImageByUrl(
  index: Int,
  urls: List<String>,
  srcView: ImageView? = null,
  placeholder: Int = R.drawable.a,
) {
  // The placeholder also serves as the fallback. With no srcView, the viewer opens without a
  // transition from a source view.
  StfalconImageViewer
    .Builder(
      requireContext(),
      urls,
    ) { view, image ->
      get<ImageLoader>().request {
        fromUrl(image)
        preload()
        into(view)
        asBitmap()
        dontAnimate()
        this.placeholder(placeholder)
        fallback(placeholder)
      }
    }.withHiddenStatusBar(true)
    .allowSwipeToDismiss(true)
    .withStartPosition(index)
    .run { srcView?.let { withTransitionFrom(srcView) } ?: this }
    .show()
}
