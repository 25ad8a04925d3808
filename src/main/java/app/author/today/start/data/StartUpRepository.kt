/*
 * Defines how the chosen launch screen is stored and the closed set of screens it may name. isSet
 * lets a caller tell a stored choice from none, since load must always return a screen.
 */
package app.author.today.start.data

interface StartUpRepository {
    fun save(value: StartUpScreen)

    fun isSet(): Boolean

    fun load(): StartUpScreen

    sealed class StartUpScreen {
        object Home : StartUpScreen() {
            override fun toString(): String = "Home"
        }

        object Reader : StartUpScreen() {
            override fun toString(): String = "Reader"
        }

        object Library : StartUpScreen() {
            override fun toString(): String = "Library"
        }

        object News : StartUpScreen() {
            override fun toString(): String = "News"
        }

        companion object {
            fun fromName(
                name: String,
                default: StartUpScreen,
            ): StartUpScreen {
                // Matching ignores case, so "NEWS" or "news" gives News; any other name, including
                // an empty one, returns default.
                return listOf(Home, Reader, Library, News).firstOrNull { screen ->
                    screen.toString().lowercase() == name.lowercase()
                } ?: default
            }
        }
    }

    companion object
}
