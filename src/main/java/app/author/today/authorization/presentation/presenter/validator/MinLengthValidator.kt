/*
 * Passes strings at least minLength characters long; with minLength zero, every string passes.
 */
package app.author.today.authorization.presentation.presenter.validator

class MinLengthValidator(override val errorMessage: String, private val minLength: Int) : ValidatorUnit {
    override fun isValid(value: String): Boolean {
        return value.length >= minLength
    }
}
