/*
 * Identifies the client platform: versionName 2.1 gives the value android_2.1.
 */
package app.author.today.net.processing.header

class AtClientHeader(
    versionName: String
) : Header {
    override val key: String = "X-AT-Client"
    override val value: String = "android_$versionName"
}
