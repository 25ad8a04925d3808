/*
 * Checks Validator chains built with addUnit, where the first failing rule in insertion order
 * supplies the message. The error helper runs validate, captures the message passed to its
 * callback, and asserts that validate's Boolean agrees with whether a message arrived.
 */
package app.author.today.authorization

import app.author.today.authorization.presentation.presenter.validator.IsEmailValidator
import app.author.today.authorization.presentation.presenter.validator.IsEmptyValidator
import app.author.today.authorization.presentation.presenter.validator.MaxLengthValidator
import app.author.today.authorization.presentation.presenter.validator.MinLengthValidator
import app.author.today.authorization.presentation.presenter.validator.Validator
import org.junit.Assert.assertEquals
import org.junit.Test

/** The sign-in/up field rules: the first failing rule is the one reported, in the order they were added. */
class ValidatorTest {
    private val emailValidator = Validator()
        .addUnit(IsEmptyValidator("empty"))
        .addUnit(MaxLengthValidator("too long", 20))
        .addUnit(IsEmailValidator("not an e-mail"))
    private val passwordValidator = Validator()
        .addUnit(IsEmptyValidator("empty"))
        .addUnit(MinLengthValidator("too short", 6))
        .addUnit(MaxLengthValidator("too long", 8))

    /**
     * Returns the reported message, or null when the value passes. A mismatch between validate's
     * result and the callback fails the test at once.
     */
    private fun Validator.error(value: String): String? {
        var error: String? = null
        val valid = validate(value) { error = it }
        assertEquals(valid, error == null)
        return error
    }

    @Test
    fun emailRules() {
        assertEquals("empty", emailValidator.error(""))
        assertEquals("not an e-mail", emailValidator.error("reader"))
        assertEquals("not an e-mail", emailValidator.error("reader@"))
        // 22 characters against a maximum of 20; the length rule is checked before the e-mail
        // rule, so it is the one reported.
        assertEquals("too long", emailValidator.error("reader@example.com.xyz"))
        assertEquals(null, emailValidator.error("reader@example.com"))
    }

    @Test
    fun lengthRulesAreInclusive() {
        assertEquals("empty", passwordValidator.error(""))
        // 5 characters fail the minimum of 6. Exactly 6 and exactly 8 pass, and 9 fails the
        // maximum of 8, so both bounds are inclusive.
        assertEquals("too short", passwordValidator.error("12345"))
        assertEquals(null, passwordValidator.error("123456"))
        assertEquals(null, passwordValidator.error("12345678"))
        assertEquals("too long", passwordValidator.error("123456789"))
    }
}
