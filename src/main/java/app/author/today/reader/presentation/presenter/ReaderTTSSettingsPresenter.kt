/*
 * Backs the text-to-speech settings screen: it keeps an editable TtsSettings in memory, loads
 * engines and Russian voices from TtsReaderController, and sends them to the view as one OnContent
 * state. Both lists start with a placeholder entry that means the default choice. Each edit
 * replaces settings with a changed copy and renders again. Work that touches the speech engine
 * runs in coroutines that share one error handler, which renders content again and re-enables the
 * play button.
 */
package app.author.today.reader.presentation.presenter

import app.author.today.core.coroutines.exceptionHandler
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.reader.R
import app.author.today.reader.presentation.contract.ReaderTTSSettings
import app.author.today.text_to_speech_api.controllers.TtsReaderController
import app.author.today.text_to_speech_api.entity.TtsSettings
import app.author.today.text_to_speech_api.exceptions.TtsException
import app.author.today.text_to_speech_api.utils.PreprocessorForTTS
import io.github.aakira.napier.Napier
import java.util.Locale
import kotlinx.coroutines.launch

class ReaderTTSSettingsPresenter(
    private val ttsReaderController: TtsReaderController,
    private val resourceProvider: ResourceProvider,
    private val preprocessorForTTS: PreprocessorForTTS
) : ReaderTTSSettings.Presenter() {

    /**
     * Failures inside the launch blocks go to processError, so a failed load still moves the view
     * out of OnLoading.
     */
    private val errorHandler = exceptionHandler {
        processError(it)
    }

    /**
     * Holds no engine or voice until applySettings or a selection fills them in.
     */
    private var settings = TtsSettings(null, null)
    /**
     * The blank name marks the default option; selectEngine turns a blank name into null.
     */
    private val emptyEngine =
        ReaderTTSSettings.EnginePresentation("", resourceProvider.getString(R.string.tts_default))
    private var engines = listOf(emptyEngine)
    private val emptyVoice = ReaderTTSSettings.VoicePresentation(
        resourceProvider,
        resourceProvider.getString(R.string.tts_default),
        Locale("ru", "ru"),
        false
    )
    private var voices = listOf(emptyVoice)

    /**
     * Renders the current lists before showing the message. TtsException messages are shown as
     * they are; any other error is logged and replaced by a generic text.
     */
    private fun processError(t: Throwable) {
        updateViewState()
        viewState.setPlayExampleButtonEnabled(true)
        if (t is TtsException) {
            viewState.showError(t.message!!)
        } else {
            Napier.e("", t)
            viewState.showError(resourceProvider.getString(R.string.error_unknown))
        }
    }

    private fun updateViewState() {
        viewState.setState(
            ReaderTTSSettings.State.OnContent(
                buildSettingsInfo(),
                engines, voices
            )
        )

    }

    // The placeholder entries stand for "no explicit choice" and are reported as null
    private fun buildSettingsInfo() = ReaderTTSSettings.SettingsInfo(
        engines.find { it.name == settings.engine }.takeIf { it != emptyEngine },
        voices.find { it.name == settings.voice }.takeIf { it != emptyVoice },
        settings.pitch,
        settings.speechRate,
        settings.sentencePauseMillis,
        settings.paragraphPauseMillis
    )

    /**
     * The placeholder goes at index 0. For example, two engines from the controller give a list of
     * three, with the default first.
     */
    private fun fetchEngines() {
        engines =
            ttsReaderController.getEngines().map { ReaderTTSSettings.EnginePresentation(it) }.toMutableList()
                .apply {
                    add(0, emptyEngine)
                }
    }

    private fun fetchVoices() {
        // Keeps only voices whose ISO 639-2 language code is "rus". A voice with "eng" is dropped,
        // so an engine with no Russian voices leaves only the placeholder.
        voices = ttsReaderController.getVoices2().filter {
            it.locale.isO3Language.lowercase(Locale.getDefault()) == "rus"
        }.map {
            ReaderTTSSettings.VoicePresentation(resourceProvider, it)
        }.toMutableList().apply {
            add(0, emptyVoice)
        }
    }

    override fun getSettingsInfo(): ReaderTTSSettings.SettingsInfo {
        return buildSettingsInfo()
    }

    override fun applySettings(
        engine: String?,
        voice: String?,
        pitch: Float,
        speechRate: Float,
        sentencePauseMillis: Long,
        paragraphPauseMillis: Long
    ) {
        settings = TtsSettings(
            engine,
            voice,
            pitch,
            speechRate,
            sentencePauseMillis,
            paragraphPauseMillis
        )

        // Loading stays on screen until updateViewState or the error handler replaces it.
        viewState.setState(ReaderTTSSettings.State.OnLoading)
        launch(errorHandler) {
            // Engines are read after an ensure with default settings. The controller is then
            // stopped and ensured with the requested values, so fetchVoices reads the voices of
            // the requested engine.
            ttsReaderController.ensure(TtsSettings(null, null), false)
            fetchEngines()
            ttsReaderController.stop()
            ttsReaderController.ensure(TtsSettings(
                engine,
                voice,
                pitch,
                speechRate,
                sentencePauseMillis,
                paragraphPauseMillis
            ))
            fetchVoices()
            updateViewState()
        }
    }

    /**
     * A blank engine name (the placeholder) is stored as null.
     */
    override fun selectEngine(engine: ReaderTTSSettings.EnginePresentation) {
        // The chosen voice is only kept while the engine stays the same
        settings = settings.copy(
            engine = engine.name.takeUnless { it.isBlank() },
            voice = settings.voice.takeIf { settings.engine == engine.name }
        )
        viewState.setState(ReaderTTSSettings.State.OnLoading)
        launch(errorHandler) {
            ttsReaderController.stop()
            // If the engine cannot be set up, voices are reset to the placeholder before
            // rethrowing, so the error handler renders a voice list that does not belong to the
            // old engine.
            try {
                ttsReaderController.ensure(TtsSettings(engine.name, null))
                fetchVoices()
            } catch (t: Throwable) {
                voices = listOf(emptyVoice)
                throw t
            }
            updateViewState()
        }
    }

    override fun selectVoice(voice: ReaderTTSSettings.VoicePresentation) {
        // Picking the placeholder stores null, which means the default voice.
        settings = settings.copy(voice = voice.name.takeUnless { it.isBlank() })
        updateViewState()
    }

    /**
     * This and the setters below change only the in-memory copy; the controller gets the values in
     * playExample or through applySettings.
     */
    override fun setPitch(value: Float) {
        settings = settings.copy(pitch = value)
        updateViewState()
    }

    override fun setSpeechRate(value: Float) {
        settings = settings.copy(speechRate = value)
        updateViewState()
    }

    override fun setSentencePauseMillis(value: Long) {
        settings = settings.copy(sentencePauseMillis = value)
        updateViewState()
    }

    override fun setParagraphPauseMillis(value: Long) {
        settings = settings.copy(paragraphPauseMillis = value)
        updateViewState()
    }

    override fun playExample() {
        // Stays disabled until onStart fires or the error handler enables it again.
        viewState.setPlayExampleButtonEnabled(false)
        launch(errorHandler) {
            ttsReaderController.stop()
            // Uses the edited settings, so the sample reflects changes that have not been applied.
            ttsReaderController.ensure(settings)
            val text =
                preprocessorForTTS(resourceProvider.getString(R.string.tts_example_text))
            // The listener is set before speak is called; the play button is enabled again once
            // speech starts.
            ttsReaderController.setProgressListener(object : TtsReaderController.OnProgressChangeListener() {
                override fun onStart() {
                    viewState.setPlayExampleButtonEnabled(true)
                }
            })
            ttsReaderController.speak(text)
            ttsReaderController.highlightSentence("tts1")
        }
    }


    override fun stopExample() {
        // Stops the sample being played; the edited settings are kept.
        launch(errorHandler) {
            ttsReaderController.stop()
        }
        // Runs at once, without waiting for the launched stop to finish.
        updateViewState()
    }
}
