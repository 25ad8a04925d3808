package app.author.today.reader.presentation.view.widget.colorpicker

/**
 * Receives a picked colour, whether the user picked it, and whether to apply it.
 */
interface OnColorChangedListener {
    fun onColorSelected(color: Int, fromUser: Boolean, apply: Boolean)
}
