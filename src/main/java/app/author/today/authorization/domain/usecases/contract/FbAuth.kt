package app.author.today.authorization.domain.usecases.contract

import app.author.today.authorization.domain.entites.FbAuthModel

interface FbAuth {
    /**
     * Failures are thrown to the caller; success carries no value.
     */
    suspend fun authenticate(data: FbAuthModel)
}
