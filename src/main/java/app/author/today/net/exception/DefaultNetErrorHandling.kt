/*
 * Converts each ServerError subtype into display text by looking up a string resource through the
 * given ResourceProvider. Several subtypes share one resource: ExpiredToken, InvalidToken and
 * InvalidAuthorizationScheme give the same text, as do the three internal-server-error kinds, and
 * ToManyIds and UndefinedServerError.
 */
package app.author.today.net.exception

import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.net.R

/**
 * Most branches ignore the exception's own message and return only the resource string.
 * SecretKeyNotFound and CodeNotValid are the exceptions: they return the server-supplied message
 * and fall back to their resource only when message is null.
 */
fun ServerError.getErrorMessage(resourceProvider: ResourceProvider): String {
    // ServerError is sealed, so this when expression must be exhaustive and has no else branch.
    // Adding a new subtype will not compile until it is mapped here.
    return when (this) {
        is ServerError.ApiAuthorizationRequired,
        is ServerError.AuthorizationRequired -> resourceProvider.getString(R.string.n)
        is ServerError.ExpiredToken,
        is ServerError.InvalidToken,
        is ServerError.InvalidAuthorizationScheme -> resourceProvider.getString(R.string.o)
        is ServerError.UserIsBanned ->resourceProvider.getString(R.string.C)
        is ServerError.UserEmailNotConfirmed -> resourceProvider.getString(R.string.D)
        is ServerError.UserAccountIsDisabled -> resourceProvider.getString(R.string.B)
        is ServerError.TooManyRequests -> resourceProvider.getString(R.string.y)
        is ServerError.ForbiddenInternalServerError,
        is ServerError.NotFoundInternalServerError,
        is ServerError.InternalServerError -> resourceProvider.getString(R.string.i)
        is ServerError.NotFound -> resourceProvider.getString(R.string.J)
        is ServerError.AccessOnlyForFriends -> resourceProvider.getString(R.string.q)
        is ServerError.ChapterIsDraft -> resourceProvider.getString(R.string.d)
        is ServerError.SalesSuspended -> resourceProvider.getString(R.string.t)
        is ServerError.PurchaseRequired -> resourceProvider.getString(R.string.s)
        is ServerError.ServerIsUnavailable -> resourceProvider.getString(R.string.w)
        is ServerError.UserIsDeleted -> resourceProvider.getString(R.string.E)
        is ServerError.EmailIsNotAccepted -> resourceProvider.getString(R.string.h)
        is ServerError.UserEmailAlreadyInUse -> resourceProvider.getString(R.string.g)
        is ServerError.InvalidUsernameOrPassword -> resourceProvider.getString(R.string.l)
        is ServerError.InvalidRequestFields -> resourceProvider.getString(R.string.k)
        is ServerError.ToManyIds,
        is ServerError.UndefinedServerError -> resourceProvider.getString(R.string.r)
        is ServerError.InvalidLocalTime -> resourceProvider.getString(R.string.j)
        is ServerError.VersionIsUnsupported -> resourceProvider.getString(R.string.G)
        is ServerError.UnsupportedWorkFormat -> resourceProvider.getString(R.string.A)
        is ServerError.WorkDownloadTemporarilyUnavailable -> resourceProvider.getString(R.string.I)
        is ServerError.AccessOnlyForSubscribers -> resourceProvider.getString(R.string.c)
        is ServerError.WorkDownloadMaxSize -> resourceProvider.getString(R.string.H)
        is ServerError.SecretKeyNotFound -> message ?: resourceProvider.getString(R.string.u)
        is ServerError.CodeNotValid -> message ?: resourceProvider.getString(R.string.f)
    }
}
