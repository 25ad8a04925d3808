/*
 * Runs chained rules and reports only the first failing rule's message; an empty chain accepts
 * every value.
 */
package app.author.today.authorization.presentation.presenter.validator

class Validator {
    /**
     * mutableSetOf keeps insertion order, so rules run in the order added; adding the same
     * instance twice keeps one copy.
     */
    private val units = mutableSetOf<ValidatorUnit>()

    fun addUnit(validator: ValidatorUnit): Validator {
        units.add(validator)
        return this
    }

    fun validate(value: String, onError: (String) -> Unit): Boolean {
        units.forEach {
            if (!it.isValid(value)) {
                onError(it.errorMessage)
                return false
            }
        }

        return true
    }
}
