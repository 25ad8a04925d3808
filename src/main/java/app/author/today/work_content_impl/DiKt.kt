/*
 * Registers the work-content feature with Koin, binding a presenter, three use cases and a
 * repository to their interfaces. Every binding is a factory, so each injection builds a new
 * object. Koin resolves each constructor argument when that object is created.
 */
package app.author.today.work_content_impl

import app.author.today.feature_work_content.domain.repository.WorkContentRepository
import app.author.today.feature_work_content.domain.use_cases.GetContentSorting
import app.author.today.feature_work_content.domain.use_cases.GetWorkContent
import app.author.today.feature_work_content.domain.use_cases.SaveContentSorting
import app.author.today.feature_work_content.presentation.contract.WorkContent
import app.author.today.net.defaultNetErrorHandlerQualifier
import app.author.today.work_content_impl.app.author.today.work_content_impl.domain.GetContentSortingImpl
import app.author.today.work_content_impl.app.author.today.work_content_impl.domain.SaveContentSortingImpl
import app.author.today.work_content_impl.data.repository.WorkContentRepositoryImpl
import app.author.today.work_content_impl.domain.GetWorkContentImpl
import app.author.today.work_content_impl.presentation.presenter.WorkContentPresenterImpl
import org.koin.dsl.module

val workContentModule = module {

    factory<WorkContent.Presenter> {
        // The first argument is found by its qualifier and the rest by parameter type, so they
        // must follow the constructor's order.
        WorkContentPresenterImpl(
            get(qualifier = defaultNetErrorHandlerQualifier),
            get<GetWorkContent>(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // The explicit type argument ensures that requests for the interface resolve to this
    // implementation.
    factory<GetWorkContent> { GetWorkContentImpl(get()) }

    factory<GetContentSorting> { GetContentSortingImpl(get()) }
    factory<SaveContentSorting> { SaveContentSortingImpl(get()) }

    factory<WorkContentRepository> {
        WorkContentRepositoryImpl(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

}

/**
 * Returns the same module value rather than building a new one.
 */
fun getWorkImplModule() = workContentModule
