/*
 * Internal data holder that implements WithServerErrorInside with an error code and message;
 * isSuccessful defaults to false.
 */
package app.author.today.net.exception

import app.author.today.net.data.api.model.WithServerErrorInside
import app.author.today.net.data.api.model.errors.ErrorCodeNet

internal data class ServerErrorModel(
	override val code: ErrorCodeNet,
	override val message: String,
	override val isSuccessful: Boolean = false,
) : WithServerErrorInside
