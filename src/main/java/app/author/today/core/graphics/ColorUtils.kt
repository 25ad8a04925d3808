/*
 * Declares a class whose only member is an empty companion object; it holds no state.
 */
package app.author.today.core.graphics

class ColorUtils {
    companion object
}
