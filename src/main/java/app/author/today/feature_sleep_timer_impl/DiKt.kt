/*
 * Koin module that wires the sleep timer feature. The repository reads and writes through a
 * preferences delegate registered under the private qualifier. The timer, repository and delegate
 * are singletons, while the presenter and both use cases are rebuilt on each request.
 */
package app.author.today.feature_sleep_timer_impl

import app.author.today.core_shared_preferences.UserSharedPreferencesDelegate
import app.author.today.feature_sleep_timer_api.data.contract.Repository
import app.author.today.feature_sleep_timer_impl.data.RepositoryImpl
import app.author.today.feature_sleep_timer_impl.domain.SleepTimer
import app.author.today.feature_sleep_timer_impl.presentation.contract.SleepTimerDialog
import app.author.today.feature_sleep_timer_impl.presentation.presenter.SleepTimerPresenter
import app.author.today.feature_sleep_timer_impl.use_cases.GetSleepTimerInfoImpl
import app.author.today.feature_sleep_timer_impl.use_cases.SaveSleepTimerInfoImpl
import app.author.today.feature_sleep_timer_impl.use_cases.contract.GetSleepTimerInfo
import app.author.today.feature_sleep_timer_impl.use_cases.contract.SaveSleepTimerInfo
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module

// Qualifies the sleep timer's own preferences delegate
private val qualifier = StringQualifier("app.author.today.feature_sleep_timer")

val sleepTimerDialogFeatureModule = module {
    factory<SleepTimerDialog.Presenter> {
        SleepTimerPresenter()
    }
    // Resolving the delegate with the qualifier picks the sleep-timer-specific instance rather
    // than any unqualified one.
    single<Repository> {
        val shared: UserSharedPreferencesDelegate = get(qualifier)
        RepositoryImpl(shared)
    }
    // The three leading arguments are resolved from the graph, and the literal SleepTimer is
    // passed as the last argument.
    single<UserSharedPreferencesDelegate>(qualifier) {
        UserSharedPreferencesDelegate(
            get(), get(), get(), "SleepTimer"
        )
    }
    single<SleepTimer> {
        SleepTimer()
    }

    factory<GetSleepTimerInfo> {
        GetSleepTimerInfoImpl(get())
    }
    factory<SaveSleepTimerInfo> {
        SaveSleepTimerInfoImpl(get())
    }
}
