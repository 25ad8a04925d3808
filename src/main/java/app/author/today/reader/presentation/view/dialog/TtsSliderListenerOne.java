/*
 * Forwards every slider change, with the new value and the from-user flag, to
 * ReaderTtsSettingsDialogFragment.handleSpeechRateChange along with the stored fragment; the
 * listener itself decides nothing.
 */
package app.author.today.reader.presentation.view.dialog;

import com.google.android.material.slider.Slider;

public final class TtsSliderListenerOne implements Slider.OnChangeListener {
    public final ReaderTtsSettingsDialogFragment fragment;

    public TtsSliderListenerOne(ReaderTtsSettingsDialogFragment readerTtsSettingsDialogFragment) {
        this.fragment = readerTtsSettingsDialogFragment;
    }

    @Override // com.google.android.material.slider.Slider.OnChangeListener
    public final void onValueChange(Slider slider, float f, boolean z) {
        ReaderTtsSettingsDialogFragment.handleSpeechRateChange(this.fragment, slider, f, z);
    }
}
