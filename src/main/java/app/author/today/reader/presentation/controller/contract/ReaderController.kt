/*
 * Interface through which the reader screen drives rendering: it renders content at a progress,
 * moves between chapters, asks for the visible chapter and the offset, and sets progress. Events
 * come back through nullable listener properties for progress, page changes, chapter requests,
 * opened images and clicked links. renderContent reports through State, and release ends use of
 * the controller.
 */
package app.author.today.reader.presentation.controller.contract

import android.net.Uri
import app.author.today.reader.domain.entity.content.Content

interface ReaderController {

  val currentProgress: Double?
  val hasSomethingOverReader: Boolean

  val isReady: Boolean
  fun showOverlay(show: Boolean)
  fun postDelayed2(block: () -> Unit, timeMs: Long)

  /**
   * The callback receives Loading when a new page starts, then Success or Error.
   */
  fun renderContent(content: Content, progress: Double, callback: (State) -> Unit)
  fun goToChapter(id: String)
  fun selectChapter(id: String)
  fun requestVisibleChapter(autoStart: Boolean, idHandler: (String) -> Unit)

  fun requestOffset(offsetHandler: (Double) -> Unit)
  fun setProgress(progress: Double)

  /**
   * Null removes a listener.
   */
  var onProgressChanged: ((chapterId: Int, progress: Double) -> Unit)?

  var onReaderConfigChangedListener: OnReaderConfigChangedListener?

  var chapterEventListener: ((ChapterEvent) -> Unit)?

  var imageOpenedListener: ((url: String, close: () -> Unit) -> Unit)?

  var urlClickListener: ((url: Uri) -> Unit)?

  fun release()

  /**
   * Direction of a chapter change reported through chapterEventListener.
   */
  enum class ChapterEvent {PREVIOUS, NEXT}

  interface OnReaderConfigChangedListener {
    fun onPageChanged(pageCount: Int, currentPage: Int, percent: Float)
    fun onPercentChanged(percent: Float)
  }

  /**
   * Error keeps its message private; Success tells whether the same content was rendered.
   */
  sealed class State {
    object Loading : State()
    class Error(private val message: String) : State()
    class Success(val sameContent: Boolean) : State()
  }

}
