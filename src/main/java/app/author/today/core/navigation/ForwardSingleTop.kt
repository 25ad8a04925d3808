/*
 * Command for a forward that first removes an earlier copy of its screen.
 */
package app.author.today.core.navigation

import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Screen

class ForwardSingleTop : Command {
    lateinit var screen: Screen
        private set
}
