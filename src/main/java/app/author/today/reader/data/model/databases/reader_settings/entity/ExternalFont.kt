/*
 * Room row for one user-added font, keyed by its file path.
 */
package app.author.today.reader.data.model.databases.reader_settings.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity("externalFonts")
class ExternalFont(
    val visibleName : String,
    @PrimaryKey val path : String
)
