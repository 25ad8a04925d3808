/*
 * Registers the push-settings feature's dependencies in a Koin module, binding each interface to
 * its implementation. The presenter and the use cases are factories, so every injection builds a
 * fresh object. The repository is a single, so one instance is shared across the Koin application.
 * Constructor arguments are filled by `get()`, which resolves each one from its parameter type.
 */
package app.author.today.pushsettings

import app.author.today.net.defaultNetErrorHandlerQualifier
import app.author.today.pushsettings.data.repository.NotificationSettingsRepositoryImpl
import app.author.today.pushsettings.domain.repository.NotificationSettingsRepository
import app.author.today.pushsettings.domain.use_cases.CheckNotificationsPermissionImpl
import app.author.today.pushsettings.domain.use_cases.GetNotificationSettingsImpl
import app.author.today.pushsettings.domain.use_cases.GetNotificationsElementsAvailabilityImpl
import app.author.today.pushsettings.domain.use_cases.SaveNotificationSettingsImpl
import app.author.today.pushsettings.domain.use_cases.UpdateFcmTokenImpl
import app.author.today.pushsettings.domain.use_cases.contract.CheckNotificationsPermission
import app.author.today.pushsettings.domain.use_cases.contract.GetNotificationSettings
import app.author.today.pushsettings.domain.use_cases.contract.GetNotificationsElementsAvailability
import app.author.today.pushsettings.domain.use_cases.contract.SaveNotificationSettings
import app.author.today.pushsettings.domain.use_cases.contract.UpdateFcmToken
import app.author.today.pushsettings.presentation.contract.PushSettings
import app.author.today.pushsettings.presentation.presenter.PushSettingsPresenter
import org.koin.dsl.module

val pushSettingsFeatureModule = module {

    // The first argument is looked up under `defaultNetErrorHandlerQualifier`, so the qualified
    // binding is used instead of one matched by type alone. The other ten `get()` calls follow the
    // constructor's parameter order, and each type must be bound somewhere, or creation fails at
    // runtime.
    factory<PushSettings.Presenter> {
        PushSettingsPresenter(
            get(qualifier = defaultNetErrorHandlerQualifier),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Because this is a single, every class injected with `NotificationSettingsRepository`
    // receives the same instance and any state it holds.
    single<NotificationSettingsRepository> { NotificationSettingsRepositoryImpl(get(), get(), get()) }
    factory<SaveNotificationSettings> { SaveNotificationSettingsImpl(get()) }
    factory<GetNotificationSettings> { GetNotificationSettingsImpl(get()) }
    // Needs no injected dependencies.
    factory<GetNotificationsElementsAvailability> { GetNotificationsElementsAvailabilityImpl() }
    factory<UpdateFcmToken> { UpdateFcmTokenImpl(get()) }
    factory<CheckNotificationsPermission> { CheckNotificationsPermissionImpl(get()) }

}
