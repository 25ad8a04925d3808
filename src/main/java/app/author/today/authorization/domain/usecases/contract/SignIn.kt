package app.author.today.authorization.domain.usecases.contract

import app.author.today.authorization.domain.entites.SignInInfo

interface SignIn {
    /**
     * Failures are thrown to the caller; success carries no value.
     */
    suspend fun signIn(signInInfo: SignInInfo)
}
