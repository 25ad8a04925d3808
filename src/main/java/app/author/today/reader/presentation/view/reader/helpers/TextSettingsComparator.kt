/*
 * Declares an empty internal class with no members or behavior.
 */
package app.author.today.reader.presentation.view.reader.helpers

internal class TextSettingsComparator
