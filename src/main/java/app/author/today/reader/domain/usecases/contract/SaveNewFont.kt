/*
 * Declares a suspending save that takes a font name and an InputStream and returns a
 * TextSettings.Font.
 */
package app.author.today.reader.domain.usecases.contract

import app.author.today.reader.domain.entity.TextSettings
import java.io.InputStream

interface SaveNewFont {
	suspend fun saveNewFont(
		name: String,
		stream: InputStream
	): TextSettings.Font
}
