package app.author.today.authorization.domain.usecases.contract

interface YandexAuth {
    /**
     * Only the token is passed in; failure is reported as a message string.
     */
    suspend fun authenticate(token: String): Either<String, Unit>
}
