/*
 * Holds the animation resource ids for one transition; the pop ids are optional, and default
 * shares one instance with zero ids.
 */
package app.author.today.core.navigation

class AnimationHolder(
    val enterAnim: Int,
    val exitAnim: Int,
    val enterPopAnim: Int? = null,
    val exitPopAnim: Int? = null
) {
    companion object {

        private val defaultHolder = AnimationHolder(0, 0)

        val default: AnimationHolder
            get() = defaultHolder
    }
}
