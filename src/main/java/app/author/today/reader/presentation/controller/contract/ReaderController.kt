package app.author.today.reader.presentation.controller.contract

import app.author.today.reader.domain.entity.content.Content

interface ReaderController {

  val progress: Double?
  val hasSomethingOverReader: Boolean

  fun isReady(): Boolean
  fun showOverlay(show: Boolean)
  /**
   * Runs block after timeMs milliseconds.
   */
  fun postDelayed2(block: () -> Unit, timeMs: Long)

  /**
   * The callback receives null on success and a RenderException on failure.
   */
  fun renderContent(content: Content, progress: Double, callback: (RenderException?) -> Unit)
  fun goToChapter(id: String)
  fun selectChapter(id: String)
  /**
   * idHandler may receive null when no chapter is visible.
   */
  fun requestVisibleChapter(autoStart: Boolean, idHandler: (String?) -> Unit)

  fun requestOffset(offsetHandler: (Int) -> Unit)
  fun setProgress(progress: Double)

  /**
   * Passing null removes the listener.
   */
  fun setOnProgressChanged(listener: ((progress: Double, scroll: Double) -> Unit)?)

  fun setOnReaderConfigChangedListener(listener: OnReaderConfigChangedListener)

  fun setChapterEventListener(listener: (ChapterEvent) -> Unit)

  fun setImageOpenedListener(listener: ((url: String, width: Int) -> Unit)?)

  fun setUrlClickListener(listener: ((url: String) -> Unit)?)

  fun release()

  enum class ChapterEvent {PREVIOUS, NEXT}

  interface OnReaderConfigChangedListener {
    fun onPageChanged(pageCount: Int, currentPage: Int, percent: Float)
    fun onPercentChanged(percent: Float)
  }

  sealed class State {
    object Loading : State()
    class Error(private val message: String) : State()
    /**
     * sameContent tells whether the rendered content matches what was shown before.
     */
    class Success(val sameContent: Boolean) : State()
  }

}
