/*
 * Wraps Android UI callbacks (clicks, menu items, dialog buttons, cancels and dismissals,
 * checkboxes, radio groups, navigation items, pull-to-refresh and like buttons) so that each one
 * first sends an OnViewClick event to the event manager and then calls the caller's own listener.
 * Every event carries a name for the control, the screen's readable name and a map of extra info.
 * Some helpers add a dialog title, item title or checked flag to that map, under keys read from
 * string resources. Implementors supply the event manager, the screen name, optional base info and
 * getString. The Int overloads resolve resource ids through getString and delegate to their String
 * twins. When tracking is disabled at the moment a wrapping helper is called, the original
 * listener is installed unchanged.
 */
package app.author.today.firebase_analytics_api.view_events

import android.app.Dialog
import android.content.DialogInterface
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.PopupWindow
import android.widget.RadioGroup
import androidx.annotation.StringRes
import androidx.appcompat.widget.ListPopupWindow
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.firebase_analytics_api.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.navigation.NavigationBarView
import com.like.LikeButton
import com.like.OnLikeListener
import io.github.aakira.napier.Napier

interface ScreenAnalyticsProvider {

    /**
     * Its isEnabled flag is checked before each wrap or direct event, and its trackEvent receives
     * every event built in this interface.
     */
    val eventManager: EventManager

    /**
     * Sent as the screen field of every event; the listener wrappers receive it as a property
     * reference rather than as a copied string.
     */
    val humanReadableScreenName: String

    /**
     * Base info attached to each event; the default is an empty map. Helpers that add keys first
     * copy it with toMutableMap, so the implementor's map is never modified.
     */
    val additionalInfo: Map<String, String>
        get() = mapOf()

    /**
     * Resolves resource ids for keys, fixed labels and the Int overloads; it is also handed to the
     * checkbox and radio wrappers as a function reference.
     */
    fun getString(@StringRes id: Int): String

    // Tracks a list item click; a non-blank item title is added to the event info.
    fun onListItemClick(itemTypeTitle: String, itemTitle: String?) {
        // Any failure while building or sending the event is logged through Napier and swallowed,
        // so the caller's code continues after the call.
        try {
            if (eventManager.isEnabled) {
                // Starts from the base map and copies it only when a title must be added. For
                // example, itemTitle Chapter 3 yields the base entries plus the item-title key
                // mapped to Chapter 3, while null, empty or all-space titles leave the base map
                // unchanged.
                var info = additionalInfo
                if (!itemTitle.isNullOrBlank()) {
                    info = info.toMutableMap().apply {
                        put(getString(R.string.analytics_key_item_title), itemTitle)
                    }
                }
                eventManager.trackEvent(
                    EventManager.AuthorTodayEvent.OnViewClick(
                        itemTypeTitle,
                        humanReadableScreenName,
                        info
                    )
                )
            }
        } catch (t: Throwable) {
            Napier.e("", t)
        }
    }

    /**
     * Records a press of buttonTitle inside the dialog named by dialog. The dialog name is stored
     * under the dialog key of a copy of the base info, replacing any value the base already had
     * for that key. Failures are logged and swallowed, as in onListItemClick.
     */
    fun trackDialogButton(dialog: String, buttonTitle: String) {
        try {
            if (eventManager.isEnabled) {
                eventManager.trackEvent(
                    EventManager.AuthorTodayEvent.OnViewClick(
                        buttonTitle,
                        humanReadableScreenName,
                        additionalInfo.toMutableMap().apply {
                            set(getString(R.string.analytics_key_dialog), dialog)
                        }
                    )
                )
            }
        } catch (t: Throwable) {
            Napier.e("", t)
        }
    }

    /**
     * Same as trackDialogButton, except that the dialog name comes from a string resource; it is
     * resolved inside the try block, so a failing lookup is logged rather than thrown.
     */
    fun trackDialogButtonRes(@StringRes dialog: Int, buttonTitle: String) {
        try {
            if (eventManager.isEnabled) {
                eventManager.trackEvent(
                    EventManager.AuthorTodayEvent.OnViewClick(
                        buttonTitle,
                        humanReadableScreenName,
                        additionalInfo.toMutableMap().apply {
                            set(getString(R.string.analytics_key_dialog), getString(dialog))
                        }
                    )
                )
            }
        } catch (t: Throwable) {
            Napier.e("", t)
        }
    }

