/*
 * Declares two Koin modules. bookPageAppModule holds the data-layer singletons and the factories
 * for the use cases and the screen factory; bookPageModule holds only the book page presenter.
 * Every constructor argument is resolved by get() from the container when the definition is
 * requested.
 */
package app.author.today.book_page_impl

import app.author.today.book_page_api.presentation.BookPageScreenFactory
import app.author.today.book_page_impl.presentation.view.BookPageScreenFactoryImpl
import app.author.today.book_page_api.domain.repository.RecommendationsRepository
import app.author.today.book_page_api.domain.repository.WorkDetailsRepository
import app.author.today.book_page_api.domain.use_case.GetRecommendations
import app.author.today.book_page_api.domain.use_case.GetBookInfo
import app.author.today.book_page_api.domain.use_case.UpdateBookInfo
import app.author.today.book_page_impl.data.RecommendationsRepositoryImpl
import app.author.today.book_page_impl.data.WorkDetailsRepositoryImpl
import app.author.today.book_page_impl.domain.use_cases.DownloadWorkFileImpl
import app.author.today.book_page_impl.domain.use_cases.GetBookInfoImpl
import app.author.today.book_page_impl.domain.use_cases.GetRecommendationsImpl
import app.author.today.book_page_impl.domain.use_cases.ShowDownloadQuestionsUseCaseImpl
import app.author.today.book_page_impl.domain.use_cases.UpdateBookInfoImpl
import app.author.today.book_page_impl.domain.use_cases.contract.DownloadWorkFile
import app.author.today.book_page_impl.domain.use_cases.contract.ShowDownloadQuestionsUseCase
import app.author.today.book_page_impl.presentation.BookPage
import app.author.today.book_page_impl.presentation.presenter.BookPagePresenter
import app.author.today.net.defaultNetErrorHandlerQualifier
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** Application-wide part of the book page: the repository and its use cases. */
val bookPageAppModule = module {
    // single: one WorkDetailsRepositoryImpl per container, so its cached downloads list is shared
    // by every consumer of WorkDetailsRepository. The ContentResolver comes from androidContext(),
    // which needs the Android context registered with Koin.
    single<WorkDetailsRepository> {
        WorkDetailsRepositoryImpl(get(), get(), get(), get(), androidContext().contentResolver, get(), get(), get(), get(), get())
    }
    // factory: each injection gets a new use case object.
    factory<GetBookInfo> { GetBookInfoImpl(get()) }
    factory<UpdateBookInfo> { UpdateBookInfoImpl(get()) }
    factory<DownloadWorkFile> { DownloadWorkFileImpl(get()) }
    factory<ShowDownloadQuestionsUseCase> { ShowDownloadQuestionsUseCaseImpl(get()) }
    // Also a single, so it lives as long as the container, like the details repository.
    single<RecommendationsRepository> { RecommendationsRepositoryImpl(get(), get(), get(), get(), get()) }
    factory<GetRecommendations> { GetRecommendationsImpl(get()) }
    factory<BookPageScreenFactory> { BookPageScreenFactoryImpl() }
}

/** Loaded with the book page screen: its presenter. */
val bookPageModule = module {
    factory<BookPage.Presenter> {
        // A new presenter per request. Of its fifteen arguments, the twelfth is resolved with
        // defaultNetErrorHandlerQualifier, since a plain get() would resolve the unqualified
        // definition.
        BookPagePresenter(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(qualifier = defaultNetErrorHandlerQualifier), get(), get(), get())
    }
}
