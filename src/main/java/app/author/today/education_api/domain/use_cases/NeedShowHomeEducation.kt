/*
 * Contract for a parameterless Boolean query, callable directly as instance() through operator
 * invoke.
 */
package app.author.today.education_api.domain.use_cases

interface NeedShowHomeEducation {
    operator fun invoke(): Boolean
}
