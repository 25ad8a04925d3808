/*
 * Formats kotlinx Instants for display in the system time zone, using the Russian locale for
 * dates. formatRelativeDate compares calendar dates against now to pick a day label, then decides
 * whether to add the time.
 */
package app.author.today.core.extensions

import android.content.Context
import app.author.today.core.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

val EPOCH: Instant = Instant.fromEpochMilliseconds(0)

val BEFORE_EPOCH: Instant = Instant.fromEpochMilliseconds(-1)

fun Instant.formatRelativeDate(
  context: Context,
  onlyFull: Boolean = true,
): String {
  val now = Clock.System.now()
  val systemTimeZone = TimeZone.currentSystemDefault()
  val currentYear =
    now.toLocalDateTime(
      systemTimeZone,
    ).year
  val thisYear = toLocalDateTime(systemTimeZone).year
  val isToday = now.toLocalDateTime(systemTimeZone).date == toLocalDateTime(systemTimeZone).date
  val isTomorrow =
    now
      .toLocalDateTime(systemTimeZone)
      .date
      .plus(
        1,
        DateTimeUnit.DAY,
      ) == toLocalDateTime(systemTimeZone).date

  val date = Date(toEpochMilliseconds())

  // Today and tomorrow use string resources w and x. Any other day, past days included, shows "d
  // MMMM" within the current year and the long date style otherwise.
  val dateStr =
    when {
      isToday -> {
        context.getString(R.string.w)
      }

      isTomorrow -> {
        context.getString(R.string.x)
      }

      else -> {
        when (thisYear) {
          currentYear -> SimpleDateFormat("d MMMM", RUSSIAN_LOCALE).format(date)
          else -> DateFormat.getDateInstance(DateFormat.LONG, RUSSIAN_LOCALE).format(date)
        }
      }
    }

  // With onlyFull false, only today or tomorrow gets a time, and other days return the bare date.
  // The time uses the default locale, unlike the date.
  return when {
    onlyFull || isToday || isTomorrow -> {
      val timeStr = DateFormat.getTimeInstance(DateFormat.SHORT).format(date)
      context.getString(R.string.c, dateStr, timeStr)
    }

    else -> {
      dateStr
    }
  }
}

fun Instant.formatWithPattern(pattern: String): String = SimpleDateFormat(pattern, RUSSIAN_LOCALE).format(Date(toEpochMilliseconds()))

fun now(): Instant = Clock.System.now()

fun Instant.toIsoString(): String = toString() // ISO-8601 по умолчанию
