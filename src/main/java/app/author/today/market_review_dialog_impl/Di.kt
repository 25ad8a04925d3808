/*
 * Registers the market review dialog's Koin bindings: two repositories feed two use cases, which
 * then feed the review presenter and the dialog trigger. The market review repository reads from a
 * preferences delegate bound under its own qualifier. Koin resolves each get() at request time, so
 * the order of declarations inside the module does not matter.
 */
package app.author.today.market_review_dialog_impl

import app.author.today.core_shared_preferences.UserSharedPreferencesDelegate
import app.author.today.market_review_dialog_api.presentation.ShowMarketReviewDialogIfNeed
import app.author.today.market_review_dialog_impl.data.MarketInfoRepository
import app.author.today.market_review_dialog_impl.data.MarketReviewRepository
import app.author.today.market_review_dialog_impl.presentation.MarketReview
import app.author.today.market_review_dialog_impl.presentation.ShowMarketReviewDialogIfNeedImpl
import app.author.today.market_review_dialog_impl.presentation.presenter.ReviewPresenter
import app.author.today.market_review_dialog_impl.use_cases.GetMarketInfo
import app.author.today.market_review_dialog_impl.use_cases.ReviewMessageDoNotShow
import org.koin.dsl.module

val marketReviewDialogModule = module {

    // Created anew on each request; its delegate must be fetched with the qualifier, because the
    // delegate below is registered only under it.
    factory<MarketReviewRepository> {
        MarketReviewRepository(
            prefsDelegate = get(qualifier = MarketReviewPreferencesQualifier),
            reviewDialogFeature = get()
        )
    }

    factory<MarketInfoRepository> {
        MarketInfoRepository(context = get())
    }

    factory<ReviewMessageDoNotShow> {
        ReviewMessageDoNotShow(
            repository = get()
        )
    }

    factory<GetMarketInfo> {
        GetMarketInfo(
            repository = get()
        )
    }

    factory<MarketReview.Presenter> {
        ReviewPresenter(
            reviewMessageDoNotShow = get(),
            getMarketInfo = get()
        )
    }

    // A single shared instance, so the factory-made repository and GetMarketInfo it captures are
    // created once and kept for its lifetime.
    single<ShowMarketReviewDialogIfNeed> {
        ShowMarketReviewDialogIfNeedImpl(
            repository = get(),
            getMarketInfo = get()
        )
    }

    single<UserSharedPreferencesDelegate>(qualifier = MarketReviewPreferencesQualifier) {
        UserSharedPreferencesDelegate(
            accountManager = get(),
            context = get(),
            buildConfigData = get(),
            feature = "MarketReview",
            title = "Dialog",
        )
    }
}
