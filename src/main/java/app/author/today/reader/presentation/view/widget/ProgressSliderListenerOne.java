package app.author.today.reader.presentation.view.widget;

import com.google.android.material.slider.Slider;

import kotlin.jvm.functions.Function1;

/**
 * Sends scroll slider changes and the stored callback to ProgressBar.scrollSliderChanged. This
 * listener makes no decision of its own.
 */
public final class ProgressSliderListenerOne implements Slider.OnChangeListener {
    public final Function1 callback;

    public ProgressSliderListenerOne(Function1 function1) {
        this.callback = function1;
    }

    @Override // com.google.android.material.slider.Slider.OnChangeListener
    public final void onValueChange(Slider slider, float f, boolean z) {
        ProgressBar.scrollSliderChanged(this.callback, slider, f, z);
    }
}
