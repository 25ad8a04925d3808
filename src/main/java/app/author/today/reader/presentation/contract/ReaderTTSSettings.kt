/*
 * Defines the contract between the text-to-speech settings screen and its presenter. The view
 * receives error messages, the enabled state of the play-example button and a whole-screen State,
 * which moves from OnLoading to OnContent with the current SettingsInfo and the engine and voice
 * lists. The presenter takes single setting changes, a full applySettings call and example
 * playback commands. The engine and voice wrappers are built from the controller's info records,
 * and their toString gives the text shown for them.
 */
package app.author.today.reader.presentation.contract

import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.reader.R
import app.author.today.text_to_speech_api.controllers.TtsReaderController
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import java.util.Locale

interface ReaderTTSSettings {
  /**
   * Moxy's AddToEndSingleStrategy keeps only the latest call of each command, so a view that
   * attaches later gets that call replayed.
   */
  @StateStrategyType(AddToEndSingleStrategy::class)
  interface View : BaseView {
    fun showError(msg: String)
    fun setPlayExampleButtonEnabled(enabled: Boolean)
    fun setState(state: State)
  }


  abstract class Presenter : BasePresenter<View>() {
    abstract fun selectEngine(engine: EnginePresentation)
    abstract fun selectVoice(voice: VoicePresentation)
    abstract fun setPitch(value: Float)
    abstract fun setSpeechRate(value: Float)
    abstract fun setSentencePauseMillis(value: Long)
    abstract fun setParagraphPauseMillis(value: Long)
    /**
     * Engine and voice are passed by name and may be null, together with all numeric values at
     * once.
     */
    abstract fun applySettings(
      engine: String?,
      voice: String?,
      pitch: Float,
      speechRate: Float,
      sentencePauseMillis: Long,
      paragraphPauseMillis: Long,
    )
    abstract fun playExample()
    abstract fun stopExample()
    abstract fun getSettingsInfo(): SettingsInfo
  }


  sealed class State {
    object OnLoading : State()
    class OnContent(
      val settings: SettingsInfo,
      val availableEngines: List<EnginePresentation>,
      val availableVoices: List<VoicePresentation>,
    ) : State()
  }


  class EnginePresentation(
    val name: String,
    private val label: String,
  ) {
    constructor(
      info: TtsReaderController.EngineInfo,
    ) : this(
      name = info.name,
      label = info.label,
    )

    /**
     * Only the label is returned; name is kept separately as the value passed back to the
     * presenter.
     */
    override fun toString(): String = label
  }


  class VoicePresentation(
    private val resourceProvider: ResourceProvider,
    val name: String,
    private val locale: Locale,
    private val networkRequired: Boolean,
  ) {
    constructor(
      resourceProvider: ResourceProvider,
      voice: TtsReaderController.VoiceInfo,
    ) : this(
      resourceProvider = resourceProvider,
      name = voice.name,
      locale = voice.locale,
      networkRequired = voice.networkRequired,
    )

    /**
     * Read once at construction from resources and compared by string equality in toString.
     */
    private val defaultName: String = resourceProvider.getString(R.string.o1)

    /**
     * A voice named exactly like the default string shows only that string; otherwise the result
     * is name, a space, the locale's display name and, when network is required, the q1 string
     * appended with no separator, e.g. "v1" with English (United States) and no network gives "v1
     * English (United States)".
     */
    override fun toString(): String {
      return if (name == defaultName) {
        defaultName
      } else {
        name + ' ' + locale.displayName +
          (if (networkRequired) resourceProvider.getString(R.string.q1) else "")
      }
    }
  }


  /**
   * Engine and voice are nullable.
   */
  class SettingsInfo(
    val engine: EnginePresentation?,
    val voice: VoicePresentation?,
    val pitch: Float,
    val speechRate: Float,
    val sentencePauseMillis: Long,
    val paragraphPauseMillis: Long,
  )
}
