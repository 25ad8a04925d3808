/*
 * Forwards every brightness slider change, with the new value and the from-user flag, to the
 * dialog fragment's static onBrightnessSlider, passing the stored fragment; it decides nothing
 * itself.
 */
package app.author.today.reader.presentation.view.dialog;

import com.google.android.material.slider.Slider;

public final class SettingsSliderListener implements Slider.OnChangeListener {
    public final ReaderSettingsDialogFragment fragment;

    public SettingsSliderListener(ReaderSettingsDialogFragment readerSettingsDialogFragment) {
        this.fragment = readerSettingsDialogFragment;
    }

    @Override // com.google.android.material.slider.Slider.OnChangeListener
    public final void onValueChange(Slider slider, float f, boolean z) {
        ReaderSettingsDialogFragment.onBrightnessSlider(this.fragment, slider, f, z);
    }
}
