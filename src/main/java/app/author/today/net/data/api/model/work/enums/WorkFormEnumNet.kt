/*
 * Maps each work form to an integer code, and Any uses -1.
 */
package app.author.today.net.data.api.model.work.enums

enum class WorkFormEnumNet(val value: Int) {
    Any(-1),
    Story(1),
    Novel(2),
    StoryBook(3),
    Poetry(4),
    Translation(5),
    Tale(6)
}
