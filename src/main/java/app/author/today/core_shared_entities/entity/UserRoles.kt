/*
 * Enum of user roles, each carrying a roleName string separate from the constant's own name.
 */
package app.author.today.core_shared_entities.entity

/**
 * roleName differs from the Kotlin name, e.g. PRO_ILLUSTRATOR has name "PRO_ILLUSTRATOR" but
 * roleName "ProIllustrator".
 */
enum class UserRoles(val roleName: String) {
    ADMIN("Admin"),
    MODERATOR("Moderator"),
    EDITOR("Editor"),
    READER("Reader"),
    WRITER("Writer"),
    BLOGGER("Blogger"),
    ILLUSTRATOR("Illustrator"),
    TRANSLATOR("Translator"),
    PRO_ILLUSTRATOR("ProIllustrator"),
    REVIEWER("Reviewer"),
    COMMERCIAL("Commercial"),
    CONTEST("Contest"),
    VERIFIED("Verified"),
    BUKHGALTER("Bukhgalter"),
    DEMO("Demo"),
    ANDROID_DEVELOPER("AndroidDeveloper");
}