    /**
     * Resolves the item type from a resource; itemTitle defaults to null, which adds no item-title
     * entry.
     */
    fun onListItemClick(@StringRes itemTypeTitle: Int, itemTitle: String? = null) {
        onListItemClick(getString(itemTypeTitle), itemTitle)
    }

    /** Clicks are tracked under the button's name, or the clicked view's own text when none is given. */
    fun createClickListener(buttonName: String? = null, listener: View.OnClickListener): View.OnClickListener {
        // The enabled flag is read once, here. If tracking is off, the plain listener is returned
        // and this listener will never send events, even if tracking is turned on later.
        return if (eventManager.isEnabled) {
            AnalyticsClickListener(eventManager, buttonName, this::humanReadableScreenName, this::additionalInfo, listener)
        } else {
            listener
        }
    }

    /** Menu item clicks are tracked under the button's name, or the item's title when none is given. */
    fun createMenuItemClickListener(
        buttonName: String? = null,
        listener: MenuItem.OnMenuItemClickListener,
    ): MenuItem.OnMenuItemClickListener {
        // As with createClickListener, the choice between wrapper and plain listener is made now,
        // not on each click.
        return if (eventManager.isEnabled) {
            AnalyticsOnMenuItemClickListener(eventManager, buttonName, this::humanReadableScreenName, this::additionalInfo, listener)
        } else {
            listener
        }
    }

    /**
     * When tracking is off, a null listener is returned as null, which clears the button's
     * listener once installed. When tracking is on, a wrapper is built even for a null listener.
     */
    fun wrapCheckboxListener(listener: CompoundButton.OnCheckedChangeListener?): CompoundButton.OnCheckedChangeListener? {
        return if (eventManager.isEnabled) {
            AnalyticsCheckboxCheckedChangeListener(
                eventManager,
                this::humanReadableScreenName,
                this::additionalInfo,
                this::getString,
                listener
            )
        } else {
            listener
        }
    }

    /**
     * Sets the neutral button. With tracking on, a click first records buttonName under the dialog
     * title and then calls the listener if one was given; the builder is returned for chaining.
     */
    fun MaterialAlertDialogBuilder.titledButton(
        title: String,
        buttonName: String,
        listener: DialogInterface.OnClickListener?
    ): MaterialAlertDialogBuilder {
        if (eventManager.isEnabled) {
            setNeutralButton(buttonName) { dialog, which ->
                trackDialogButton(title, buttonName)
                listener?.onClick(dialog, which)
            }
        } else {
            setNeutralButton(buttonName, listener)
        }
        return this
    }

    fun MaterialAlertDialogBuilder.titledButton(
        @StringRes title: Int,
        @StringRes buttonName: Int,
        listener: DialogInterface.OnClickListener?
    ): MaterialAlertDialogBuilder {
        // Resolves both ids before delegating, so the event carries the resolved texts, not the
        // ids.
        return titledButton(getString(title), getString(buttonName), listener)
    }

    /**
     * Same flow as titledButton, but for the positive button.
     */
    fun MaterialAlertDialogBuilder.positiveButton(
        title: String,
        buttonName: String,
        listener: DialogInterface.OnClickListener?
    ): MaterialAlertDialogBuilder {
        if (eventManager.isEnabled) {
            setPositiveButton(buttonName) { dialog, which ->
                trackDialogButton(title, buttonName)
                listener?.onClick(dialog, which)
            }
        } else {
            setPositiveButton(buttonName, listener)
        }
        return this
    }

    fun MaterialAlertDialogBuilder.positiveButton(
        @StringRes title: Int,
        @StringRes buttonName: Int,
        listener: DialogInterface.OnClickListener?
    ): MaterialAlertDialogBuilder {
        return positiveButton(getString(title), getString(buttonName), listener)
    }

    /**
     * Same flow as titledButton, but for the negative button.
     */
    fun MaterialAlertDialogBuilder.negativeButton(
        title: String,
        buttonName: String,
        listener: DialogInterface.OnClickListener?
    ): MaterialAlertDialogBuilder {
        if (eventManager.isEnabled) {
            setNegativeButton(buttonName) { dialog, which ->
                trackDialogButton(title, buttonName)
                listener?.onClick(dialog, which)
            }
        } else {
            setNegativeButton(buttonName, listener)
        }
        return this
    }

