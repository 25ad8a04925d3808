/*
 * Enumerates two view modes, each carried as a lowercase string code.
 */
package app.author.today.net.data.api.model.home.enums

enum class ViewModeNet(val code: String) {
    User("user"),
    All("all")
}
