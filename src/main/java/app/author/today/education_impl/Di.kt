/*
 * Registers the education feature in Koin: one qualified preferences delegate, a repository built
 * on it, and read and update use-case implementations bound to their interfaces. The delegate is a
 * single, while the repository and use cases are factories, so every repository created here wraps
 * the same delegate instance.
 */
package app.author.today.education_impl

import app.author.today.core_shared_preferences.UserSharedPreferencesDelegate
import app.author.today.education_api.domain.use_cases.NeedShowCatalogEducation
import app.author.today.education_api.domain.use_cases.NeedShowHomeEducation
import app.author.today.education_api.domain.use_cases.NeedShowReorganizeSideMenusEducation
import app.author.today.education_api.domain.use_cases.UpdateNeedShowCatalogEducation
import app.author.today.education_api.domain.use_cases.UpdateNeedShowHomeEducation
import app.author.today.education_api.domain.use_cases.UpdateNeedShowReorganizeSideMenusEducation
import app.author.today.education_impl.data.MainEducationRepository
import app.author.today.education_impl.domain.use_cases.NeedShowCatalogEducationImpl
import app.author.today.education_impl.domain.use_cases.NeedShowHomeEducationImpl
import app.author.today.education_impl.domain.use_cases.NeedShowReorganizeSideMenusEducationImpl
import app.author.today.education_impl.domain.use_cases.UpdateNeedShowCatalogEducationImpl
import app.author.today.education_impl.domain.use_cases.UpdateNeedShowHomeEducationImpl
import app.author.today.education_impl.domain.use_cases.UpdateNeedShowReorganizeSideMenusEducationImpl
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module

/**
 * StringQualifier compares by its value, so registration and lookup must pass this same string or
 * the qualified binding is not found.
 */
val mainEducationPrefsQualifier = StringQualifier("app.author.today.education.MainEducationPrefs")

val mainEducationAppModule = module {


    // Kept as one instance per Koin container; the qualifier separates it from any other
    // UserSharedPreferencesDelegate binding, and the three leading arguments are resolved by type.
    single<UserSharedPreferencesDelegate>(qualifier = mainEducationPrefsQualifier) {
        UserSharedPreferencesDelegate(
            get(),
            get(),
            get(),
            "Main",
            "Education"
        )
    }

    factory {
        // The qualified get is required here, because an unqualified lookup would not match the
        // qualified definition above.
        MainEducationRepository(get<UserSharedPreferencesDelegate>(mainEducationPrefsQualifier))
    }


    // Each use case is a factory, so every injection builds a fresh instance, with constructor
    // arguments resolved by type from the loaded modules.
    factory<NeedShowCatalogEducation> {
        NeedShowCatalogEducationImpl(get())
    }

    factory<NeedShowHomeEducation> {
        NeedShowHomeEducationImpl(get())
    }

    factory<NeedShowReorganizeSideMenusEducation> {
        // Unlike the other bindings here, this implementation needs two resolved dependencies.
        NeedShowReorganizeSideMenusEducationImpl(get(), get())
    }


    // The update bindings follow the same factory pattern, each resolving one constructor argument
    // by type.
    factory<UpdateNeedShowCatalogEducation> {
        UpdateNeedShowCatalogEducationImpl(get())
    }

    factory<UpdateNeedShowHomeEducation> {
        UpdateNeedShowHomeEducationImpl(get())
    }

    factory<UpdateNeedShowReorganizeSideMenusEducation> {
        UpdateNeedShowReorganizeSideMenusEducationImpl(get())
    }

}
