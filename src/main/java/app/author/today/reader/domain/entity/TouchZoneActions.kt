/*
 * Lists the actions a touch zone can trigger, each tied to a string resource id for its label.
 */
package app.author.today.reader.domain.entity

import app.author.today.reader.R

enum class TouchZoneActions(val strId: Int) {
    BACK(R.string.touch_zone_action_back),
    FORWARD(R.string.touch_zone_action_forward),
    SHOW_UI(R.string.touch_zone_action_show_ui),
    NOTHING(R.string.touch_zone_action_nothing);
}
