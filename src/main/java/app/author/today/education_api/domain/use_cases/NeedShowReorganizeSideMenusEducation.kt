/*
 * Contract for a parameterless Boolean query, callable directly as instance() through operator
 * invoke.
 */
package app.author.today.education_api.domain.use_cases

interface NeedShowReorganizeSideMenusEducation {
    operator fun invoke(): Boolean
}
