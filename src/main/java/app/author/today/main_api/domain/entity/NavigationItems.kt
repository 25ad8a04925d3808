/*
 * Flat set of navigation destinations. Unlike NavigationTopLevelItems, it lists the WORKS_ and
 * COMMUNITY_ entries separately, and AT_COMPILATIONS has no entry of the same name there.
 */
package app.author.today.main_api.domain.entity

enum class NavigationItems {
    LIBRARY,
    WORKS_POPULAR,
    WORKS_NEW,
    WORKS_DISCOUNT,
    WORKS_RECOMMEND,
    WHAT_TO_LISTEN,
    WORKS_GENRES,
    WORKS_EXTENDED_SEARCH,
    DISCUSSIONS,
    COMMUNITY_TOP_AUTHORS,
    COMMUNITY_TOP_USERS,
    COMMUNITY_ILLUSTRATIONS,
    COMMUNITY_COMPILATIONS,
    AT_COMPILATIONS,
    CONTESTS,
    SETTINGS,
    PROJECT_NEWS,
    PROJECT_RULES,
    PROJECT_SUGGESTIONS,
    PROJECT_HELP_CENTER,
    FEEDBACK,
}
