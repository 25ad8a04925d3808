/*
 * Registers a Koin module that binds each navigation feature interface to an implementation, so
 * screens obtain features by interface and never construct the Impl classes themselves. Every
 * binding except the library-status presentation provider is a factory, so each resolution builds
 * a new object from the arguments the caller passes. Caller arguments are destructured by
 * position, and the remaining constructor dependencies come from the container through get(). The
 * reader, web-view and Cloudflare bindings call CheckWebViewAvailability.invoke on every
 * resolution to choose between the real screen and an error screen.
 */
package app.author.today.featuretoggles

import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.core_shared_entities.library_statuses.LibraryStatusPresentationProvider
import app.author.today.featuretoggles.featuresimpl.AlertFeatureImpl
import app.author.today.featuretoggles.featuresimpl.AudiobookPlayerFeatureImpl
import app.author.today.featuretoggles.featuresimpl.AuthorizationFeatureImpl
import app.author.today.featuretoggles.featuresimpl.BookPageFeatureImpl
import app.author.today.featuretoggles.featuresimpl.CatalogueFeatureImpl
import app.author.today.featuretoggles.featuresimpl.CloudFlareWebViewScreenFeatureImpl
import app.author.today.featuretoggles.featuresimpl.FastAccessButtonFeatureImpl
import app.author.today.featuretoggles.featuresimpl.HiddenSettingsFeatureImpl
import app.author.today.featuretoggles.featuresimpl.HomeScreenFeatureImpl
import app.author.today.featuretoggles.featuresimpl.InAppUpdateFeatureImpl
import app.author.today.featuretoggles.featuresimpl.LibraryFeatureImpl
import app.author.today.featuretoggles.featuresimpl.LibraryStatusesRepresentationsImpl
import app.author.today.featuretoggles.featuresimpl.OAuthFacebookButtonImpl
import app.author.today.featuretoggles.featuresimpl.OAuthGoogleButtonImpl
import app.author.today.featuretoggles.featuresimpl.OAuthVkButtonImpl
import app.author.today.featuretoggles.featuresimpl.OAuthYandexButtonImpl
import app.author.today.featuretoggles.featuresimpl.PreferencesSettingsFeatureImpl
import app.author.today.featuretoggles.featuresimpl.PushSettingsFeatureImpl
import app.author.today.featuretoggles.featuresimpl.ReaderFeatureImpl
import app.author.today.featuretoggles.featuresimpl.ReaderWebViewErrorFeatureImpl
import app.author.today.featuretoggles.featuresimpl.ReportDialogFeatureImpl
import app.author.today.featuretoggles.featuresimpl.ReviewDialogImpl
import app.author.today.featuretoggles.featuresimpl.SearchFeatureImpl
import app.author.today.featuretoggles.featuresimpl.SettingsCommonFeatureImpl
import app.author.today.featuretoggles.featuresimpl.SettingsNavigatorFeatureImpl
import app.author.today.featuretoggles.featuresimpl.SettingsSyncFeatureImpl
import app.author.today.featuretoggles.featuresimpl.UpdateMessageImpl
import app.author.today.featuretoggles.featuresimpl.WebViewScreenFeatureImpl
import app.author.today.featuretoggles.featuresimpl.WhatToListenFeatureImpl
import app.author.today.featuretoggles.featuresimpl.WorkContentFeatureImpl
import app.author.today.featuretoggles.providers.LibraryStatusPresentationProviderImpl
import app.author.today.main_api.presentation.screens.CloudFlareWebViewScreenFactory
import app.author.today.main_api.presentation.screens.WebViewScreenFactory
import app.author.today.main_api.presentation.view.CloudFlareWebViewFragment
import app.author.today.main_api.presentation.view.WebViewFragment
import app.author.today.navigation.features.AlertFeature
import app.author.today.navigation.features.AudiobookPlayerFeature
import app.author.today.navigation.features.AuthorizationFeature
import app.author.today.navigation.features.BookPageFeature
import app.author.today.navigation.features.CatalogueFeature
import app.author.today.navigation.features.CloudFlareWebViewFeature
import app.author.today.navigation.features.FastAccessButtonFeature
import app.author.today.navigation.features.HiddenSettingsFeature
import app.author.today.navigation.features.HomeFeature
import app.author.today.navigation.features.InAppUpdateFeature
import app.author.today.navigation.features.LibraryFeature
import app.author.today.navigation.features.LibraryStatusesRepresentationsFeature
import app.author.today.navigation.features.OAuthFacebookButtonFeature
import app.author.today.navigation.features.OAuthGoogleButtonFeature
import app.author.today.navigation.features.OAuthVkButtonFeature
import app.author.today.navigation.features.OAuthYandexButtonFeature
import app.author.today.navigation.features.PreferencesSettingsFeature
import app.author.today.navigation.features.PushSettingsFeature
import app.author.today.navigation.features.ReaderFeature
import app.author.today.navigation.features.ReportDialogFeature
import app.author.today.navigation.features.ReviewDialogFeature
import app.author.today.navigation.features.SearchFeature
import app.author.today.navigation.features.SettingsCommonFeature
import app.author.today.navigation.features.SettingsNavigatorFeature
import app.author.today.navigation.features.SettingsSyncFeature
import app.author.today.navigation.features.UpdateMessageFeature
import app.author.today.navigation.features.WebViewFeature
import app.author.today.navigation.features.WhatToListenFeature
import app.author.today.navigation.features.WorkContentFeature
import app.author.today.navigation_api.common.entity.report.ReportType
import app.author.today.navigation_api.common.feature.UiInAppFeature
import app.author.today.navigation_api.common.screen.AuthorTodayActivityScreen
import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel
import app.author.today.webview_error.CheckWebViewAvailability
import app.author.today.webview_error.WebViewErrorFragmentImpl
import org.koin.dsl.module

