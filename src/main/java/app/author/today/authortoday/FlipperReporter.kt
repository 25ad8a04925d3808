/*
 * A reporter whose report call ignores the throwable entirely.
 */
package app.author.today.authortoday

class FlipperReporter {
    fun report(t: Throwable?) {
        //NOOP
    }
}
