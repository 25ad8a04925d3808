/*
 * Declares a suspending operation on a TextSettings external font that returns nothing.
 */
package app.author.today.reader.domain.usecases.contract

import app.author.today.reader.domain.entity.TextSettings

interface DeleteExternalFont {
	suspend fun deleteExternalFont(
		font: TextSettings.Font.ExternalFont
	)
}
