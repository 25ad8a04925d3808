/*
 * Forwards every slider change, with its value and from-user flag, to BrightnessPanel's static
 * dispatchSliderChange together with the stored panel; it makes no decision of its own.
 */
package app.author.today.reader.presentation.view.widget;

import com.google.android.material.slider.Slider;

public final class BrightnessSliderListener implements Slider.OnChangeListener {
    public final BrightnessPanel panel;

    public BrightnessSliderListener(BrightnessPanel brightnessPanel) {
        this.panel = brightnessPanel;
    }

    @Override // com.google.android.material.slider.Slider.OnChangeListener
    public final void onValueChange(Slider slider, float f, boolean z) {
        BrightnessPanel.dispatchSliderChange(this.panel, slider, f, z);
    }
}
