package app.author.today.authorization.domain.usecases.contract

import app.author.today.authorization.domain.entites.RestorePasswordInfo

interface RestorePassword {
    /**
     * Failures are thrown to the caller; success carries no value.
     */
    suspend fun restore(restorePasswordInfo: RestorePasswordInfo)
}
