/*
 * Lists root kinds whose toString returns the lowercase value, so string templates embed "work",
 * not "Work".
 */
package app.author.today.net.data

enum class RootType(val value: String) {
    Work("work"),
    Post("post"),
    UserProfile("userprofile"),
    Collection("collection"),
    Art("art");

    override fun toString(): String {
        return this.value
    }
}
