/*
 * Room row holding the detail page data of one work for one user: visibility flags, annotation,
 * tags, chapters, contests, gallery images and download settings.
 */
package app.author.today.db.databases.word_details.entity

import androidx.room.Entity
import app.author.today.db.databases.word_details.entity.enums.PrivacyDownloadsDb
import app.author.today.db.shared_db_entities.ChapterInfoDb
import app.author.today.db.shared_db_entities.WorkGalleryImageDb

/**
 * The lists, the contests map, the enum and LinkedWorkDb are not SQLite column types, so Room
 * needs type converters for them to store this row.
 */
@Entity(primaryKeys = ["userId", "workId"])
data class WorkDetailsDb(
    val userId: Int,
    val workId: Int,
    val isSeriesHidden: Boolean,
    val isAuthorHidden: Boolean,
    val isCoAuthorHidden: Boolean,
    val isSecondCoAuthorHidden: Boolean,
    val inLibraryCount: Int,
    val annotation: String?,
    val authorNotes: String?,
    val aTRecommendation: Boolean,
    val adultOnly: Boolean,
    val reviewCount: Int,
    val tags: List<String>,
    val chapters: List<ChapterInfoDb>,
    val contests: Map<Int, String>,
    val galleryImages: List<WorkGalleryImageDb>,
    val booktrailerVideoUrl: String?,
    val isExclusive: Boolean,
    val freeChapterCount: Int?,
    val promoFragment: Boolean,
    val privacyDownloads: PrivacyDownloadsDb,
    val allowDownload: Boolean,
    val downloadErrorMessage: String?,
    val linkedWork: LinkedWorkDb?
)
