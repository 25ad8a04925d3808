/*
 * Scroll-touch callback that passes the brightness change from a gesture straight to the
 * fragment's gestureBrightnessChange.
 */
package app.author.today.reader.presentation.view.fragment

internal class ReaderFragmentScrollTouchBrightness(
    private val fragment: ReaderFragment
) : (Float) -> Unit {
    override fun invoke(diffrence: Float) {
        fragment.gestureBrightnessChange(diffrence)
    }
}
