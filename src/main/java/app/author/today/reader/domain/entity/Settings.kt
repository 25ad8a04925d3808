/*
 * Groups text and screen options into one settings value.
 */
package app.author.today.reader.domain.entity

data class Settings(
    val textSettings: TextSettings,
    val screenSettings: ScreenSettings
)
