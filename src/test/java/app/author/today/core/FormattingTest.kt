/*
 * Checks the text helpers under Robolectric, which runs with the plain Application class rather
 * than any declared in the manifest. The tests format relative dates, player times, counters and
 * prices, passing the application context where a helper takes one. They also check that openUrl
 * starts an intent, reading it back from the intents Robolectric records as started.
 */
package app.author.today.core

import android.app.Activity
import android.content.Intent
import app.author.today.core.extensions.formatNumber
import app.author.today.core.extensions.formatRelativeDate
import app.author.today.core.extensions.formatSeconds
import app.author.today.core.extensions.now
import app.author.today.core.extensions.openUrl
import app.author.today.core.text.SumFormatter
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FormattingTest {

    /**
     * A getter, so each use fetches the application of the current Robolectric run instead of one
     * captured when the test object was built.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun relativeDatesNameTodayAndTomorrowAndKeepTheYearOnlyForOtherYears() {
        val now = now()
        // The expected prefixes are the Russian words for today and tomorrow followed by the word
        // that joins a date to a time.
        assertTrue(now.formatRelativeDate(context, onlyFull = false).startsWith("Сегодня в "))
        // Adds one calendar day in the device time zone, so the result falls on the next calendar
        // date even for a run shortly before midnight.
        val tomorrow = now.plus(1, DateTimeUnit.DAY, TimeZone.currentSystemDefault())
        assertTrue(tomorrow.formatRelativeDate(context, onlyFull = false).startsWith("Завтра в "))
        // A fixed instant in 2001 is far from the current date, so neither the today nor the
        // tomorrow wording can apply and the year must appear.
        val old = Instant.parse("2001-03-05T12:00:00Z")
        val shortText = old.formatRelativeDate(context, onlyFull = false)
        assertTrue(shortText, shortText.contains("2001"))
        // With onlyFull the output is the short text followed by the joining word and a time; the
        // time itself is not checked because it depends on the time zone.
        assertTrue(old.formatRelativeDate(context, onlyFull = true).startsWith("$shortText в "))
    }

    @Test
    fun playerTimesAndCountersAreFormattedForScreens() {
        // 75 s is 1 min 15 s. 3725 s is 1 h, 2 min and 5 s, and once hours appear the minutes are
        // padded to two digits.
        assertEquals("1:15", 75.formatSeconds())
        assertEquals("1:02:05", 3725.formatSeconds())
        // Shortened counts keep one decimal digit with a comma: 1234 becomes 1,2K and 3 400 000
        // becomes 3,4M. Without shorten, the thousands are grouped with a space.
        assertEquals("1,2K", 1234.formatNumber(shorten = true))
        assertEquals("3,4M", 3_400_000.formatNumber(shorten = true))
        assertEquals("1 234", 1234.formatNumber())
    }

    @Test
    fun priceForReaderAppliesThePercentDiscountAndAuthorPriceIgnoresNone() {
        val formatter = SumFormatter(context)
        // A 15% discount on 200 gives 200 × 0.85 = 170, and the text must also show the
        // percentage.
        val discounted = formatter.formatPriceForUser(userIsAuthor = false, price = 200.0, discount = 15.0)
        assertTrue(discounted, discounted.contains("170") && discounted.contains("15%"))
        // With a zero discount no percentage appears at all.
        val plain = formatter.formatPriceForUser(userIsAuthor = false, price = 200.0, discount = 0.0)
        assertTrue(plain, plain.contains("200"))
        assertFalse(plain, plain.contains("%"))
        // For the author the text starts with a fixed Russian label, even with a null discount.
        assertTrue(formatter.formatPriceForUser(userIsAuthor = true, price = 99.5, discount = null).startsWith("Ваша цена: "))
    }

    @Test
    fun intentLinkOpensOnlyABrowsableActivityAndNoNamedComponent() {
        // setup drives the activity through create, start and resume, so it can start other
        // activities.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The link names an explicit component. The callback ignores both of its arguments.
        activity.openUrl("intent://x#Intent;scheme=https;component=app.author.today/.Inner;end") { _, _ -> }
        val started = shadowOf(activity).nextStartedActivity
        // The component named in the link is dropped and the browsable category is added, so only
        // an activity that accepts browsable intents can receive it.
        assertNull(started.component)
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE))
    }
}