    fun MaterialAlertDialogBuilder.negativeButton(
        @StringRes title: Int,
        @StringRes buttonName: Int,
        listener: DialogInterface.OnClickListener?
    ): MaterialAlertDialogBuilder {
        return negativeButton(getString(title), getString(buttonName), listener)
    }

    /**
     * A cancel is recorded as a press of the fixed dismiss label inside the titled dialog, before
     * the optional listener runs.
     */
    fun MaterialAlertDialogBuilder.onCancel(
        title: String,
        listener: DialogInterface.OnCancelListener?
    ): MaterialAlertDialogBuilder {
        if (eventManager.isEnabled) {
            setOnCancelListener { dialog ->
                trackDialogButton(title, getString(R.string.analytics_dismiss))
                listener?.onCancel(dialog)
            }
        } else {
            setOnCancelListener(listener)
        }
        return this
    }

    fun MaterialAlertDialogBuilder.onCancel(
        @StringRes title: Int,
        listener: DialogInterface.OnCancelListener?
    ): MaterialAlertDialogBuilder {
        return onCancel(getString(title), listener)
    }

    /**
     * Unlike the builder variants, this event has no dialog key: it holds only the dismiss label
     * and the base info.
     */
    fun Dialog.setOnCancelTracked(listener: DialogInterface.OnCancelListener?) {
        if (eventManager.isEnabled) {
            setOnCancelListener { dialog ->
                eventManager.trackEvent(
                    EventManager.AuthorTodayEvent.OnViewClick(
                        getString(R.string.analytics_dismiss),
                        humanReadableScreenName,
                        additionalInfo
                    )
                )
                listener?.onCancel(dialog)
            }
        } else {
            setOnCancelListener(listener)
        }
    }

    fun onClick(@StringRes viewName: Int, listener: View.OnClickListener): View.OnClickListener {
        return onClick(getString(viewName), listener)
    }

    /**
     * Builds the same wrapper as createClickListener; the two differ only in name.
     */
    fun onClick(viewName: String? = null, listener: View.OnClickListener): View.OnClickListener {
        return if (eventManager.isEnabled) {
            AnalyticsClickListener(
                eventManager,
                viewName,
                this::humanReadableScreenName,
                this::additionalInfo,
                listener
            )
        } else {
            listener
        }
    }

    /**
     * Installs the result of onClick, so whether clicks are tracked is fixed when this is called.
     */
    fun View.setOnClick(@StringRes viewName: Int, listener: View.OnClickListener) {
        setOnClickListener(onClick(viewName, listener))
    }

    fun View.setOnClick(viewName: String? = null, listener: View.OnClickListener) {
        setOnClickListener(onClick(viewName, listener))
    }

    fun MaterialAlertDialogBuilder.onDismiss(
        @StringRes title: Int,
        listener: DialogInterface.OnDismissListener
    ): MaterialAlertDialogBuilder {
        return onDismiss(getString(title), listener)
    }

    /**
     * Android's dismiss listener runs however the dialog closes, and a cancel also leads to a
     * dismiss, so a dialog built with both onCancel and onDismiss sends two dismiss-label events
     * for one cancel. The listener here is required, unlike in onCancel.
     */
    fun MaterialAlertDialogBuilder.onDismiss(
        title: String,
        listener: DialogInterface.OnDismissListener
    ): MaterialAlertDialogBuilder {
        if (eventManager.isEnabled) {
            setOnDismissListener { dialog ->
                trackDialogButton(title, getString(R.string.analytics_dismiss))
                listener.onDismiss(dialog)
            }
        } else {
            setOnDismissListener(listener)
        }
        return this
    }

    fun ListPopupWindow.setOnDismiss(@StringRes title: Int, listener: PopupWindow.OnDismissListener) {
        setOnDismiss(getString(title), listener)
    }

    fun ListPopupWindow.setOnDismiss(title: String, listener: PopupWindow.OnDismissListener) {
        // The enabled check picks which listener object is passed to the popup; the tracked one
        // logs the dismiss label under title and then calls the listener.
        setOnDismissListener(
            if (eventManager.isEnabled) {
                PopupWindow.OnDismissListener {
                    trackDialogButton(title, getString(R.string.analytics_dismiss))
                    listener.onDismiss()
                }
            } else {
                listener
            }
        )
    }

