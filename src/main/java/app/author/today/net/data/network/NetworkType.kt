/*
 * Lists network kinds; NetworkCheckerImpl never produces Both.
 */
package app.author.today.net.data.network

enum class NetworkType{
    Wifi,
    Cellular,
    Both
}
