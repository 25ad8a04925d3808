/*
 * Declares the Koin dependency bindings for the web view feature and exposes them as two modules
 * through public getters. The first module builds the presenter and the chain behind its chapter
 * check (HasWorkChapters needs WorkInfoRepository, which needs a chapter DAO and the account
 * manager). The second supplies the screen factory and the user-agent use case. Every binding is a
 * factory, so each resolution creates a new instance.
 */
package app.author.today.webview

import app.author.today.main_api.presentation.screens.WebViewScreenFactory
import app.author.today.main_api.presentation.view.WebViewFragment
import app.author.today.net.defaultNetErrorHandlerQualifier
import app.author.today.webview.presentation.contract.WebView
import app.author.today.webview.presentation.contract.WorkInfoRepository
import app.author.today.webview.presentation.contract.use_cases.GetFullUserAgentString
import app.author.today.webview.presentation.contract.use_cases.HasWorkChapters
import app.author.today.webview.presentation.contract.use_cases.IsServerAlertShowed
import app.author.today.webview.presentation.data.UserAgentThemeSuffixProvider
import app.author.today.webview.presentation.data.WorkInfoRepositoryImpl
import app.author.today.webview.presentation.data.usecase.GetFullUserAgentStringImpl
import app.author.today.webview.presentation.data.usecase.HasWorkChaptersImpl
import app.author.today.webview.presentation.data.usecase.IsServerAlertShowedImpl
import app.author.today.webview.presentation.presenter.WebViewPresenter
import app.author.today.webview.presentation.view.fragment.WebViewFragmentImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

private val webViewModule = module {
    // Every get() here is resolved by type from the loaded modules. Only the error handler uses a
    // qualifier, to pick that one binding among others of the same type.
    factory<WebView.Presenter> {
        WebViewPresenter(
            context = androidContext(),
            resourceProvider = get(),
            accountManager = get(),
            authorizationManager = get(),
            authorizationCookieManager = get(),
            syncController = get(),
            startDestManager = get(),
            historyManager = get(),
            networkChecker = get(),
            uriRouter = get(),
            router = get(),
            fastAccessButtonFeature = get(),
            alertFeature = get(),
            isServerAlertShowed = get(),
            hasWorkChapters = get(),
            appStateChecker = get(),
            saveInterestingWork = get(),
            cloudFlareCookiesHelper = get(),
            atUriHelper = get(),
            exceptionMessageHandler = get(defaultNetErrorHandlerQualifier)
        )
    }

    factory<IsServerAlertShowed> {
        IsServerAlertShowedImpl(prefs = get())
    }

    factory<HasWorkChapters> {
        HasWorkChaptersImpl(workInfoRepository = get())
    }
    // The DAO and account manager are not bound in this file, so a module that binds them must be
    // loaded too.
    factory<WorkInfoRepository> {
        WorkInfoRepositoryImpl(chapterDao = get(), accountManager = get())
    }
}

private val webViewAppModule = module {
    factory<WebViewScreenFactory> {
        // An anonymous object passes its arguments unchanged into WebViewFragmentImpl.Screen. All
        // three values are kept as given, nulls included.
        object : WebViewScreenFactory {
            override fun create(
                taskDestination: String?,
                purchaseWorkId: Int?,
                clearContainer: Boolean
            ): WebViewFragment.Screen = WebViewFragmentImpl.Screen(taskDestination, purchaseWorkId, clearContainer)
        }
    }

    // The theme suffix provider is not looked up from the container. The caller must pass it as
    // the first injection parameter, for example with parametersOf.
    factory<GetFullUserAgentString> { (uaSuffixProvider: UserAgentThemeSuffixProvider) ->
        GetFullUserAgentStringImpl(
            themeSuffixProvider = uaSuffixProvider,
            buildConfigData = get()
        )
    }
}

/**
 * Both getters return the same module instances on every call.
 */
fun getWebViewModule(): Module = webViewModule

fun getWebViewAppModule(): Module = webViewAppModule
