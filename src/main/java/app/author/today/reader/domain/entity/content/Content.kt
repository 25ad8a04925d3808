/*
 * Pairs one loaded chapter's data with the reader settings it goes with.
 */
package app.author.today.reader.domain.entity.content

import app.author.today.reader.domain.entity.Settings

data class Content(
    val data: ContentData,
    val settings: Settings,
)
