/*
 * One rule; Validator reports its errorMessage when isValid returns false.
 */
package app.author.today.authorization.presentation.presenter.validator

interface ValidatorUnit {
    val errorMessage: String

    fun isValid(value: String): Boolean
}
