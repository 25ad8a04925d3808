package app.author.today.net.exception

import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.net.R

/**
 * Maps every ServerError subtype to a user-facing string; the when is exhaustive over the sealed
 * class, so adding a subtype fails compilation until it is mapped here.
 */
fun ServerError.getErrorMessage(resourceProvider: ResourceProvider): String {
    // Several subtypes share one string, e.g. all three token/scheme errors. Only
    // SecretKeyNotFound and CodeNotValid prefer the server's own message, falling back to a
    // resource only when it is null.
    return when (this) {
        is ServerError.ApiAuthorizationRequired,
        is ServerError.AuthorizationRequired -> resourceProvider.getString2(R.string.n)
        is ServerError.ExpiredToken,
        is ServerError.InvalidToken,
        is ServerError.InvalidAuthorizationScheme -> resourceProvider.getString2(R.string.o)
        is ServerError.UserIsBanned ->resourceProvider.getString2(R.string.C)
        is ServerError.UserEmailNotConfirmed -> resourceProvider.getString2(R.string.D)
        is ServerError.UserAccountIsDisabled -> resourceProvider.getString2(R.string.B)
        is ServerError.TooManyRequests -> resourceProvider.getString2(R.string.y)
        is ServerError.ForbiddenInternalServerError,
        is ServerError.NotFoundInternalServerError,
        is ServerError.InternalServerError -> resourceProvider.getString2(R.string.i)
        is ServerError.NotFound -> resourceProvider.getString2(R.string.J)
        is ServerError.AccessOnlyForFriends -> resourceProvider.getString2(R.string.q)
        is ServerError.ChapterIsDraft -> resourceProvider.getString2(R.string.d)
        is ServerError.SalesSuspended -> resourceProvider.getString2(R.string.t)
        is ServerError.PurchaseRequired -> resourceProvider.getString2(R.string.s)
        is ServerError.ServerIsUnavailable -> resourceProvider.getString2(R.string.w)
        is ServerError.UserIsDeleted -> resourceProvider.getString2(R.string.E)
        is ServerError.EmailIsNotAccepted -> resourceProvider.getString2(R.string.h)
        is ServerError.UserEmailAlreadyInUse -> resourceProvider.getString2(R.string.g)
        is ServerError.InvalidUsernameOrPassword -> resourceProvider.getString2(R.string.l)
        is ServerError.InvalidRequestFields -> resourceProvider.getString2(R.string.k)
        is ServerError.ToManyIds,
        is ServerError.UndefinedServerError -> resourceProvider.getString2(R.string.r)
        is ServerError.InvalidLocalTime -> resourceProvider.getString2(R.string.j)
        is ServerError.VersionIsUnsupported -> resourceProvider.getString2(R.string.G)
        is ServerError.UnsupportedWorkFormat -> resourceProvider.getString2(R.string.A)
        is ServerError.WorkDownloadTemporarilyUnavailable -> resourceProvider.getString2(R.string.I)
        is ServerError.AccessOnlyForSubscribers -> resourceProvider.getString2(R.string.c)
        is ServerError.WorkDownloadMaxSize -> resourceProvider.getString2(R.string.H)
        is ServerError.SecretKeyNotFound -> message ?: resourceProvider.getString2(R.string.u)
        is ServerError.CodeNotValid -> message ?: resourceProvider.getString2(R.string.f)
    }
}
