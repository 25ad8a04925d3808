package app.author.today.you_are_interested_impl.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * With exportSchema off and version 1, any schema change needs a version bump and a migration.
 */
@Database(
	entities = [InterestingWorkDb::class],
	exportSchema = false,
	version = 1,
)
@TypeConverters
abstract class InterestingWorksDatabase : RoomDatabase() {

	abstract val interestingWorksDao: InterestingWorksDao

}
