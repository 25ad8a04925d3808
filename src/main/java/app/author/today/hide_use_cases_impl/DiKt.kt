/*
 * Koin module that wires the repository and the two use cases. Each binding is a factory, so every
 * injection builds a new instance, and each use case receives a repository through get().
 */
package app.author.today.hide_use_cases_impl

import app.author.today.hide_use_cases.data.HideRepository
import app.author.today.hide_use_cases.domain.HideAuthors
import app.author.today.hide_use_cases.domain.HideSeries
import app.author.today.hide_use_cases_impl.data.HideRepositoryImpl
import app.author.today.hide_use_cases_impl.domain.HideAuthorsImpl
import app.author.today.hide_use_cases_impl.domain.HideSeriesImpl
import org.koin.dsl.module

val hideUseCasesModule = module(override = false, createdAtStart = false) {
	factory<HideRepository> {
		// Each of the seven arguments is resolved by type from the Koin graph, so creation fails
		// at runtime if any type is not registered.
		HideRepositoryImpl(
			get(),
			get(),
			get(),
			get(),
			get(),
			get(),
			get(),
		)
	}
	factory<HideAuthors> {
		HideAuthorsImpl(
			get()
		)
	}
	factory<HideSeries> {
		HideSeriesImpl(
			get()
		)
	}
}
