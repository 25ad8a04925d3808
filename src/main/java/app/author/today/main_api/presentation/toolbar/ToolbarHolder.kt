/*
 * Declares an owner that exposes a toolbar presenter, which may be null.
 */
package app.author.today.main_api.presentation.toolbar

interface ToolbarHolder {

    val presenter: Toolbar.Presenter?

}
