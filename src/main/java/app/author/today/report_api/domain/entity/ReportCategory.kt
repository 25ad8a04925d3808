/*
 * Shared base of the category families: a numeric id plus a string resource.
 */
package app.author.today.report_api.domain.entity

sealed class ReportCategory(
    val categoryId: Int,
    val stringResId: Int
) {

}
