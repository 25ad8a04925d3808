/*
 * Registers the authorization feature's presenters, repositories, use cases and validator in a
 * Koin module. Each definition is bound to its interface type and built by its own factory object.
 * When a presenter is requested, Koin resolves the use cases it names by contract type along with
 * its other constructor arguments, and resolution fails if any needed definition is absent.
 * Repositories are created once per container and reused, while presenters, use cases and the
 * validator are rebuilt on every lookup.
 */
package unnamed

import app.author.today.authorization.domain.repository.FbAuthRepository
import app.author.today.authorization.domain.repository.GoogleAuthRepository
import app.author.today.authorization.domain.repository.RestorePasswordRepository
import app.author.today.authorization.domain.repository.SignInRepository
import app.author.today.authorization.domain.repository.SignUpRepository
import app.author.today.authorization.domain.repository.VkAuthRepository
import app.author.today.authorization.domain.repository.YandexAuthRepository
import app.author.today.authorization.domain.usecases.contract.FbAuth
import app.author.today.authorization.domain.usecases.contract.GoogleAuth
import app.author.today.authorization.domain.usecases.contract.RestorePassword
import app.author.today.authorization.domain.usecases.contract.SignIn
import app.author.today.authorization.domain.usecases.contract.SignUp
import app.author.today.authorization.domain.usecases.contract.VkAuth
import app.author.today.authorization.domain.usecases.contract.YandexAuth
import app.author.today.authorization.presentation.presenter.contract.RestorePasswordContract
import app.author.today.authorization.presentation.presenter.contract.SignInContract
import app.author.today.authorization.presentation.presenter.contract.SignUpContract
import app.author.today.authorization.presentation.presenter.contract.WelcomeContract
import app.author.today.authorization.presentation.presenter.validator.Validator

import org.koin.core.module.Module

/**
 * Holds no state; it only groups the registrations so they can be applied to a module from
 * outside.
 */
object AuthorizationFeatureModule {
    /**
     * Adds every definition to the given module, so it has to run while that module is being
     * declared, as the module builder in DiKt does.
     */
    fun configure(module: Module) {
        module.apply {
            // A factory definition gives a new presenter on each request, so two screens never
            // receive the same presenter instance from Koin.
            factory<SignInContract.Presenter>(definition = SignInPresenterFactory())
            factory<SignUpContract.Presenter>(definition = SignUpPresenterFactory())
            factory<RestorePasswordContract.Presenter>(definition = RestorePasswordPresenterFactory())
            factory<WelcomeContract.Presenter>(definition = WelcomePresenterFactory())

            // A single definition creates one repository the first time it is requested and
            // returns that same instance for every later lookup in the container.
            single<SignInRepository>(definition = SignInRepositoryFactory())
            single<SignUpRepository>(definition = SignUpRepositoryFactory())
            single<VkAuthRepository>(definition = VkAuthRepositoryFactory())
            single<FbAuthRepository>(definition = FbAuthRepositoryFactory())
            single<GoogleAuthRepository>(definition = GoogleAuthRepositoryFactory())
            single<YandexAuthRepository>(definition = YandexAuthRepositoryFactory())
            single<RestorePasswordRepository>(definition = RestorePasswordRepositoryFactory())

            // Use cases are factories bound to their contract interfaces; these interfaces are the
            // types the presenter factories ask for explicitly.
            factory<SignIn>(definition = SignInUseCaseFactory())
            factory<SignUp>(definition = SignUpUseCaseFactory())
            factory<VkAuth>(definition = VkAuthUseCaseFactory())
            factory<FbAuth>(definition = FbAuthUseCaseFactory())
            factory<GoogleAuth>(definition = GoogleAuthUseCaseFactory())
            factory<YandexAuth>(definition = YandexAuthUseCaseFactory())
            factory<RestorePassword>(definition = RestorePasswordUseCaseFactory())

            // Validator has no dependencies, so building a new one per lookup costs only its
            // construction.
            factory<Validator>(definition = ValidatorFactory())
        }
    }
}
