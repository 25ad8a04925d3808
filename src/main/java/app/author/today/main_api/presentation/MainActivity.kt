/*
 * Declares activity operations that show and hide progress, refresh the toolbar and report whether
 * back navigation is possible.
 */
package app.author.today.main_api.presentation

interface MainActivity {

    fun showProgress()
    fun hideProgress()

    fun refreshToolbar()

    fun canGoBack(): Boolean
}
