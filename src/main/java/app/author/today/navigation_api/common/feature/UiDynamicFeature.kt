package app.author.today.navigation_api.common.feature

import android.content.Context
import android.content.Intent
import app.author.today.navigation_api.common.screen.AuthorTodayActivityScreen
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Базовый класс для экрана, который определён в отдельном UI-модуле с динамической поставкой.
 */
abstract class UiDynamicFeature : DynamicFeature<UiDynamicFeature.Screen>() {

    /**
     * Возвращает полное имя java-класса UI-активности для экрана из динамически подключаемого модуля.
     */
    abstract val activityName: String

    override fun createScreen(): Screen = Screen(activityName)

    @Parcelize
    open class Screen(private val activityName: String) : AuthorTodayActivityScreen() {

        @IgnoredOnParcel
        private var intent: Intent? = null

        // The intent is built once and cached; it is not parcelled, so a restored screen builds it
        // again.
        override fun createIntent(context: Context): Intent {
            if (intent == null) {
                intent = context.createLaunchIntent(activityName)
            }

            val launchIntent = checkNotNull(intent)
            // The screen puts itself into extras under its own runtime class name, which is the
            // key the target activity reads.
            launchIntent.putExtra(javaClass.name, this@Screen)
            return launchIntent
        }
    }
}