    fun NavigationBarView.setOnItemSelectedTracked(listener: NavigationBarView.OnItemSelectedListener) {
        if (eventManager.isEnabled) {
            // The event name is the selected item's title; a null title becomes the text null
            // through Kotlin's nullable toString. The listener's Boolean is returned from the
            // lambda, so it still decides whether the item is shown as selected.
            setOnItemSelectedListener {
                eventManager.trackEvent(
                    EventManager.AuthorTodayEvent.OnViewClick(
                        it.title.toString(),
                        humanReadableScreenName,
                        additionalInfo
                    )
                )
                listener.onNavigationItemSelected(it)
            }
        } else {
            setOnItemSelectedListener(listener)
        }
    }

    /**
     * Builds the same wrapper as createMenuItemClickListener.
     */
    fun onMenuItemClick(
        viewName: String? = null,
        listener: MenuItem.OnMenuItemClickListener
    ): MenuItem.OnMenuItemClickListener {
        return if (eventManager.isEnabled) {
            AnalyticsOnMenuItemClickListener(
                eventManager,
                viewName,
                this::humanReadableScreenName,
                this::additionalInfo,
                listener
            )
        } else {
            listener
        }
    }

    /**
     * Like the checkbox wrapper, it receives getString for its own keys; here, however, the
     * listener cannot be null.
     */
    fun wrapRadioListener(listener: RadioGroup.OnCheckedChangeListener): RadioGroup.OnCheckedChangeListener {
        return if (eventManager.isEnabled) {
            AnalyticsCheckedChangeListener(
                eventManager,
                this::humanReadableScreenName,
                this::additionalInfo,
                this::getString,
                listener)
        } else {
            listener
        }
    }

    fun RadioGroup.setOnCheckedChangeTracked(listener: RadioGroup.OnCheckedChangeListener) {
        // wrapRadioListener repeats the enabled check, so both branches install the plain listener
        // when tracking is off.
        if (eventManager.isEnabled) {
            setOnCheckedChangeListener(wrapRadioListener(listener))
        } else {
            setOnCheckedChangeListener(listener)
        }
    }

    fun CompoundButton.setOnCheckedChangeTracked(listener: CompoundButton.OnCheckedChangeListener?) {
        // Relies entirely on wrapCheckboxListener, including its handling of null.
        setOnCheckedChangeListener(wrapCheckboxListener(listener))
    }

    fun SwipeRefreshLayout.setOnRefreshTracked(listener: SwipeRefreshLayout.OnRefreshListener) {
        // Each pull records the fixed swipe-refresh label before the refresh listener runs.
        setOnRefreshListener(
            if (eventManager.isEnabled) {
                SwipeRefreshLayout.OnRefreshListener {
                    eventManager.trackEvent(
                        EventManager.AuthorTodayEvent.OnViewClick(
                            getString(R.string.analytics_swipe_refresh),
                            humanReadableScreenName,
                            additionalInfo
                        )
                    )
                    listener.onRefresh()
                }
            } else {
                listener
            }
        )
    }

    fun LikeButton.setOnLikeTracked(listener: OnLikeListener) {
        // contentDescription is taken from the LikeButton that is the extension receiver, since
        // the anonymous listener has no such member. The checked key is set to the text true on
        // like and false on unlike, so one control produces events under the same name that differ
        // only in that flag.
        if (eventManager.isEnabled) {
            setOnLikeListener(object : OnLikeListener {
                override fun liked(likeButton: LikeButton) {
                    eventManager.trackEvent(
                        EventManager.AuthorTodayEvent.OnViewClick(
                            contentDescription.toString(),
                            humanReadableScreenName,
                            additionalInfo.toMutableMap().apply {
                                set(getString(R.string.analytics_key_checked), "true")
                            }
                        )
                    )
                    // The original listener runs after the event, with the same button instance it
                    // would have received directly.
                    listener.liked(likeButton)
                }

                override fun unLiked(likeButton: LikeButton) {
                    eventManager.trackEvent(
                        EventManager.AuthorTodayEvent.OnViewClick(
                            contentDescription.toString(),
                            humanReadableScreenName,
                            additionalInfo.toMutableMap().apply {
                                set(getString(R.string.analytics_key_checked), "false")
                            }
                        )
                    )
                    listener.unLiked(likeButton)
                }
            })
        } else {
            setOnLikeListener(listener)
        }
    }
}
