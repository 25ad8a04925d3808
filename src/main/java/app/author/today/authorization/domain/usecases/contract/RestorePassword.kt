package app.author.today.authorization.domain.usecases.contract

import app.author.today.authorization.domain.entites.RestorePasswordInfo

interface RestorePassword {
    /**
     * Failure is narrowed to RestorePasswordExceptions; success carries no value.
     */
    suspend fun restore(restorePasswordInfo: RestorePasswordInfo): Either<RestorePasswordExceptions, Unit>
}
