/*
 * Registers the start feature with Koin as factories, so each injection builds a new presenter or
 * repository from dependencies resolved by type.
 */
package app.author.today.start

import app.author.today.start.data.StartUpRepository
import app.author.today.start.data.StartUpRepositoryImpl
import app.author.today.start.presentation.contract.Start
import app.author.today.start.presentation.presenter.StartPresenter
import org.koin.dsl.module

val startModule = module {
    factory<Start.Presenter> { StartPresenter(get(), get(), get(), get(), get(), get(), get()) }
    factory<StartUpRepository> { StartUpRepositoryImpl(get(), get()) }
}
