package app.author.today.authorization.domain.usecases.contract

import app.author.today.authorization.domain.entites.VkAuthModel

interface VkAuth {
    /**
     * Failure is reported as a message string; success carries no value.
     */
    suspend fun authenticate(data: VkAuthModel): Either<String, Unit>
}
