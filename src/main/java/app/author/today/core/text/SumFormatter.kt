/*
 * Turns amounts into currency text and builds price labels from string resources. On API 24+ an
 * ICU currency formatter for the first configured locale does the work; otherwise a DecimalFormat
 * with the ISO code as suffix and space grouping is used. Each call sets 0 fraction digits for
 * whole sums and 2 otherwise, then swaps the ISO code for its symbol. The price methods subtract a
 * percentage discount and pass the result with the whole-number percent to a resource string.
 */
package app.author.today.core.text

import android.content.Context
import android.icu.text.NumberFormat
import android.icu.util.Currency
import android.os.Build
import app.author.today.core.R
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class SumFormatter(
    private val context: Context,
    private val currencyIsoCode: String = "RUB"
) {
    /**
     * Created on first use; it is null below API 24, where formatSum uses decimalFormat instead.
     */
    private val sumFormatApiN: NumberFormat? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NumberFormat.getCurrencyInstance(context.resources.configuration.locales[0] ?: Locale.getDefault()).apply {
                currency = Currency.getInstance(currencyIsoCode)
            }
        } else {
            null
        }
    }

    /**
     * The pattern suffix carries the ISO code, so 1234.5 gives "1 234,50 RUB" under a Russian
     * default locale.
     */
    private val decimalFormat: DecimalFormat = DecimalFormat("###,###.## $currencyIsoCode").apply {
        decimalFormatSymbols = DecimalFormatSymbols(Locale.getDefault()).apply {
            groupingSeparator = ' '
        }
    }

    /**
     * Sets min and max to the same count on the shared formatter before every format.
     */
    private fun NumberFormat.applyFractionDigits(sum: Double): NumberFormat {
        val digits = fractionDigits(sum)
        maximumFractionDigits = digits
        minimumFractionDigits = digits
        return this
    }

    private fun DecimalFormat.applyFractionDigits(sum: Double): DecimalFormat {
        val digits = fractionDigits(sum)
        maximumFractionDigits = digits
        minimumFractionDigits = digits
        return this
    }

    // Whole sums are shown without a fractional part
    private fun fractionDigits(sum: Double): Int = if (Math.rint(sum) == sum) 0 else 2

    fun formatPriceForUser(userIsAuthor: Boolean, price: Double, discount: Double?): String {
        // The discount is a percentage: price 200 with discount 15 gives 200 - 15/100*200 = 170,
        // shown with 15. A null or non-positive discount takes the plain-price branch.
        return if (!userIsAuthor && discount != null && discount > 0) {
            context.getString(
                R.string.g,
                formatSum(price - discount / 100 * price), discount.toInt()
            )
        }
        else if (!userIsAuthor) {
            context.getString(R.string.d, formatSum(price))
        }
        else {
            if (discount != null && discount > 0) {
                context.getString(
                    R.string.u,
                    formatSum(price - discount / 100 * price), discount.toInt()
                )
            }
            else {
                context.getString(R.string.t, formatSum(price))
            }
        }
    }

    fun formatSum(sum: Double): String {
        val formatted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sumFormatApiN?.applyFractionDigits(sum)?.format(sum)
                ?: decimalFormat.applyFractionDigits(sum).format(sum)
        } else {
            decimalFormat.applyFractionDigits(sum).format(sum)
        }
        // A code missing from currencySymbols is replaced with an empty string.
        return formatted.replace(currencyIsoCode, currencySymbols[currencyIsoCode] ?: "")
    }

    fun formatPriceWithDiscount(price: Double, discount: Double?): String {
        return if (discount != null && discount > 0) {
            context.getString(
                R.string.f,
                formatSum(price - discount / 100 * price), discount.toInt()
            )
        } else {
            context.getString(R.string.e, formatSum(price))
        }
    }

    companion object {
        private val currencySymbols = mapOf(
            "RUB" to "₽"
        )
    }
}
