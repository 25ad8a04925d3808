/*
 * Forwards Material Slider value changes to the audiobook player fragment given at construction,
 * handing the slider, value and fromUser flag to a static handler on AudiobookPlayerFragment.
 */
package app.author.today.audiobook_player.presentation.view.fragment;

import com.google.android.material.slider.Slider;

/**
 * Слушатель изменения слайдера.
 * Передаёт событие изменения значения во фрагмент плеера.
 */
public final class SliderChangeListener implements com.google.android.material.slider.Slider.OnChangeListener {

    public final AudiobookPlayerFragment fragment;

    public SliderChangeListener(AudiobookPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChange(com.google.android.material.slider.Slider slider, float value, boolean fromUser) {
        // fromUser is passed through unchanged, so the handler receives programmatic changes as
        // well as drags.
        AudiobookPlayerFragment.handleSliderChange(fragment, slider, value, fromUser);
    }
}
