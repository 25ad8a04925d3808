/*
 * Top-level navigation entries, where single WORKS and COMMUNITY entries stand in for several
 * prefixed NavigationItems.
 */
package app.author.today.main_api.domain.entity

enum class NavigationTopLevelItems {
    LIBRARY,
    WORKS,
    WHAT_TO_LISTEN,
    DISCUSSIONS,
    COMMUNITY,
    CONTESTS,
    SETTINGS,
    PROJECT_NEWS,
    PROJECT_RULES,
    PROJECT_SUGGESTIONS,
    PROJECT_HELP_CENTER,
    FEEDBACK,
}
