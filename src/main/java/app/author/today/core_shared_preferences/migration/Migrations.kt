/*
 * Declares which preference files receive which migration steps: each regex selects files by name
 * and is paired with a table of steps keyed by target version code. The coordinator walks the
 * pairs in list order and gives each matched file that pair's table. The instance migrator then
 * runs only the keys above the file's stored version, in ascending order.
 */
package app.author.today.core_shared_preferences.migration

import androidx.collection.SparseArrayCompat
import app.author.today.core_shared_preferences.migration.migrations.GlobalMigration17001
import app.author.today.core_shared_preferences.migration.migrations.GlobalMigration17013
import app.author.today.core_shared_preferences.migration.migrations.GlobalMigration17014
import app.author.today.core_shared_preferences.migration.migrations.GlobalMigration17021
import app.author.today.core_shared_preferences.migration.migrations.HomeCacheMigration17002
import app.author.today.core_shared_preferences.migration.migrations.MainEducationMigration17044
import app.author.today.core_shared_preferences.migration.migrations.MainEducationMigration17051

/**
 * The regex is applied with containsMatchIn, so any file name that contains this text qualifies.
 */
private val readerScopeRegex = Regex("READER_SCOPE")
/**
 * An optional minus sign and digits come before the suffix, so per-user names such as
 * 42_Home_Cache or -1_Home_Cache match.
 */
private val homeCacheRegex = Regex("[-]?\\d+_Home_Cache")
private val mainEducationRegex = Regex("[-]?\\d+_Main_Education")

private val globalMigrations = SparseArrayCompat<SharedPreferencesInstanceMigrator.Migration>().apply {
    put(17001, GlobalMigration17001)
    put(17013, GlobalMigration17013)
    put(17014, GlobalMigration17014)
    put(17021, GlobalMigration17021)
}

private val homeCacheMigrations = SparseArrayCompat<SharedPreferencesInstanceMigrator.Migration>().apply {
    put(17002, HomeCacheMigration17002)
}

private val mainEducationMigrations = SparseArrayCompat<SharedPreferencesInstanceMigrator.Migration>().apply {
    put(17044, MainEducationMigration17044)
    put(17051, MainEducationMigration17051)
}

/**
 * A file that matches several patterns is visited once per pair; once a run completes, its stored
 * version equals the current one, and later visits return at once.
 */
private val migrationTable: List<Pair<PrefsMatcher, SparseArrayCompat<SharedPreferencesInstanceMigrator.Migration>>> = listOf(
    PrefsMatcher(readerScopeRegex) to globalMigrations,
    PrefsMatcher(homeCacheRegex) to homeCacheMigrations,
    PrefsMatcher(mainEducationRegex) to mainEducationMigrations
)

fun getMigrations() = migrationTable
