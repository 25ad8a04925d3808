/*
 * Cicerone router with an animated forward that sends one ForwardAnimated command to the
 * navigator.
 */
package app.author.today.core.navigation

import com.github.terrakok.cicerone.Router
import com.github.terrakok.cicerone.Screen

open class AuthorTodayRouter : Router() {

    open fun forwardAnimated(screen: Screen, animationHolder: AnimationHolder) {
        executeCommands(ForwardAnimated(screen, animationHolder))
    }
}
