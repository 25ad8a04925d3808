/*
 * Wraps a layout whose root is itself a Chip. The binding therefore has no child fields, and
 * getRoot returns the chip.
 */
package app.author.today.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.author.today.widgets.R;

import com.google.android.material.chip.Chip;

public final class ViewSelectedGenreChipBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  private ViewSelectedGenreChipBinding(@NonNull Chip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSelectedGenreChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.s, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSelectedGenreChipBinding bind(@NonNull View rootView) {
    // With no children to look up, the null root is rejected here with just the parameter name as
    // the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Chip throws ClassCastException.
    return new ViewSelectedGenreChipBinding((Chip) rootView);
  }
}
