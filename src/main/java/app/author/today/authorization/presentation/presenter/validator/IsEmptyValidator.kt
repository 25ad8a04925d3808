/*
 * Passes any string of length one or more, including one made only of spaces.
 */
package app.author.today.authorization.presentation.presenter.validator

class IsEmptyValidator(override val errorMessage: String) : ValidatorUnit {
    override fun isValid(value: String): Boolean {
        return value.isNotEmpty()
    }
}
