/*
 * Shows a dialog for text-to-speech settings: engine and voice pickers, four sliders and three
 * buttons, all driven by a Moxy presenter taken from Koin. The arguments carry a Screen with the
 * starting values, which the presenter factory reads and hands to applySettings. The presenter
 * then pushes states back through setState, which fills the spinners and sets the sliders. User
 * changes flow the other way: each listener forwards only user-made changes to the presenter, so
 * the redraws done by setState are not sent back. The save button reads the current settings from
 * the presenter, posts them as a fragment result and closes the dialog.
 */
package app.author.today.reader.presentation.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import app.author.today.core.base_components.mvp.MvpBaseDialogFragment
import app.author.today.core.extensions.bundle
import app.author.today.core.extensions.koin
import app.author.today.navigation_api.common.screen.AuthorTodaySimpleDialogFragmentScreen
import app.author.today.reader.R
import app.author.today.reader.databinding.ReaderDialogTtsSettingsBinding
import app.author.today.reader.presentation.contract.ReaderTTSSettings
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.slider.Slider
import java.text.NumberFormat
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import moxy.ktx.moxyPresenter

class ReaderTtsSettingsDialogFragment : MvpBaseDialogFragment(), ReaderTTSSettings.View {

    /**
     * Starting values for the dialog. newInstance stores it in the arguments, and the presenter
     * factory reads it back under the same class-name key.
     */
    @Parcelize
    class Screen(
        val engine: String,
        val voice: String,
        val pitch: Float,
        val speechRate: Float,
        val sentencePauseMillis: Long,
        val paragraphPauseMillis: Long,
    ) : AuthorTodaySimpleDialogFragmentScreen()

    /**
     * Payload posted on save. Engine and voice are nullable because they are taken from the
     * presenter's selected items by name, and either may be absent.
     */
    @Parcelize
    class ResultData(
        val engine: String?,
        val voice: String?,
        val pitch: Float,
        val speechRate: Float,
        val sentencePauseMillis: Long,
        val paragraphPauseMillis: Long,
    ) : Parcelable {
        companion object
    }

    /**
     * The factory runs when Moxy creates the presenter. It seeds the presenter with the argument
     * values before any view state exists.
     */
    private val presenter: ReaderTTSSettings.Presenter by moxyPresenter {
        koin().get<ReaderTTSSettings.Presenter>().apply {
            // The arguments are read as the base screen type and cast to Screen. A missing entry
            // fails here with the message below rather than as a null cast.
            val screen = requireNotNull(
                requireArguments().getParcelable<AuthorTodaySimpleDialogFragmentScreen>(
                    Screen::class.java.name
                )
            ) { "Fragment Screen (${Screen::class.java.name}) is null" } as Screen
            applySettings(
                screen.engine,
                screen.voice,
                screen.pitch,
                screen.speechRate,
                screen.sentencePauseMillis,
                screen.paragraphPauseMillis
            )
        }
    }

    override val screenName: String = "reader_settings"
    override val category: String = "settings"

    override val humanReadableScreenName: String by lazy {
        getString(R.string.reader_tts_settings_title)
    }

    /**
     * Created lazily and installed in bindListeners. It turns a spinner pick into a selectEngine
     * call on the presenter.
     */
    private val engineSelectedListener by lazy {
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
                // A selection caused by filling the spinner in code is skipped once
                if (adapterView.tag == PROGRAMMATICALLY_TAG) {
                    // Clearing the tag means only the first callback after a rebind is skipped.
                    // Later picks by the user reach the presenter.
                    adapterView.tag = null
                    return
                }
                // The position is read from the current adapter. The name, or a fallback string,
                // is logged through onListItemClick before the presenter is told.
                val engine = engineAdapter?.getItem(i)
                onListItemClick(
                    R.string.reader_tts_settings_selected_event,
                    engine?.name ?: getString(R.string.reader_tts_settings_empty_value)
                )
                if (engine != null) {
                    presenter.selectEngine(engine)
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {
            }
        }
    }
    private val voiceSelectedListener by lazy {
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
                if (adapterView.tag == PROGRAMMATICALLY_TAG) {
                    adapterView.tag = null
                    return
                }
                val voice = voiceAdapter?.getItem(i)
                onListItemClick(
                    R.string.reader_tts_settings_selected_event,
                    voice?.name ?: getString(R.string.reader_tts_settings_empty_value)
                )
                if (voice != null) {
                    presenter.selectVoice(voice)
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {
            }
        }
    }
    /**
     * Inflates from the fragment's own layoutInflater. onCreateView returns this root and ignores
     * the container.
     */
    private val fragmentBindingDelegate: ViewBindingProperty<ReaderTtsSettingsDialogFragment, ReaderDialogTtsSettingsBinding> =
        viewBinding { _: ReaderTtsSettingsDialogFragment ->
            ReaderDialogTtsSettingsBinding.inflate(layoutInflater)
        }

