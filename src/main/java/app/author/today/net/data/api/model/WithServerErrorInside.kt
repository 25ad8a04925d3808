/*
 * Gives response models a shared shape: an optional error code and message, plus a success flag.
 */
package app.author.today.net.data.api.model

import app.author.today.net.data.api.model.errors.ErrorCodeNet

interface WithServerErrorInside {
    val code: ErrorCodeNet?
    val message: String?
    val isSuccessful: Boolean
}
