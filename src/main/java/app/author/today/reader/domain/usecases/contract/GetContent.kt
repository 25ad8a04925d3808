/*
 * Declares a suspending content loader that returns a Flow of states, along with the sealed state,
 * update-status and update-type hierarchies that the loader and its callers share. ContentState
 * and ContentStateWithSettings mirror each other case for case. The only difference is in Data:
 * one carries ContentData and the other carries Content. Each UpdateDialog holds a
 * CompletableDeferred<Boolean?> through which an answer, possibly null, can be sent back to
 * whoever created the dialog.
 */
package app.author.today.reader.domain.usecases.contract

import app.author.today.reader.domain.entity.content.Content
import app.author.today.reader.domain.entity.content.ContentData
import kotlinx.coroutines.CompletableDeferred

/**
 * Nullable chapterId lets a caller load content without naming a chapter; showLoadingText receives
 * the loading status text.
 */
interface GetContent {
	suspend fun getContent(
		workId: Int,
		chapterId: Int?,
		withProgressCheck: Boolean,
		showLoadingText: (String?) -> Unit
	): kotlinx.coroutines.flow.Flow<ContentStateWithSettings>

	sealed class ContentState {
		class Data(val data: ContentData) : ContentState()

		class BackgroundLoading(val show: Boolean) : ContentState()

		class UpdateDialog(
			val updateType: UpdateTypes,
			val dialogResultHandler: CompletableDeferred<Boolean?>
		) : ContentState()

		class NonCriticalError(
			val workInfoWasLoaded: Boolean,
			val error: Throwable
		) : ContentState()
	}

	sealed class ContentStateWithSettings {
		class Data(val content: Content) : ContentStateWithSettings()

		class BackgroundLoading(val show: Boolean) : ContentStateWithSettings()

		class UpdateDialog(
			val updateType: UpdateTypes,
			val dialogResultHandler: CompletableDeferred<Boolean?>
		) : ContentStateWithSettings()

		class NonCriticalError(
			val workInfoWasLoaded: Boolean,
			val error: Throwable
		) : ContentStateWithSettings()
	}

	/**
	 * Three outcomes: NoUpdates is a singleton, Error keeps the throwable, and HasUpdate names the
	 * update type.
	 */
	sealed class NetUpdateStatus {
		object NoUpdates : NetUpdateStatus()

		class Error(
			val workInfoWasLoaded: Boolean,
			val e: Throwable
		) : NetUpdateStatus()

		class HasUpdate(val type: UpdateTypes) : NetUpdateStatus()
	}

	sealed class UpdateTypes {
		object HasNewText : UpdateTypes()

		class HasNewProgress(val newChapterId: Int, val newProgress: Double?) : UpdateTypes()

		/**
		 * newProgress is private here, so outside code can read only newChapterId, unlike
		 * HasNewProgress where both are public.
		 */
		class HasNewProgressAndText(
			val newChapterId: Int,
			private val newProgress: Double?
		): UpdateTypes()

	}

	/**
	 * An exception with no message or cause; callers distinguish it only by its type.
	 */
	class LastReadChapterNotFound : Exception()
}
