/*
 * Upgrades the enums database from version 2 to 3 by creating marks_values and inserting twelve
 * fixed marks. Each mark has an integer id, a title, a text code, a sort order and a list of ids
 * stored as text in unavailableMarks. The table is created first so that the single multi-row
 * INSERT after it has a target. Both statements run in the one migrate call Room makes for this
 * step.
 */
package app.author.today.db.databases.enums.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Room applies this only for the 2 to 3 step and then checks marks_values against the declared
 * entity, so its columns must match that entity.
 */
val migration2To3 = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Because id is an INTEGER PRIMARY KEY, it also serves as the rowid. unavailableMarks
        // holds a bracketed, comma-separated list of ids as plain text, and order is quoted
        // because it is an SQL keyword.
        database.execSQL("CREATE TABLE marks_values\n" +
                "(\n" +
                "    id                INTEGER not null PRIMARY KEY,\n" +
                "    title             TEXT    not null,\n" +
                "    code              TEXT    not null,\n" +
                "    \"order\"           INTEGER not null,\n" +
                "    unavailableMarks  TEXT    not null\n" +
                ");")

        // Values bind by position to id, title, code, order and unavailableMarks, and INTEGER
        // affinity turns the quoted ids and orders into integers. Orders run 0 through 11 in
        // insert order, so for ids 1 to 11 the order is the id minus one, and id 65535 gets 11.
        // The lists pair up: 1 and 10 name each other, as do 3 and 4. Every id from 1 to 11 names
        // 65535, and 65535 names 0 through 11, including 0, which no row here uses. Only the 65535
        // list has spaces after its commas, so whatever reads this column must accept both forms.
        database.execSQL("INSERT INTO marks_values\n" +
                "               VALUES (\n" +
                "                    '1',\n" +
                "                    'Превосходно',\n" +
                "                    '1f48e',\n" +
                "                    '0',\n" +
                "                    '[10,65535]'\n" +
                "                ),\n" +
                "                (\n" +
                "                    '2',\n" +
                "                    'Жду продолжения',\n" +
                "                    '1f551',\n" +
                "                    '1',\n" +
                "                    '[65535]'\n" +
                "                ),\n" +
                "                (\n" +
                "                    '3',\n" +
                "                    'Не оторваться',\n" +
                "                    '1f680',\n" +
                "                    '2',\n" +
                "                    '[4,65535]'\n" +
                "                ),\n" +
                "                (\n" +
                "                    '4',\n" +
                "                    'Скучно',\n" +
                "                    '1f634',\n" +
                "                    '3',\n" +
                "                    '[3,65535]'\n" +
                "                ),\n" +
                "                (\n" +
                "                    '5',\n" +
                "                    'Весело',\n" +
                "                    '1f606',\n" +
                "                    '4',\n" +
                "                    '[65535]'\n" +
                "                ),\n" +
                "                (\n" +
                "                    '6',\n" +
                "                    'Грустно',\n" +
                "                    '1f622',\n" +
                "                    '5',\n" +
                "                    '[65535]'\n" +
                "                ),\n" +
                "                (\n" +
                "                    '7',\n" +
                "                    'Очень мило',\n" +
                "                    '1f970',\n" +
                "                    '6',\n" +
                "                    '[65535]'\n" +
                "                ),\n" +
                "                (\n" +
                "                    '8',\n" +
                "                    'Заставляет задуматься',\n" +
                "                    '1f989',\n" +
                "                    '7',\n" +
                "                    '[65535]'\n" +
                "                ),\n" +
                "                (\n" +
                "                    '9',\n" +
                "                    'Фейспалм',\n" +
                "                    '1f926',\n" +
                "                    '8',\n" +
                "                    '[65535]'\n" +
                "                ),\n" +
                "                (\n" +
                "                    '10',\n" +
                "                    'Не рекомендую',\n" +
                "                    '1f44e',\n" +
                "                    '9',\n" +
                "                    '[1,65535]'\n" +
                "                ),\n" +
                "                (\n" +
                "                    '11',\n" +
                "                    'Слов нет, цензурных',\n" +
                "                    '1f92c',\n" +
                "                    '10',\n" +
                "                    '[65535]'\n" +
                "                ),\n" +
                "                (\n" +
                "                    '65535',\n" +
                "                    'Сложно оценить',\n" +
                "                    '1f914',\n" +
                "                    '11',\n" +
                "                    '[0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11]'\n" +
                "                ); ")
    }
}
