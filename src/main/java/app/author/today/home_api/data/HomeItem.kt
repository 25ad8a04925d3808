/*
 * Defines the kinds of row the home screen can show: a loading skeleton, a titled list of work
 * tiles, a message banner and a genre-preferences toggle. The base class checks equality by
 * identity and hashes by class. The data subclasses generate their own equality, while BooksList
 * writes both by hand so that two lists match when their header fields and all their tiles match
 * in order.
 */
package app.author.today.home_api.data

import androidx.annotation.DrawableRes

import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel
import app.author.today.widgets.app.author.today.widgets.genres.SelectedGenresView.Genre

import java.util.Objects

sealed class HomeItem {

    /**
     * Identity only; because data subclasses generate their own equals, this applies as written
     * just to SkeletonItem.
     */
    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }

    // Items of the same class share one hash code
    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    object SkeletonItem : HomeItem()

    data class BooksList(
        val title: String,
        val subtitle: String,
        @param:DrawableRes @get:DrawableRes val iconResId: Int? = null,
        val type: Type = Type.DEFAULT,
        val searchRequestModel: SearchRequestSimpleModel? = null,
        val items: List<WorkTileInfo>,
    ) : HomeItem() {

        enum class Type {
            DEFAULT, INTERESTING_WORKS
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as BooksList

            if (title != other.title) return false
            if (subtitle != other.subtitle) return false
            if (iconResId != other.iconResId) return false
            if (type != other.type) return false
            if (searchRequestModel != other.searchRequestModel) return false
            // Lists of different sizes are unequal at once; equal sizes are walked pairwise,
            // returning false at the first tile that differs by WorkTileInfo.equals.
            if (items.size == other.items.size) {
                items.asSequence()
                    .zip(other.items.asSequence())
                    .forEach {
                        if (it.first != it.second) {
                            return false
                        }
                    }
            } else {
                return false
            }

            return true
        }

        /**
         * Hashes only the header fields and leaves the tiles out, so two lists that differ only in
         * their items give the same value here.
         */
        fun computeHash(): Int {
            return Objects.hash(title, subtitle, iconResId, type, searchRequestModel)
        }


        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + subtitle.hashCode()
            // A null icon adds 0, the same as a resource id of 0.
            result = 31 * result + (iconResId ?: 0)
            result = 31 * result + type.hashCode()
            result = 31 * result + (searchRequestModel?.hashCode() ?: 0)
            // Objects.hash over the tiles depends on their order, which matches the pairwise
            // equals above; an empty list adds Objects.hash() with no arguments, which is 1.
            result = 31 * result + Objects.hash(*items.toTypedArray())
            return result
        }
    }

    data class Message(
        val title: String?,
        val text: String?,
        val type: MessageType,
        val link: String?,
        val imageUrl: String?,
    ) : HomeItem() {

        enum class MessageType {
            Info, Warning, Promotion, EngineeringWorks, LastReadBook
        }
    }

    /**
     * Плашка с тоглом использования настроек пользователя и редактирование настроек
     */
    data class PreferencesToggle(
        val usePreferences: Boolean,
        val currentSettingsAreDefault: Boolean,
        val genres: List<Genre>,
        val initialExpandState: Boolean,
        val selected: Set<Int>,
        val excluded: Set<Int>,
    ) : HomeItem()

}
