/*
 * Maps each error condition the API can report to its integer code, held in value. Codes run from
 * 0 to 27 without gaps in declaration order, so each value equals its constant's ordinal;
 * inserting an entry mid-list or skipping a number breaks that match.
 */
package app.author.today.net.data.api.model.errors

enum class ErrorCodeNet(val value: Int) {
    InvalidToken(0),
    InvalidUsernameOrPassword(1),
    InvalidAuthorizationScheme(2),
    ExpiredToken(3),
    InternalServerError(4),
    UserIsBanned(5),
    UserIsDeleted(6),
    UserEmailNotConfirmed(7),
    UserEmailAlreadyInUse(8),
    EmailIsNotAccepted(9),
    UserAccountIsDisabled(10), InvalidRequestFields(11),
    ChapterIsDraft(12),
    SalesSuspended(13),
    AuthorizationRequired(14),
    PurchaseRequired(15),
    ToManyIds(16),
    AccessOnlyForFriends(17),
    NotFound(18),
    InvalidLocalTime(19),
    TooManyRequests(20),
    VersionIsUnsupported(21),
    UnsupportedWorkFormat(22),
    AccessOnlyForSubscribers(23),
    WorkDownloadTemporarilyUnavailable(24),
    WorkDownloadMaxSize(25),
    SecretKeyNotFound(26),
    CodeNotValid(27)
}
