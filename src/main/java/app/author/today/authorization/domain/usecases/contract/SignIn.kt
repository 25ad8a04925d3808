package app.author.today.authorization.domain.usecases.contract

import app.author.today.authorization.domain.entites.SignInInfo

interface SignIn {
    /**
     * Failure is narrowed to SignInInfoExceptions; success carries no value.
     */
    suspend fun signIn(signInInfo: SignInInfo): Either<SignInInfoExceptions, Unit>
}
