package app.author.today.authorization.domain.usecases.contract

import app.author.today.authorization.domain.entites.SignUpInfo

interface SignUp {
    /**
     * Failure is narrowed to SignUpInfoExceptions; success carries no value.
     */
    suspend fun signUp(signUpInfo: SignUpInfo): Either<SignUpInfoExceptions, Unit>
}
