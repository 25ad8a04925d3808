/*
 * Shows a grid of nine labelled cells, one per TouchZones value, and lets the user pick a
 * TouchZoneActions entry for each from a popup list. The public settings map holds the chosen
 * actions; setSettings merges values into it and updateTexts redraws every label from it, with
 * unset zones showing a placeholder string. Click listeners are attached each time the view is
 * attached to a window. Tapping a cell opens a ListPopupWindow placed over that cell, and choosing
 * an item writes the map, updates that label and reports the choice to analytics. The open popup
 * is tracked so that detaching can dismiss it.
 */
package app.author.today.reader.presentation.view.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import app.author.today.firebase_analytics_api.view_events.ScreenAnalyticsProvider
import app.author.today.firebase_analytics_api.view_events.screenAnalyticsProvider
import app.author.today.reader.R
import app.author.today.reader.databinding.ViewTouchZonesSettingsBinding
import app.author.today.reader.domain.entity.TouchZoneActions
import app.author.today.reader.domain.entity.TouchZones
import kotlin.jvm.JvmOverloads

/**
 * @brief Компонент отображает ячейки управления книгой и позволяет
 * изменять действия для каждой из них.
 */
class TouchZonesSettingsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val binding: ViewTouchZonesSettingsBinding
    /**
     * Zones missing from this map count as not set; this class only adds or overwrites entries and
     * never removes them.
     */
    val settings = mutableMapOf<TouchZones, TouchZoneActions>()
    /**
     * Holds the popup currently on screen, or null when none is open.
     */
    private var popupWindow: ListPopupWindow? = null
    private lateinit var viewForTouchZones: Map<TouchZones, TextView>

    /**
     * initViewMap must run before updateTexts, which reads the lateinit map.
     */
    init {
        val inflater = LayoutInflater.from(context)
        binding = ViewTouchZonesSettingsBinding.inflate(inflater, this)
        initViewMap()
        updateTexts()
    }

    private fun initViewMap() {
        viewForTouchZones = mapOf(
            TouchZones.TOP_LEFT to binding.topLeftLabel,
            TouchZones.TOP_CENTER to binding.topLabel,
            TouchZones.TOP_RIGHT to binding.topRightLabel,
            TouchZones.CENTER_LEFT to binding.leftLabel,
            TouchZones.CENTER to binding.centerLabel,
            TouchZones.CENTER_RIGHT to binding.rightLabel,
            TouchZones.BOTTOM_LEFT to binding.bottomLeftLabel,
            TouchZones.BOTTOM_CENTER to binding.bottomLabel,
            TouchZones.BOTTOM_RIGHT to binding.bottomRightLabel
        )
    }

    private fun setupListener(
        provider: ScreenAnalyticsProvider,
        touchZone: TouchZones,
        view: TextView
    ) {
        // setOnClick is resolved with provider as a receiver in scope.
        with(provider) {
            view.setOnClick {
                showActionMenu(view, provider, touchZone)
            }
        }
    }

    private fun showActionMenu(
        view: TextView,
        provider: ScreenAnalyticsProvider,
        touchZone: TouchZones
    ) {
        val menu = ListPopupWindow(context).apply {
            // The anchor is the whole component rather than the tapped cell, so the offsets below
            // are measured from the component.
            setAnchorView(this@TouchZonesSettingsView)
            setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW)
            setWidth(view.width)

            // Положение ячейки относительно всего компонента
            val rect = Rect()
            this@TouchZonesSettingsView.offsetDescendantRectToMyCoords(view, rect)
            setHorizontalOffset(rect.left)
            // A ListPopupWindow opens below its anchor, so shifting it up by the distance from the
            // cell's top to the component's bottom places it at the cell's top edge: with a height
            // of 300 and a cell top of 100, the offset is -200.
            setVerticalOffset(-(this@TouchZonesSettingsView.height - rect.top))

            // Items follow TouchZoneActions.entries order, which onActionSelected relies on to
            // turn a list index back into an action.
            setAdapter(
                ArrayAdapter(
                    context,
                    R.layout.item_touch_zone_action,
                    TouchZoneActions.entries.map { context.getString(it.strId) }
                )
            )
        }
        menu.setOnItemClickListener { _, _, index, _ ->
            onActionSelected(
                provider,
                touchZone,
                view,
                menu,
                index
            )
        }
        // The listener clears popupWindow when the menu closes, so onDetachedFromWindow
        // does not dismiss a popup that is already gone.
        menu.setOnDismissListener {
            popupWindow = null
        }
        menu.show()
        popupWindow = menu
    }

    private fun onActionSelected(
        provider: ScreenAnalyticsProvider,
        touchZone: TouchZones,
        view: TextView,
        menu: ListPopupWindow,
        index: Int
    ) {
        // Index 0 is the first entry, matching the adapter built from the same list.
        val action = TouchZoneActions.entries[index]
        provider.onListItemClick(R.string.touch_zone_actions_title, action.name)
        // Only this zone's entry and label change; other labels keep their text.
        settings[touchZone] = action
        view.text = context.getString(action.strId)
        menu.dismiss()
    }

    private fun setupListeners() {
        // A provider is fetched on every attach and the listeners are set again, replacing the
        // ones from any earlier attach.
        val provider = screenAnalyticsProvider().invoke()
        setupListener(provider, TouchZones.TOP_LEFT, binding.topLeftLabel)
        setupListener(provider, TouchZones.TOP_CENTER, binding.topLabel)
        setupListener(provider, TouchZones.TOP_RIGHT, binding.topRightLabel)
        setupListener(provider, TouchZones.CENTER_LEFT, binding.leftLabel)
        setupListener(provider, TouchZones.CENTER, binding.centerLabel)
        setupListener(provider, TouchZones.CENTER_RIGHT, binding.rightLabel)
        setupListener(provider, TouchZones.BOTTOM_LEFT, binding.bottomLeftLabel)
        setupListener(provider, TouchZones.BOTTOM_CENTER, binding.bottomLabel)
        setupListener(provider, TouchZones.BOTTOM_RIGHT, binding.bottomRightLabel)
    }

    private fun updateTexts() {
        // All nine labels are rewritten, so a label shows the placeholder whenever its zone has no
        // entry.
        viewForTouchZones.forEach { (zone, view) ->
            view.text = context.getString(settings[zone]?.strId ?: R.string.touch_zone_action_not_set)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setupListeners()
    }

    override fun onDetachedFromWindow() {
        // Dismissing first removes a popup whose anchor is leaving the window.
        popupWindow?.dismiss()
        popupWindow = null
        super.onDetachedFromWindow()
    }

    /**
     * Merges rather than replaces, so zones absent from value keep their current action.
     */
    fun setSettings(value: Map<TouchZones, TouchZoneActions>) {
        value.forEach { (zone, action) ->
            settings[zone] = action
        }
        updateTexts()
    }
}
