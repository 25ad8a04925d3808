package app.author.today.widgets.input_text_view

import android.view.View
import com.google.android.material.textfield.TextInputLayout

/***
 * FocusChangeListener constructor
 *
 * @param getter - a lambda that returns the textinput value.
 * @param validator - a function that is called with the value when the input loses focus
 * @param input - a TextInputLayout whose error is cleared when it gains focus
 *
 */
class TextInputViewFocusChangeListener<T>(private val getter: () -> T, private val validator: (T) -> Any?,
                                       private val input: TextInputLayout) : View.OnFocusChangeListener {
    /**
     * Gaining focus clears any shown error. Losing focus passes the current value to the
     * validator, and its result is ignored.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            input.error = null
        } else {
            validator(getter())
        }
    }
}
