package app.author.today.core.navigation

import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Screen

/**
 * Animated opens the new [Screen].
 *
 * @param screen is the screen to open.
 */
class ForwardAnimated(
    val screen: Screen,
    val animation: AnimationHolder
) : Command
