package app.author.today.authorization.domain.usecases.contract

interface GoogleAuth {
    /**
     * Unlike the other social logins, failure is returned as a Throwable rather than a message
     * string.
     */
    suspend fun authenticate(userId: String, token: String): Either<Throwable, Unit>
}
