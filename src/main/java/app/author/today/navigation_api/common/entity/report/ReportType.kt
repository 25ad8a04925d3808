/*
 * Gives each kind of report target a fixed integer id.
 */
package app.author.today.navigation_api.common.entity.report

enum class ReportType(val id: Int) {
    USER(1),
    WORK(2),
    POST(3),
    COMMENT(4),
    COLLECTION(5),
    REVIEW(6),
    ART(7),
}
