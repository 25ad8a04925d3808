/*
 * Contract that maps a set of user roles to the notification elements that should be offered.
 */
package app.author.today.pushsettings.domain.use_cases.contract

import app.author.today.core_shared_entities.entity.UserRoles
import app.author.today.pushsettings.domain.NotificationsElements

interface GetNotificationsElementsAvailability {
    fun getAvailableElements(roles: Set<UserRoles>): Set<NotificationsElements>
}
