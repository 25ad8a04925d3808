/*
 * Holds one catalogue work as cached for a single user: its metadata, author and co-author,
 * series, genres, counters, price, and per-user flags such as isLiked and inLibraryState. The
 * whole row is replaced when it is inserted again. Rows are pruned by age through lastUpdate, and
 * link rows place each work on result pages.
 */
package app.author.today.search_catalogue_impl.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb
import app.author.today.db.databases.user_library.entity.enums.WorkStatusDb
import kotlinx.datetime.Instant

/**
 * Silences the property-name inspection for this entity's fields.
 */
@Suppress("PropertyName")
@Entity(
    tableName = "catalogue_works",
    primaryKeys = ["user_id", "work_id"]
)
/**
 * The (user_id, work_id) primary key stores a separate copy per user. The same work cached by two
 * users takes two rows, and a REPLACE insert for one user leaves the other untouched. As a data
 * class, its equality and copy cover every column, including lastUpdate, so two snapshots of the
 * same work differ when only their save time differs. Nullable fields such as the co-author,
 * series, times, subgenres, price and discount may be absent.
 */
data class CatalogueWorkDb(
    @ColumnInfo(name = "user_id")
    val userId: Int,

    @ColumnInfo(name = "work_id")
    val workId: Int,

    @ColumnInfo(name = "last_update")
    val lastUpdate: Instant,

    @ColumnInfo(name = "title")
    val title: String,

    @ColumnInfo(name = "annotation")
    val annotation: String?,

    @ColumnInfo(name = "author_id")
    val authorId: Int,

    @ColumnInfo(name = "author_fio")
    val authorFio: String,

    @ColumnInfo(name = "author_username")
    val authorUsername: String,

    @ColumnInfo(name = "original_author")
    val originalAuthor: String?,

    @ColumnInfo(name = "co_author_id")
    val coAuthorId: Int?,

    @ColumnInfo(name = "co_author_fio")
    val coAuthorFio: String?,

    @ColumnInfo(name = "co_author_username")
    val coAuthorUsername: String?,

    @ColumnInfo(name = "co_author_confirmed")
    val coAuthorConfirmed: Boolean,

    @ColumnInfo(name = "series_id")
    val seriesId: String?,

    @ColumnInfo(name = "series_title")
    val seriesTitle: String?,

    @ColumnInfo(name = "publish_time")
    val publishTime: Instant?,

    @ColumnInfo(name = "last_modification_time")
    val lastModificationTime: Instant?,

    @ColumnInfo(name = "finish_time")
    val finishTime: Instant?,

    @ColumnInfo(name = "is_draft")
    val isDraft: Boolean,

    @ColumnInfo(name = "form")
    val form: String,

    @ColumnInfo(name = "genre_id")
    val genreId: Int,

    @ColumnInfo(name = "first_subgenre_id")
    val firstSubgenreId: Int?,

    @ColumnInfo(name = "second_subgenre_id")
    val secondSubgenreId: Int?,

    @ColumnInfo(name = "adult_only")
    val adultOnly: Boolean,

    @ColumnInfo(name = "tags")
    val tags: List<String>,

    @ColumnInfo(name = "cover_url")
    val coverUrl: String?,

    @ColumnInfo(name = "view_count")
    val viewCount: Int,

    @ColumnInfo(name = "comment_count")
    val commentCount: Int,

    @ColumnInfo(name = "review_count")
    val reviewCount: Int,

    @ColumnInfo(name = "text_length")
    val textLength: Int,

    @ColumnInfo(name = "like_count")
    val likeCount: Int,

    @ColumnInfo(name = "show_author")
    val showAuthor: Boolean,

    @ColumnInfo(name = "price")
    val price: Double?,

    @ColumnInfo(name = "discount")
    val discount: Double?,

    @ColumnInfo(name = "status")
    val status: WorkStatusDb,

    @ColumnInfo(name = "is_exclusive")
    val isExclusive: Boolean,

    @ColumnInfo(name = "format")
    val format: WorkFormatDb,

    @ColumnInfo(name = "marks")
    val marks: List<Int>,

    @ColumnInfo(name = "is_liked")
    val isLiked: Boolean,

    @ColumnInfo(name = "in_library_state")
    val inLibraryState: WorkInLibraryStateDb,
)
