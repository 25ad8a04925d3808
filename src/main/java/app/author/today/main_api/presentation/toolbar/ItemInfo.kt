/*
 * Holds an item's availability flag and its order value; both can change after creation.
 */
package app.author.today.main_api.presentation.toolbar

data class ItemInfo(

    var isAvailable: Boolean,

    var order: Int

)
