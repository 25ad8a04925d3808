package app.author.today.core.extensions

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding

/** Runs [block] on this view and on every view below it. */
fun View.applyWithDescendants(block: View.() -> Unit) {
    // The parent runs before its children. Recursion is as deep as the view tree.
    block()
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).applyWithDescendants(block)
}

fun Context.dp(dp: Float): Int = dpToPx(dp)

/**
 * Returns the unrounded float, unlike dp and convertDpiToPx, which return Int.
 */
fun Context.dpToPixels(dp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

fun Context.convertDpiToPx(dp: Float): Int = dpToPx(dp)

/** Text size in sp as pixels. */
fun Float.textToPx(): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, Resources.getSystem().displayMetrics)

/** Sets the margins in pixels. */
fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) {
    // Requires the view's layout params to be MarginLayoutParams; other params fail the cast.
    updateLayoutParams<ViewGroup.MarginLayoutParams> { setMargins(left, top, right, bottom) }
}

/** Sets the margins in dp. */
fun View.setMargins(left: Float = 0f, top: Float = 0f, right: Float = 0f, bottom: Float = 0f) =
    setMarginsDp(left, top, right, bottom)

/**
 * Each side is converted to pixels separately before the margins are set.
 */
fun View.setMarginsDp(left: Float = 0f, top: Float = 0f, right: Float = 0f, bottom: Float = 0f) =
    setMargins(context.dpToPx(left), context.dpToPx(top), context.dpToPx(right), context.dpToPx(bottom))

fun View.setPaddingDp(left: Float, top: Float, right: Float, bottom: Float) =
    updatePadding(context.dpToPx(left), context.dpToPx(top), context.dpToPx(right), context.dpToPx(bottom))

fun CompoundButton.setButtonTintAttr(@AttrRes colorAttrId: Int) = setButtonTintFromAttr(colorAttrId)

/** Tints an image view's image, or any other view's background, with a theme colour. */
fun View.setTintFromAttr(@AttrRes colorAttrId: Int) {
    // The same colour applies in every state.
    val tint = ColorStateList.valueOf(context.resolveThemeAttrValue(colorAttrId))
    // On an ImageView only the image is tinted, and its background is left as it is.
    if (this is ImageView) imageTintList = tint else backgroundTintList = tint
}

/**
 * Falls back to the decor view when nothing has focus, so a window token is always available.
 */
fun Activity.hideKeyboard() = hideKeyboard(currentFocus ?: window.decorView)

fun hideKeyboard(view: View) {
    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

/** Runs [action] when the keyboard's done (or go) key is pressed in this field. */
fun TextView.onDoneAction(action: () -> Unit) {
    // Returns true, consuming the event, only for done and go. Other actions return false and get
    // the default handling.
    setOnEditorActionListener { _, actionId, _ ->
        (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO).also { if (it) action() }
    }
}

fun TextView.setOnDoneAction(action: () -> Unit) = onDoneAction(action)

fun TextView.keyboardActionEvent(action: () -> Unit) = onDoneAction(action)

/** Tints a genre radio button with the theme colour [colorAttrId], as the other radio buttons are. */
fun CompoundButton.setCommonAttr(@AttrRes colorAttrId: Int) = setButtonTintFromAttr(colorAttrId)
