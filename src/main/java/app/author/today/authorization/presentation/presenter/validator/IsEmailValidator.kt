/*
 * Accepts a value only when the whole string matches Android's built-in email address pattern.
 */
package app.author.today.authorization.presentation.presenter.validator

import android.util.Patterns

class IsEmailValidator(override val errorMessage: String) : ValidatorUnit {
    override fun isValid(value: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(value).matches()
    }
}
