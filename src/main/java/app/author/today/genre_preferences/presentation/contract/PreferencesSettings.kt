/*
 * Declares the contract for a settings screen driven through Moxy. The presenter builds MenuItem
 * values, wraps them in ScreenData inside a State, and pushes that State to the View with
 * showState. One-off text goes to the View through showMessage. Items carry lambdas, so user
 * actions on a row call straight back into presenter code without the View interpreting them.
 * Every item exposes an Int key that tells rows apart.
 */
package app.author.today.genre_preferences.presentation.contract

import android.graphics.Color
import androidx.paging.PagingData
import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import app.author.today.genre_preferences.R
import app.author.today.genre_preferences.domain.entity.Genre
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.Instant
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface PreferencesSettings {

    /**
     * Menu pages. Each entry passes R.string and R.drawable values for stringRes and iconRes. Root
     * is the only entry with iconRes 0 and a transparent color.
     */
    enum class SubMenu(
        val stringRes: Int,
        val color: Int,
        val iconRes: Int,
        // Every entry keys itself by its title resource
        override val key: Int = stringRes,
    ) : MenuItem {
        Root(
            stringRes = R.string.preferences_settings_title,
            color = Color.TRANSPARENT,
            iconRes = 0,
        ),
        Hide(
            stringRes = R.string.preferences_hide,
            color = Color.parseColor("#967ADC"),
            iconRes = R.drawable.ic_excluding
        ),
        HideAuthors(
            stringRes = R.string.preferences_hide_authors,
            color = Color.parseColor("#8CC152"),
            iconRes = R.drawable.ic_follower_gray
        ),
        HideSeries(
            stringRes = R.string.preferences_hide_series,
            color = Color.parseColor("#5D9DEC"),
            iconRes = R.drawable.ic_bookmark
        ),
        Genres(
            stringRes = R.string.preferences_genres,
            color = Color.parseColor("#8CC152"),
            iconRes = R.drawable.ic_genres
        ),
        FavouriteGenres(
            stringRes = R.string.preferences_favourite_genres,
            color = Color.parseColor("#8CC152"),
            iconRes = R.drawable.ic_star_bg0
        ),
        ExcludedGenres(
            stringRes = R.string.preferences_excluded_genres,
            color = Color.parseColor("#EE9832"),
            iconRes = R.drawable.ic_excluded_genre
        ),
        ;
    }

    /**
     * The key defaults to the icon resource. Two switches sharing an icon therefore get equal keys
     * unless a key is passed explicitly.
     */
    data class SwitchItem(
        val icon: Int,
        val statusString: String,
        val switchValue: Boolean,
        val onChange: (Boolean) -> Unit,
        val description: String? = null,
        override val key: Int = icon,
    ) : MenuItem

    /**
     * The key is the constant -1, so every instance shares it. Two of these in one list would have
     * equal keys. Both callbacks take a set of Int ids.
     */
    data class FavouriteGenresItem(
        val genres: List<Genre>,
        val lockedGenres: List<Genre>,
        val updateGenres: (Set<Int>) -> Unit,
        val unlockGenres: (Set<Int>) -> Unit,
        override val key: Int = -1,
    ) : MenuItem

    /**
     * This has the same shape as FavouriteGenresItem. Only the default key, -2 here, tells the two
     * apart by key.
     */
    data class ExcludedGenresItem(
        val genres: List<Genre>,
        val lockedGenres: List<Genre>,
        val updateGenres: (Set<Int>) -> Unit,
        val unlockGenres: (Set<Int>) -> Unit,
        override val key: Int = -2,
    ) : MenuItem

    /**
     * A row is keyed by its id, and both callbacks take an Int.
     */
    data class ItemHideSeries(
        val id: Int,
        val title: String,
        val blockDate: Instant,
        val authorFio: String,
        val finished: Boolean,
        val hide: Boolean,
        val onButtonClick: (Int) -> Unit,
        val onItemClick: (Int) -> Unit,
        override val key: Int = id,
    ) : MenuItem

    /**
     * This is keyed by id like ItemHideSeries, but onItemClick takes a String while onClick takes
     * an Int.
     */
    data class ItemHideAuthor(
        val id: Int,
        val username: String,
        val authorFio: String,
        val blockDate: Instant,
        val hide: Boolean,
        val onClick: (Int) -> Unit,
        val onItemClick: (String) -> Unit,
        override val key: Int = id,
    ) : MenuItem

    /**
     * Because the interface is sealed, every implementation is one of the types declared in this
     * contract. A when over MenuItem can therefore be exhaustive.
     */
    sealed interface MenuItem {
        val key: Int
    }

    /**
     * A screen is in exactly one of three states: loading, a titled display of ScreenData, or an
     * error text.
     */
    sealed class State {

        data object OnLoading : State()
        data class OnDisplay(
            val title: String,
            val data: ScreenData,
        ) : State()

        data class OnError(val message: String) : State()
    }

    /**
     * Items holds a ready list. The other two hold paging Flows, so their rows arrive page by page
     * rather than all at once.
     */
    sealed class ScreenData {
        data class Items(
            val data: List<MenuItem>,
        ) : ScreenData()

        data class HideDataSourceSeries(val data: Flow<PagingData<ItemHideSeries>>) : ScreenData()
        data class HideDataSourceAuthor(val data: Flow<PagingData<ItemHideAuthor>>) : ScreenData()
    }

    /**
     * AddToEndSingleStrategy on the interface makes a new call replace the earlier queued call of
     * the same method. A reattached view then receives only the latest call.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseView {
        fun showState(state: State)
        fun showMessage(message: String, isError: Boolean)
    }

    abstract class Presenter : BasePresenter<View>() {

        abstract fun loadSettings()
        abstract fun saveSettings()
        abstract fun onMenuItemClick(menuItem: MenuItem)
        abstract fun onBackPressed(): Boolean
        abstract fun onRetry()
    }
}
