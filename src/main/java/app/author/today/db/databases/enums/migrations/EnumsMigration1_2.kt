/*
 * Creates two lookup tables in the enums database, durations_values and work_formats_values, and
 * fills each with a fixed set of rows when moving from schema version 1 to 2. Both tables share
 * one layout: a text key, title, mobileTitle and a sort order. Each CREATE runs before the INSERT
 * that fills that table.
 */
package app.author.today.db.databases.enums.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Room runs this only for the 1 to 2 step. Afterwards it checks the tables against the declared
 * entities, so the names, types, nullability and keys here must match them exactly.
 */
val migration1To2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // order is quoted because it is an SQL keyword. There is no IF NOT EXISTS, so this fails
        // if a version 1 file already has the table.
        database.execSQL("CREATE TABLE durations_values\n" +
                "(\n" +
                "    value       TEXT    not null PRIMARY KEY,\n" +
                "    title       TEXT    not null,\n" +
                "    mobileTitle TEXT    not null,\n" +
                "    \"order\"     INTEGER not null\n" +
                ");")
        database.execSQL("CREATE TABLE work_formats_values\n" +
                "(\n" +
                "    value       TEXT    not null PRIMARY KEY,\n" +
                "    title       TEXT    not null,\n" +
                "    mobileTitle TEXT    not null,\n" +
                "    \"order\"     INTEGER not null\n" +
                ");")

        // With no column list, values bind by position to value, title, mobileTitle and order, and
        // INTEGER affinity stores the quoted orders as integers. 'any' gets order 0 and the other
        // four rows all get 1, so sorting by order puts 'any' first and leaves the rest tied.
        database.execSQL("INSERT INTO durations_values\n" +
                "               VALUES (\n" +
                "                    'any',\n" +
                "                    'Не важно',\n" +
                "                    'Не важно',\n" +
                "                    '0'\n" +
                "                ),\n" +
                "                (\n" +
                "                    '180',\n" +
                "                    'не менее 3 часов',\n" +
                "                    'не менее 3 часов',\n" +
                "                    '1'\n" +
                "                ),\n" +
                "                (\n" +
                "                    '300',\n" +
                "                    'не менее 5 часов',\n" +
                "                    'не менее 5 часов',\n" +
                "                    '1'\n" +
                "                ),\n" +
                "                (\n" +
                "                    '600',\n" +
                "                    'не менее 10 часов',\n" +
                "                    'не менее 10 часов',\n" +
                "                    '1'\n" +
                "                ),\n" +
                "                (\n" +
                "                    '900',\n" +
                "                    'не менее 15 часов',\n" +
                "                    'не менее 15 часов',\n" +
                "                    '1'\n" +
                "                ); ")

        // Same pattern as the rows above: 'any' sorts first with order 0, ebook and audiobook
        // share order 1, and title equals mobileTitle in every row.
        database.execSQL("INSERT INTO work_formats_values\n" +
                "VALUES (\n" +
                "        'any',\n" +
                "        'Любой формат',\n" +
                "        'Любой формат',\n" +
                "        '0'\n" +
                "       ),\n" +
                "       (\n" +
                "        'ebook',\n" +
                "        'Электронная книга',\n" +
                "        'Электронная книга',\n" +
                "        '1'\n" +
                "       ),\n" +
                "       (\n" +
                "        'audiobook',\n" +
                "        'Аудиокнига',\n" +
                "        'Аудиокнига',\n" +
                "        '1'\n" +
                "       );")
    }
}
