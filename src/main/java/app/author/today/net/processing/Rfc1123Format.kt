package app.author.today.net.processing

import kotlinx.datetime.UtcOffset
import kotlinx.datetime.format.DateTimeComponents
import kotlinx.datetime.format.DateTimeFormat
import kotlinx.datetime.format.DayOfWeekNames
import kotlinx.datetime.format.MonthNames
import kotlinx.datetime.format.char
import kotlinx.datetime.format.optional

/**
 * The cookie date format, e.g. "Wed, 09 Jun 2021 10:18:14 GMT": the day of month has two digits,
 * and a zero offset reads and writes as "GMT".
 */
fun DateTimeComponents.Formats.atRfc1123Format(): DateTimeFormat<DateTimeComponents> = DateTimeComponents.Format {
    // The names are fixed English, so the text never follows the device locale.
    dayOfWeek(DayOfWeekNames.ENGLISH_ABBREVIATED)
    chars(", ")
    dayOfMonth()
    char(' ')
    monthName(MonthNames.ENGLISH_ABBREVIATED)
    char(' ')
    year()
    char(' ')
    hour()
    char(':')
    minute()
    char(':')
    second()
    char(' ')
    // Parsing accepts either "GMT" or an offset such as "+0300". Formatting writes "GMT" for a
    // zero offset and "+0300" for three hours ahead.
    optional("GMT") {
        offset(UtcOffset.Formats.FOUR_DIGITS)
    }
}