/**
 * Holds only definitions. The module must be loaded into the Koin application before any of these
 * interfaces is requested, or the lookup finds no definition.
 */
val featureTogglesModule = module {
    // The three values are taken from the caller's parameters in the order taskDestination,
    // purchaseId, rewardVerification. A caller that passes fewer values, or values of another
    // type, fails when the feature is resolved rather than at compile time.
    factory<AuthorizationFeature> { (taskDestination: Int?, purchaseId: Int?, rewardVerification: Boolean) ->
        AuthorizationFeatureImpl(taskDestination, purchaseId, rewardVerification)
    }
    // A parameterless factory still creates a new instance on each request, so no state carries
    // over between two injections.
    factory<LibraryFeature> {
        LibraryFeatureImpl()
    }
    factory<PushSettingsFeature> {
        PushSettingsFeatureImpl()
    }
    // Bound to the generic UiInAppFeature type under ReaderFeature.qualifier rather than to
    // ReaderFeature itself, so a lookup must supply both that type and that qualifier to reach it.
    // In the unavailable branch the four reader arguments are dropped, and the error feature needs
    // only the main screen factory from the container.
    factory<UiInAppFeature<AuthorTodayActivityScreen>>(ReaderFeature.qualifier) { (workId: Int, chapterId: Int?, progress: Double?, ttsAutoStart: Boolean) ->
        CheckWebViewAvailability.invoke(
            webViewAvailable = {
                ReaderFeatureImpl(workId, chapterId, progress, ttsAutoStart)
            },
            webViewUnavailable = {
                ReaderWebViewErrorFeatureImpl(
                    mainScreenFactory = get()
                )
            }
        )
    }
    // workId is required, audiofileId may be null, and autoStart is passed through unchanged.
    factory<AudiobookPlayerFeature> { (workId: Int, audiofileId: Int?, autoStart: Boolean) ->
        AudiobookPlayerFeatureImpl(workId, audiofileId, autoStart)
    }
    // action stays a raw Int here and is forwarded as-is, so its meaning is decided inside
    // WorkContentFeatureImpl.
    factory<WorkContentFeature> { (action: Int, workId: Int, currentChapterId: Int?) ->
        WorkContentFeatureImpl(action, workId, currentChapterId)
    }
    // The first two constructor arguments are resolved from the container by their declared types;
    // only chipCount comes from the caller.
    factory<HomeFeature> { (chipCount: Boolean) ->
        HomeScreenFeatureImpl(get(), get(), chipCount)
    }
    // Has the same shape as the home binding: two container dependencies plus the caller's
    // chipCount.
    factory<WhatToListenFeature> { (chipCount: Boolean) ->
        WhatToListenFeatureImpl(get(), get(), chipCount)
    }
    // Five positional parameters in the order of CatalogueFeature.create: searchMode, genre, tag,
    // searchModel, clearContainer; nullable ones still need an explicit null from the caller.
    factory<CatalogueFeature> {
        (searchMode: SearchMode, genre: String?, tag: String?, searchModel: SearchRequestSimpleModel?, clearContainer: Boolean) ->
        CatalogueFeatureImpl(get(), get(), searchMode, genre, tag, searchModel, clearContainer)
    }
    // checkIsRoot is the only caller argument; the other dependency is resolved from the
    // container.
    factory<SettingsNavigatorFeature> { (checkIsRoot: Boolean) ->
        SettingsNavigatorFeatureImpl(get(), checkIsRoot)
    }
    factory<SettingsSyncFeature> {
        SettingsSyncFeatureImpl()
    }
    // The three caller arguments go to the feature, which also receives whichever screen factory
    // the availability check selected.
    factory<WebViewFeature> { (taskDestination: String?, purchaseWorkId: Int?, clearContainer: Boolean) ->
        WebViewScreenFeatureImpl(
            mainScreenFactory = get(),
            webViewScreenFactory = CheckWebViewAvailability.invoke(
                webViewAvailable = {
                    get<WebViewScreenFactory>()
                },
                webViewUnavailable = {
                    object : WebViewScreenFactory {
                        /**
                         * Fallback factory for when the web view is unavailable. It ignores
                         * taskDestination and purchaseWorkId, so only clearContainer reaches the
                         * error screen.
                         */
                        override fun create(
                            taskDestination: String?,
                            purchaseWorkId: Int?,
                            clearContainer: Boolean
                        ): WebViewFragment.Screen {
                            // clearContainer is forwarded, so the error screen receives the same
                            // container flag the real screen would have received.
                            return WebViewErrorFragmentImpl.ScreenWebView(clearContainer)
                        }
                    }
                }
            ),
            taskDestination, purchaseWorkId, clearContainer
        )
    }
    // All five Cloudflare arguments are non-null Strings, so a caller must pass a value for each
    // of them.
    factory<CloudFlareWebViewFeature> { (url: String, html: String, cookie: String, userAgent: String, hostWithScheme: String) ->
        CloudFlareWebViewScreenFeatureImpl(
            mainScreenFactory = get(),
            webViewScreenFactory = CheckWebViewAvailability.invoke(
                webViewAvailable = {
                    get<CloudFlareWebViewScreenFactory>()
                },
                webViewUnavailable = {
                    object : CloudFlareWebViewScreenFactory {
                        /**
                         * This fallback returns the error screen for any input and uses none of
                         * the five arguments.
                         */
                        override fun create(
                            url: String,
                            html: String,
                            cookie: String,
                            userAgent: String,
                            hostWithScheme: String
                        ): CloudFlareWebViewFragment.Screen {
                            // Unlike the plain web-view fallback, this screen takes no arguments
                            // at all.
                            return WebViewErrorFragmentImpl.ScreenCloudflareWebView()
                        }
                    }
                }
            ),
            url, html, cookie, userAgent, hostWithScheme
        )
    }
    // searchMode, the nullable searchRequestSimpleModel and enablePremiumFilter come from the
    // caller in this order; the two leading dependencies come from the container.
    factory<SearchFeature> { (searchMode: SearchMode, searchRequestSimpleModel: SearchRequestSimpleModel?, enablePremiumFilter: Boolean) ->
        SearchFeatureImpl(get(), get(), searchMode, searchRequestSimpleModel, enablePremiumFilter)
    }
    // filename may be null, but all three values must still be passed in this order.
    factory<ReportDialogFeature> { (type: ReportType, workId: Int, filename: String?) ->
        ReportDialogFeatureImpl(type, workId, filename)
    }
    // workId, queryParams and clearContainer, in the order of BookPageFeature.create.
    factory<BookPageFeature> { (workId: Int, queryParams: Map<String, String?>, clearContainer: Boolean) ->
        BookPageFeatureImpl(get(), get(), workId, queryParams, clearContainer)
    }
    // Needs neither caller arguments nor other definitions to resolve.
    factory<HiddenSettingsFeature> {
        HiddenSettingsFeatureImpl()
    }
    factory<InAppUpdateFeature> {
        InAppUpdateFeatureImpl()
    }
    factory<FastAccessButtonFeature> {
        FastAccessButtonFeatureImpl()
    }
    // The four OAuth button features are bound separately, so each provider's button can be
    // injected on its own.
    factory<OAuthGoogleButtonFeature> {
        OAuthGoogleButtonImpl()
    }
    factory<OAuthYandexButtonFeature> {
        OAuthYandexButtonImpl()
    }
    factory<OAuthVkButtonFeature> {
        OAuthVkButtonImpl()
    }
    factory<OAuthFacebookButtonFeature> {
        OAuthFacebookButtonImpl()
    }
    factory<AlertFeature> {
        AlertFeatureImpl()
    }
    // Takes checkIsRoot like the settings navigator does, but needs no container dependency.
    factory<PreferencesSettingsFeature> { (checkIsRoot: Boolean) ->
        PreferencesSettingsFeatureImpl(checkIsRoot)
    }
    factory<SettingsCommonFeature> {
        SettingsCommonFeatureImpl()
    }
    // Its only dependency is resolved from the container by type, so callers pass nothing.
    factory<UpdateMessageFeature> {
        UpdateMessageImpl(get())
    }
    factory<ReviewDialogFeature> {
        ReviewDialogImpl()
    }
    factory<LibraryStatusesRepresentationsFeature> {
        LibraryStatusesRepresentationsImpl()
    }
    // Declared as single, not factory. One provider is created on the first request and then
    // shared by every consumer for the life of the Koin container, so any state it holds is shared
    // too. Both of its dependencies must be resolvable at that first request.
    single<LibraryStatusPresentationProvider> {
        LibraryStatusPresentationProviderImpl(
            get(),
            get()
        )
    }
}
