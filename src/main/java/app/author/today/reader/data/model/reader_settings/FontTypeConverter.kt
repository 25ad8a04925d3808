/*
 * Converts the reader's font choice between the FontType enum and a string name in both
 * directions. For a stored value to read back as the same font, both when blocks must give each
 * constant the same name.
 */
package app.author.today.reader.data.model.reader_settings

import app.author.today.reader.data.model.databases.reader_settings.entity.ReaderSettingsEntity

class FontTypeConverter {
    /**
     * This when covers every FontType, so adding a constant stops compilation here until that
     * constant gets a name.
     */
    fun fromFontType(value: ReaderSettingsEntity.FontType): String =
        when (value) {
            ReaderSettingsEntity.FontType.ROBOTO_R -> "Roboto-R"
            ReaderSettingsEntity.FontType.PT_SANS_WEB_R -> "PT-Sans-Web-R"
            ReaderSettingsEntity.FontType.FIRA_SANS_R -> "Fira-Sans-R"
            ReaderSettingsEntity.FontType.COMFORTAA_R -> "Comfortaa-R"
            ReaderSettingsEntity.FontType.ALEGREYA_R -> "Alegreya-R"
            ReaderSettingsEntity.FontType.VERDANA -> "Verdana"
            ReaderSettingsEntity.FontType.GEORGIA -> "Georgia"
            ReaderSettingsEntity.FontType.ARIAL -> "Arial"
            ReaderSettingsEntity.FontType.TIMES -> "Times"
        }

    /**
     * Any name not listed falls back to ROBOTO_R instead of failing, so "Times New" yields
     * ROBOTO_R.
     */
    fun toFontType(value: String) =
        when (value) {
            "Roboto-R" -> ReaderSettingsEntity.FontType.ROBOTO_R
            "PT-Sans-Web-R" -> ReaderSettingsEntity.FontType.PT_SANS_WEB_R
            "Fira-Sans-R" -> ReaderSettingsEntity.FontType.FIRA_SANS_R
            "Comfortaa-R" -> ReaderSettingsEntity.FontType.COMFORTAA_R
            "Alegreya-R" -> ReaderSettingsEntity.FontType.ALEGREYA_R
            "Verdana" -> ReaderSettingsEntity.FontType.VERDANA
            "Georgia" -> ReaderSettingsEntity.FontType.GEORGIA
            "Arial" -> ReaderSettingsEntity.FontType.ARIAL
            "Times" -> ReaderSettingsEntity.FontType.TIMES
            else -> ReaderSettingsEntity.FontType.ROBOTO_R
        }
}
