/*
 * Holds the app's version code and version name as plain values.
 */
package app.author.today.core.build_config

data class BuildConfigData(
    val appVersionCode: Int,
    val appVersionName: String
)
