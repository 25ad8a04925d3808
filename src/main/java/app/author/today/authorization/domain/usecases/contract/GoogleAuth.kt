package app.author.today.authorization.domain.usecases.contract

interface GoogleAuth {
    /**
     * Failures are thrown to the caller; success carries no value.
     */
    suspend fun authenticate(userId: String, token: String)
}
