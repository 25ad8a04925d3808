/*
 * Help address is the same for every server type.
 */
package app.author.today.net.data

object BaseHelpUrl: BaseUrl(
    prodUrl = "https://help.bookportal.example/",
    devUrl = "https://help.bookportal.example/",
    demoUrl = "https://help.bookportal.example/"
)
