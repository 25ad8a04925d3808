/*
 * Contract for a write operation that stores a Boolean through setNeedShow.
 */
package app.author.today.education_api.domain.use_cases

interface UpdateNeedShowHomeEducation {
    fun setNeedShow(need: Boolean)
}
