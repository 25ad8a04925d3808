/*
 * Holds device and app details that can be read only through toString, which puts each one on its
 * own newline-prefixed line.
 */
package app.author.today.user_use_cases_api.data

class UserDeviceInfo(
    private val model: String,
    private val brand: String,
    private val sdk: Int,
    private val appVersion: String,
    private val id: Int
) {
    override fun toString(): String {
        return "\nModel: $model\nBrand: $brand\nSDK: $sdk\nApp version: $appVersion\nId: $id"
    }
}
