package app.author.today.authorization.domain.usecases.contract

interface YandexAuth {
    /**
     * Only the token is passed in; failures are thrown to the caller.
     */
    suspend fun authenticate(token: String)
}
