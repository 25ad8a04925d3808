/*
 * Base website address per server type, chosen through BaseUrl.
 */
package app.author.today.net.data

object BaseSiteUrl : BaseUrl(
    prodUrl = "https://bookportal.example/",
    devUrl = "https://stg.test-server.example/",
    demoUrl = "https://demo.test-server.example/"
)
