/*
 * Describes what an error screen shows: a message parsed from HTML, an icon type and a map from
 * view ids in the error layout to button settings. StateFrameLayout.showError reads the map entry
 * by entry and looks up each id inside its error view. An entry whose action is null is hidden
 * there. The nested Factory builds the three common shapes of that map, and ErrorType picks the
 * icon.
 */
package app.author.today.widgets.layout

import androidx.core.text.HtmlCompat
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.widgets.R
import app.author.today.widgets.error_action_button.ErrorActionButton

class ErrorState(val errorMessage: CharSequence, val img: ErrorType,
                 val paramsForButtons: Map<Int, ErrorActionButton>) {

    /**
     * Every factory method parses the message with FROM_HTML_MODE_LEGACY and fills the same three
     * keys: R.id.B, R.id.H and R.id.l0. R.id.B always gets onBack with null text, so passing a
     * null onBack hides that view.
     */
    class Factory(private val resourceProvider: ResourceProvider) {

        /**
         * Both extra slots default to ErrorActionButton.EMPTY, so a caller can fill either one,
         * both or neither.
         */
        fun createWithTwoButtons(message: String, onBack: (() -> Unit)? = null,
                                 firstActionButton: ErrorActionButton = ErrorActionButton.EMPTY,
                                 secondActionButton: ErrorActionButton = ErrorActionButton.EMPTY,
                                 img: ErrorType = ErrorType.SimpleError) =
                ErrorState(
                        HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null), img,
                        mapOf(
                                R.id.B to ErrorActionButton(text = null, isEnabled = true, action = onBack),
                                R.id.H to firstActionButton,
                                R.id.l0 to secondActionButton
                        )
                )

        /**
         * R.id.H takes its text from resources and runs firstButtonAction. If that action is null,
         * showError hides the view. R.id.l0 is always left EMPTY here.
         */
        fun createWithRetryButton(message: String, onBack: (() -> Unit)?, firstButtonAction: (() -> Unit)?,
                                  img: ErrorType = ErrorType.SimpleError) =
                ErrorState(
                        HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null), img,
                        mapOf(
                                R.id.B to ErrorActionButton(text = null, isEnabled = true, action = onBack),
                                R.id.H to ErrorActionButton(
                                        text = resourceProvider.getString(R.string.i),
                                        isEnabled = true,
                                        action = firstButtonAction
                                ),
                                R.id.l0 to ErrorActionButton.EMPTY
                        )
                )

        /**
         * Only the R.id.B slot gets an action. Both other slots are set to EMPTY.
         */
        fun createWithBackButton(message: String, onBack: (() -> Unit)?,
                                  img: ErrorType = ErrorType.SimpleError) =
                ErrorState(
                        HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null), img,
                        mapOf(
                                R.id.B to ErrorActionButton(text = null, isEnabled = true, action = onBack),
                                R.id.H to ErrorActionButton.EMPTY,
                                R.id.l0 to ErrorActionButton.EMPTY
                        )
                )
    }

    /**
     * StateFrameLayout.showError maps AccessError and SearchError to mipmap resources and
     * SimpleError to a drawable.
     */
    enum class ErrorType {
        SimpleError,
        AccessError,
        SearchError
    }
}
