package app.author.today.db.databases.enums.dao

import androidx.room.Dao
import androidx.room.Query
import app.author.today.db.databases.enums.entity.PromoFragmentDb

@Dao
abstract class PromoFragmentDao : BaseEnumDao<PromoFragmentDb>() {

    /**
     * Returns every promo fragment row, unfiltered and sorted by order.
     */
    @Query("SELECT * FROM promo_fragments_values ORDER BY `order`")
    abstract suspend fun getAll(): List<PromoFragmentDb>
}