    private val binding by fragmentBindingDelegate

    /**
     * Rebuilt on every content state by bindEngines and bindVoices. The listeners read items from
     * these by position.
     */
    private var engineAdapter: ArrayAdapter<ReaderTTSSettings.EnginePresentation>? = null
    private var voiceAdapter: ArrayAdapter<ReaderTTSSettings.VoicePresentation>? = null

    override fun getScreenTitle(): String = humanReadableScreenName

    override fun showError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    override fun setPlayExampleButtonEnabled(isEnabled: Boolean) {
        // lifecycleScope runs on the main dispatcher, so the button is changed on the UI thread
        // whatever thread the presenter calls from.
        lifecycleScope.launch {
            binding.testButton.isEnabled = isEnabled
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A plain Dialog with its title bar removed. The content comes from onCreateView.
        return Dialog(requireContext()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onDestroyView() {
        engineAdapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configureLabelFormatters()
        bindListeners()
    }

    /**
     * States other than loading and content leave the views unchanged. Loading uses invisible
     * rather than gone, so the container keeps its size behind the progress bar.
     */
    override fun setState(state: ReaderTTSSettings.State) {
        if (state is ReaderTTSSettings.State.OnLoading) {
            binding.container.isInvisible = true
            binding.progressBar.isVisible = true
        } else if (state is ReaderTTSSettings.State.OnContent) {
            binding.container.isVisible = true
            binding.progressBar.isGone = true

            // Both spinners get new adapters on each content state. The tag set inside them makes
            // the selection events this causes be ignored.
            bindEngines(state = state)
            bindVoices(state = state)

            updatePitch(state.settings.pitch)
            updateSpeechRate(state.settings.speechRate)
            updateSentencePause(state.settings.sentencePauseMillis)
            updateParagraphPause(state.settings.paragraphPauseMillis)
            binding.testButton.isEnabled = true
        }
    }

    private fun bindListeners() {
        binding.languageSpinner.onItemSelectedListener = engineSelectedListener

        binding.voiceSpinner.onItemSelectedListener = voiceSelectedListener

        // The fromUser check stops the value set in updatePitch and the other update methods from
        // being sent back to the presenter.
        binding.pitchSlider.addOnChangeListener { slider: Slider, value: Float, fromUser: Boolean ->
            if (fromUser) {
                presenter.setPitch(value)
            }
        }
        binding.delaySlider.addOnChangeListener { slider: Slider, value: Float, fromUser: Boolean ->
            if (fromUser) {
                presenter.setSpeechRate(value)
            }
        }
        binding.volumeSlider.addOnChangeListener { slider: Slider, value: Float, fromUser: Boolean ->
            if (fromUser) {
                // This slider works in seconds and the presenter in milliseconds. For example, 1.5
                // becomes 1500.
                presenter.setSentencePauseMillis((value * 1000).toLong())
            }
        }
        binding.speedSlider.addOnChangeListener { slider: Slider, value: Float, fromUser: Boolean ->
            if (fromUser) {
                presenter.setParagraphPauseMillis((value * 1000).toLong())
            }
        }

        binding.testButton.setOnClick { onPlayExampleClicked(it) }
        binding.stopButton.setOnClick { onDefaultClicked(it) }
        binding.pauseButton.setOnClick { onSaveClicked(it) }
    }

    private fun configureLabelFormatters() {
        val format = NumberFormat.getNumberInstance()
        // With up to three fraction digits, a value of 0.25 is labelled 0.25 instead of being
        // rounded.
        format.maximumFractionDigits = 3

        binding.volumeSlider.setLabelFormatter { value: Float ->
            formatSentencePauseLabel(format, value)
        }
        binding.speedSlider.setLabelFormatter { value: Float ->
            formatParagraphPauseLabel(format, value)
        }
    }

    private fun bindEngines(state: ReaderTTSSettings.State.OnContent) {
        engineAdapter =
            ArrayAdapter(requireContext(), R.layout.reader_tts_spinner_item, state.availableEngines)
                .also {
                    it.setDropDownViewResource(android.R.layout.simple_list_item_1)
                }

        // The tag must be set before the adapter and selection change, so that the callback they
        // trigger is recognised as made in code.
        binding.languageSpinner.tag = PROGRAMMATICALLY_TAG
        binding.languageSpinner.adapter = engineAdapter

        engineAdapter?.let {
            // getPosition looks the settings engine up among the adapter items by equality, so the
            // stored engine must match one of availableEngines.
            val index: Int = it.getPosition(state.settings.engine)
            binding.languageSpinner.setSelection(index)
        }
    }

    private fun bindVoices(state: ReaderTTSSettings.State.OnContent) {

        voiceAdapter =
            ArrayAdapter(requireContext(), R.layout.reader_tts_spinner_item, state.availableVoices)
                .also {
                    it.setDropDownViewResource(android.R.layout.simple_list_item_1)
                }

        // Same guard as for engines, for the voice spinner's rebind.
        binding.voiceSpinner.tag = PROGRAMMATICALLY_TAG
        binding.voiceSpinner.adapter = voiceAdapter

        voiceAdapter?.let {
            val index: Int = it.getPosition(state.settings.voice)
            binding.voiceSpinner.setSelection(index)
        }
    }

    private fun updateParagraphPause(paragraphPause: Long) {
        // Milliseconds to seconds for the slider. For example, 2500 becomes 2.5f.
        binding.speedSlider.value = paragraphPause / 1000f
    }

    private fun updatePitch(pitch: Float) {
        binding.pitchSlider.value = pitch
    }

    private fun updateSentencePause(sentencePauseMillis: Long) {
        // The slider's range must admit the converted value. For example, 300 ms becomes 0.3f.
        binding.volumeSlider.value = sentencePauseMillis / 1000f
    }

    private fun updateSpeechRate(speechRate: Float) {
        binding.delaySlider.value = speechRate
    }

    companion object {

        /**
         * A marker kept in a spinner's tag while it is rebound in code, and checked by both
         * selection listeners.
         */
        private const val PROGRAMMATICALLY_TAG = "PROGRAMMATICALLY_TAG"
        /**
         * The request key under which onSaveClicked posts the result. A listener must register
         * with this same key to receive it.
         */
        private const val REQUEST_KEY = "app.author.today.reader.tts_settings_request"
        private const val KEY = "app.author.today.reader.tts_settings_result"

        fun newInstance(
            engine: String,
            voice: String,
            pitch: Float,
            speechRate: Float,
            sentencePauseMillis: Long,
            paragraphPauseMillis: Long,
        ): ReaderTtsSettingsDialogFragment {
            val screen = Screen(
                engine = engine,
                voice = voice,
                pitch = pitch,
                speechRate = speechRate,
                sentencePauseMillis = sentencePauseMillis,
                paragraphPauseMillis = paragraphPauseMillis,
            )
            // Created by reflection on the no-argument constructor, then given the Screen under
            // its class name. The presenter factory reads it back under that key.
            val fragment: Fragment = ReaderTtsSettingsDialogFragment::class.java.newInstance()
            fragment.arguments = Bundle().apply {
                putParcelable(screen.javaClass.name, screen)
            }
            return fragment as ReaderTtsSettingsDialogFragment
        }
    }

    private fun formatSentencePauseLabel(format: NumberFormat, f: Float): String {
        // Formats the slider value, in seconds, with the shared NumberFormat and appends a fixed
        // unit suffix.
        return "${format.format(f)} с."
    }

    private fun formatParagraphPauseLabel(format: NumberFormat, f: Float): String {
        return "${format.format(f)} с."
    }

    private fun onPlayExampleClicked(view: View) {
        presenter.playExample()
    }

    private fun onDefaultClicked(view: View) {
        // Bound to stopButton in bindListeners. It asks the presenter to stop the sample.
        presenter.stopExample()
    }

    /**
     * Bound to pauseButton. It takes a snapshot of the presenter's settings, so any slider or
     * spinner change already forwarded is included.
     */
    private fun onSaveClicked(view: View) {
        val settings = presenter.getSettingsInfo()
        setFragmentResult(
            REQUEST_KEY, bundle {
                parcelable(
                    KEY, ResultData(
                        engine = settings.engine?.name,
                        voice = settings.voice?.name,
                        pitch = settings.pitch,
                        speechRate = settings.speechRate,
                        sentencePauseMillis = settings.sentencePauseMillis,
                        paragraphPauseMillis = settings.paragraphPauseMillis
                    )
                )
            }
        )
        // Dismissed only after the result is set, so the listener receives the values when this
        // fragment goes away.
        dismiss()
    }
}
