/*
 * Room database with the interesting_works table as its only entity, handing out the DAO that
 * reads and writes it.
 */
package app.author.today.you_are_interested_impl.data.db

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * Version 3: the format (2) and status (3) columns came by automatic migrations.
 */
@Database(
	entities = [InterestingWorkDb::class],
	exportSchema = false,
	version = 3,
	autoMigrations = [AutoMigration(from = 1, to = 2), AutoMigration(from = 2, to = 3)],
)
@TypeConverters
abstract class InterestingWorksDatabase : RoomDatabase() {

	/**
	 * Room generates this accessor, and callers reach every query and trim step through it.
	 */
	abstract val interestingWorksDao: InterestingWorksDao

}
