package app.author.today.core.extensions

import app.author.today.core.R
import app.author.today.core.resources_provider.ResourceProvider
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

/** Thousands grouped with spaces, e.g. 1234567 -> "1 234 567". */
fun Int.formatCount(): String = DecimalFormat("#,###", DecimalFormatSymbols(RUSSIAN_LOCALE).apply { groupingSeparator = ' ' }).format(this)

/** [formatCount], or with [shorten] thousands and millions as "1,2K" / "3,4M". */
fun Int.formatNumber(shorten: Boolean = false): String {
    if (!shorten) return formatCount()
    // "#.#" keeps at most one decimal and drops a trailing zero, e.g. 1500 -> "1,5K", 2000 ->
    // "2K".
    fun short(value: Double, suffix: String) = DecimalFormat("#.#", DecimalFormatSymbols(RUSSIAN_LOCALE)).format(value) + suffix
    return when {
        // Negative numbers fall through to toString() and are never shortened.
        this >= 1_000_000 -> short(this / 1_000_000.0, "M")
        this >= 1_000 -> short(this / 1_000.0, "K")
        else -> toString()
    }
}

fun Int.toPrettyString(): String = formatNumber(shorten = true)

/** Bytes with the largest unit that keeps the number at least 1, e.g. 1536 -> "1,5 КБ". */
fun Long.formatBytes(resourceProvider: ResourceProvider): String {
    val units = intArrayOf(R.string.size_b, R.string.size_kb, R.string.size_mb, R.string.size_gb)
    var value = toDouble()
    var unit = 0
    // Stops at the last unit, so sizes from 1024 GB up stay in GB with a value above 1024.
    while (value >= 1024 && unit < units.lastIndex) {
        value /= 1024
        unit++
    }
    return resourceProvider.getString(units[unit], DecimalFormat("#.#", DecimalFormatSymbols(RUSSIAN_LOCALE)).format(value))
}

fun Int.formatBytes(resourceProvider: ResourceProvider): String = toLong().formatBytes(resourceProvider)

/** Discount in percent of [price]; none for a null discount. */
fun discountAmount(price: Int, discount: Double?): Double = price * (discount ?: 0.0) / 100

/** [part] of [total] in percent, e.g. 25 of 200 -> 12.5; 0 for an empty total. */
fun percentOf(part: Long, total: Long): Double = if (total <= 0) 0.0 else part * 100.0 / total

/** [percent] percent of [length], e.g. 50.0 of 600 -> 300.0. */
fun percentOf(length: Int, percent: Double): Double = length.partOf(percent)

/**
 * Unlike partOf, chapterProgress is a plain factor, not a percent: 600 and 0.5 give 300.0.
 */
fun fractionOf(progressSize: Int, chapterProgress: Double): Double = progressSize * chapterProgress

/** [percent] percent of this, e.g. 2000.partOf(50.0) -> 1000.0. */
fun Int.partOf(percent: Double?): Double = this * (percent ?: 0.0) / 100

/** This in percent of [total], e.g. 2000.0.ratioOf(4000) -> 50.0; 0 for an empty total. */
fun Double.ratioOf(total: Int): Double = if (total <= 0) 0.0 else this * 100 / total

/** A slider value as a share of its maximum. */
fun Float.scaleProgress(max: Float): Float = if (max <= 0f) 0f else this / max

fun colorToHexString(color: Int): String = "#" + color.toHexString()

fun <K, V> MutableMap<K, V>.getOrPutValue(key: K, value: V): V = getOrPut(key, value)
