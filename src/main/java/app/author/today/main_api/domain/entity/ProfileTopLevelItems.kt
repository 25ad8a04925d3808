/*
 * Top-level profile entries covering content, account and payment sections, plus the EXIT action.
 */
package app.author.today.main_api.domain.entity

enum class ProfileTopLevelItems {
    LIBRARY,
    PRIVACY,
    IGNORE_LIST,
    ADD,
    BLOG,
    ILLUSTRATIONS,
    COMPILATIONS,
    REVIEWS,
    WORKS,
    CYCLES_OF_WORKS,
    ACCOUNT_MY_PAGE,
    ACCOUNT,
    ACCOUNT_PAYMENTS,
    COMMERCIAL,
    REPORTS,
    EXIT
}
