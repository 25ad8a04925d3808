/*
 * Passes strings whose length is at most maxLength, so a length equal to the limit passes.
 */
package app.author.today.authorization.presentation.presenter.validator

class MaxLengthValidator(override val errorMessage: String, private val maxLength: Int) : ValidatorUnit {
    override fun isValid(value: String): Boolean {
        return value.length <= maxLength
    }
}
