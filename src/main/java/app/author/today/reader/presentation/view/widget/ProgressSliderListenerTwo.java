package app.author.today.reader.presentation.view.widget;

import com.google.android.material.slider.Slider;

import kotlin.jvm.functions.Function1;

/**
 * Sends page slider changes and the stored callback to the progress bar's
 * handlePageSliderChange. This listener makes no decision of its own.
 */
public final class ProgressSliderListenerTwo implements Slider.OnChangeListener {
    public final ProgressBar progressBar;
    public final Function1 callback;

    public ProgressSliderListenerTwo(ProgressBar progressBar, Function1 function1) {
        this.progressBar = progressBar;
        this.callback = function1;
    }

    @Override // com.google.android.material.slider.Slider.OnChangeListener
    public final void onValueChange(Slider slider, float f, boolean z) {
        this.progressBar.handlePageSliderChange(this.callback, slider, f, z);
    }
}
