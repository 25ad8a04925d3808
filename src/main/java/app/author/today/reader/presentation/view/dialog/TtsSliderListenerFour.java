/*
 * Forwards every slider change, with the new value and the from-user flag, to
 * ReaderTtsSettingsDialogFragment.handleParagraphPauseChange along with the stored fragment; the
 * listener itself decides nothing.
 */
package app.author.today.reader.presentation.view.dialog;

import com.google.android.material.slider.Slider;

public final class TtsSliderListenerFour implements Slider.OnChangeListener {
    public final ReaderTtsSettingsDialogFragment fragment;

    public TtsSliderListenerFour(ReaderTtsSettingsDialogFragment readerTtsSettingsDialogFragment) {
        this.fragment = readerTtsSettingsDialogFragment;
    }

    @Override // com.google.android.material.slider.Slider.OnChangeListener
    public final void onValueChange(Slider slider, float f, boolean z) {
        ReaderTtsSettingsDialogFragment.handleParagraphPauseChange(this.fragment, slider, f, z);
    }
}
