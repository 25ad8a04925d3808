package app.author.today.search_catalogue_impl.data.database.migrations

import androidx.room.migration.Migration

/**
 * Gives the catalogue saved-presets migration as a plain Migration for the caller to register.
 */
fun getMigration(): Migration = CATALOGUE_SAVED_PRESETS_MIGRATION_3_4
