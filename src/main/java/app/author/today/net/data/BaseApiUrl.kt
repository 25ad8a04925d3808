/*
 * Base API address per server type, chosen through BaseUrl.
 */
package app.author.today.net.data

object BaseApiUrl: BaseUrl(
    prodUrl = "https://api.bookportal.example/",
    devUrl = "https://api-stg.test-server.example/",
    demoUrl = "https://api-demo.test-server.example/"
)
