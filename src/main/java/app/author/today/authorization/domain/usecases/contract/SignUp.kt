package app.author.today.authorization.domain.usecases.contract

import app.author.today.authorization.domain.entites.SignUpInfo

interface SignUp {
    /**
     * Failures are thrown to the caller; success carries no value.
     */
    suspend fun signUp(signUpInfo: SignUpInfo)
}
