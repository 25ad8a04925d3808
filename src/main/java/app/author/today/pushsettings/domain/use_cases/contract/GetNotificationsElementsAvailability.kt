package app.author.today.pushsettings.domain.use_cases.contract

interface GetNotificationsElementsAvailability {
    /**
     * Maps user roles to the set of settings elements the screen may show.
     */
    fun getAvailableElements(roles: Set<*>): Set<*>
}
