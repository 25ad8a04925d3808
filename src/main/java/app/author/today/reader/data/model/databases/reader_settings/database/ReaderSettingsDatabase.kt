/*
 * Room database at schema version 6 that holds reader settings and external fonts. The listed type
 * converters turn the entities' custom field types into column values. Room generates the
 * implementations of the DAO getters. Upgrading from version 5 runs an automatic migration whose
 * spec removes one column.
 */
package app.author.today.reader.data.model.databases.reader_settings.database

import androidx.room.Database
import androidx.room.DeleteColumn
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.AutoMigrationSpec
import app.author.today.reader.data.model.databases.reader_settings.dao.ExternalFontsDao
import app.author.today.reader.data.model.databases.reader_settings.dao.ReaderSettingsDao
import app.author.today.reader.data.model.databases.reader_settings.entity.ExternalFont
import app.author.today.reader.data.model.databases.reader_settings.entity.ReaderSettingsEntity
import app.author.today.reader.data.model.reader_settings.AlignModeConverter
import app.author.today.reader.data.model.reader_settings.ColorSchemeDefaultConverter
import app.author.today.reader.data.model.reader_settings.OrientationConverter
import app.author.today.reader.data.model.reader_settings.ReaderModeConverter
import app.author.today.reader.data.model.reader_settings.ScreenOffTimeConverter

/**
 * A future version bump needs its own AutoMigration entry or a manual migration. Auto-migrations
 * also rely on exported schema files for both versions.
 */
@Database(
    entities = [ReaderSettingsEntity::class, ExternalFont::class],
    version = 6,
    autoMigrations = [
        androidx.room.AutoMigration(from = 5, to = 6, spec = ReaderSettingsDatabase.AutoMigrationTo6Spec::class)
    ]
)
@TypeConverters(ReaderModeConverter::class, AlignModeConverter::class, ScreenOffTimeConverter::class, OrientationConverter::class, ColorSchemeDefaultConverter::class)
abstract class ReaderSettingsDatabase : RoomDatabase() {


    abstract fun readerSettingsDao(): ReaderSettingsDao
    abstract fun externalFontsDao(): ExternalFontsDao

    /**
     * Marks the column as deliberately dropped. Without this, Room cannot tell a deletion from a
     * rename and will not generate the 5 to 6 migration.
     */
    @DeleteColumn(tableName = "readerSettings", columnName = "brightnessSliderListener")
    class AutoMigrationTo6Spec : AutoMigrationSpec
}
