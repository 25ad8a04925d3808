/*
 * Upgrades the enums database from version 3 to 4 by creating series_orders_values, with the same
 * value, title, mobileTitle and order layout as the 1 to 2 tables, and filling it with two rows.
 */
package app.author.today.db.databases.enums.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val migration3To4 = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE series_orders_values\n" +
                "(\n" +
                "    value       TEXT    not null PRIMARY KEY,\n" +
                "    title       TEXT    not null,\n" +
                "    mobileTitle TEXT    not null,\n" +
                "    \"order\"     INTEGER not null\n" +
                ");")

        // Values bind by position. 'any' gets order 0 and 'first' gets order 1, so sorting by
        // order lists 'any' first.
        database.execSQL("INSERT INTO series_orders_values\n" +
                "               VALUES (\n" +
                "                    'any',\n" +
                "                    'Любой',\n" +
                "                    'Любой',\n" +
                "                    '0'\n" +
                "                ),\n" +
                "                (\n" +
                "                    'first',\n" +
                "                    'Первый',\n" +
                "                    'Первый',\n" +
                "                    '1'\n" +
                "                ); ")
    }
}
