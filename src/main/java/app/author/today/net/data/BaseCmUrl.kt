/*
 * Base cm address per server type; demo reuses the dev host.
 */
package app.author.today.net.data

object BaseCmUrl: BaseUrl(
    prodUrl = "https://cm.bookportal.example/",
    devUrl = "https://cm-stg.test-server.example/",
    demoUrl = "https://cm-stg.test-server.example/"
)
