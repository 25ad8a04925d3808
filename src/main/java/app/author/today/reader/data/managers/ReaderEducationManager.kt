/*
 * Declares six readable and writable Boolean properties for reader education state, with no
 * behaviour of its own.
 */
package app.author.today.reader.data.managers

interface ReaderEducationManager {
    var brightnessGestureEducationNeed: Boolean
    var educationNeed: Boolean
    var ttsDescriptionNeed: Boolean
    var ttsEducationNeed: Boolean
    var simpleSettingsEducationNeed: Boolean
    var extendedSettingsEducationNeed: Boolean
}
