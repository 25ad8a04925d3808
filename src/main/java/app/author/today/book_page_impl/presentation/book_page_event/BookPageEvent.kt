/*
 * Defines the closed set of user actions on a book page as subclasses of one sealed type, so a
 * `when` over a BookPageEvent can be exhaustive without an else branch. Payload-free actions are
 * singletons, actions tied to one item carry that item or its id, and the hide-setting updates
 * carry a target and a flag. The class kinds differ in equality, which matters wherever events are
 * compared or deduplicated.
 */
package app.author.today.book_page_impl.presentation.book_page_event

import app.author.today.core_shared_entities.entity.Contest
import app.author.today.core_shared_entities.entity.Series
import app.author.today.core_shared_entities.entity.WorkPreview
import app.author.today.core_shared_entities.entity.author.Author
import app.author.today.core_shared_entities.entity.enums.WorkFormEntity
import app.author.today.core_shared_entities.entity.genres.CommonGenreItem
import app.author.today.core_shared_entities.entity.work.LinkedWork
import app.author.today.core_shared_entities.entity.work.WorkFileFormat
import app.author.today.core_shared_entities.entity.work.WorkFormat

/**
 * Being sealed, every subclass must be declared within this module and package, so adding one
 * makes each exhaustive `when` over this type fail to compile until it handles the new case.
 */
public sealed class BookPageEvent {

    /**
     * A plain class uses identity equality, so two OnAuthorClicked built with the same author are
     * still unequal and are not collapsed by equality checks.
     */
    public class OnAuthorClicked(public val author: Author): BookPageEvent()

    public data object OnBuyClicked: BookPageEvent()

    public data object OnContentClicked: BookPageEvent()

    public data object OnEditClicked: BookPageEvent()

    public data object OnCommentsClicked: BookPageEvent()

    public data object OnInCollectionsClicked: BookPageEvent()

    public data object OnLikesClicked: BookPageEvent()

    public data object OnModerateClicked: BookPageEvent()

    public data object OnOpenClicked: BookPageEvent()

    public data object OnPreferencesSettingsClicked: BookPageEvent()

    public data object OnReportClicked: BookPageEvent()

    public data object OnReviewClicked: BookPageEvent()

    public data object OnRewardsClicked: BookPageEvent()

    public data object OnShareClicked: BookPageEvent()

    public data object OnStatClicked: BookPageEvent()

    public data object OnStatusClicked: BookPageEvent()

    public data object OnCommentsRefresh: BookPageEvent()

    public data object OnSupportLinkClicked: BookPageEvent()

    public data object OnBuyRewardsClicked: BookPageEvent()

    public data object OnBuyGiftClicked: BookPageEvent()

    public data object OnRefreshClicked: BookPageEvent()

    public data object OnOpenInBrowserClicked: BookPageEvent()

    public data object OnCopyToClipboardClicked: BookPageEvent()

    public class OnContestClicked(public val contest: Contest): BookPageEvent()

    /**
     * The star projection lets any list be passed, but its elements are read only as nullable Any,
     * so a receiver must cast them to use them.
     */
    public class OnUpdateMarks(public val marks: List<*>): BookPageEvent()

    public class OnFormClicked(public val form: WorkFormEntity): BookPageEvent()

    public class OnSeriesItemClicked(public val workId: Int): BookPageEvent()

    public class OnSeriesLinkClicked(public val seriesId: Int): BookPageEvent()

    public class OnGenreClicked(public val genre: CommonGenreItem): BookPageEvent()

    public class OnDownloadClicked(public val format: WorkFileFormat): BookPageEvent()

    public data object OnSeriesExpand: BookPageEvent()

    public data object OnRecommendationsRetryButtonClicked: BookPageEvent()

    public data object OnSeriesRetryButtonClicked: BookPageEvent()

    public data object OnMarkClickNotAllowed: BookPageEvent()

    /**
     * A plain object, unlike the data objects above, keeps the default toString of class name plus
     * hash code, though as a singleton it still equals only itself.
     */
    public object OnTtsClicked: BookPageEvent()

    public object OnRecommendClicked: BookPageEvent()

    public class OnLinkedWorkClicked(public val linkedWork: LinkedWork): BookPageEvent()

    public class OnRecommendationItemClicked(public val workId: Int, public val preview: Boolean): BookPageEvent()

    /**
     * Same three fields as OnRecommendationItemLongTap, but a separate class, so the two long taps
     * can be told apart by type.
     */
    public class OnSeriesItemLongTap(public val workId: Int, public val preview: Boolean, public val format: WorkFormat): BookPageEvent()

    public class OnRecommendationItemLongTap(public val workId: Int, public val preview: Boolean, public val format: WorkFormat): BookPageEvent()

    public class OnReciterClicked(public val reciter: String): BookPageEvent()

    public class OnTagClicked(public val tag: String): BookPageEvent()

    /**
     * As a data class, two events with an equal author and the same hide flag are equal and share
     * a hash code, unlike the plain-class events.
     */
    public data class OnUpdateHideSettingsForAuthor(
        public val author: Author,
        public val hide: Boolean,
    ): BookPageEvent()

    public data class OnUpdateHideSettingsForBook(
        public val hide: Boolean,
    ): BookPageEvent()

    public data class OnUpdateHideSettingsForSeries(
        public val series: Series<WorkPreview>,
        public val hide: Boolean,
    ): BookPageEvent()
}
