package app.author.today.authorization.domain.usecases.contract

import app.author.today.authorization.domain.entites.FbAuthModel

interface FbAuth {
    /**
     * Failure is reported as a message string; success carries no value.
     */
    suspend fun authenticate(data: FbAuthModel): Either<String, Unit>
}
