/*
 * Holds two views that callers assign directly into its mutable public fields; there is no bind or
 * inflate. getRoot derives the root from circleIcon's parent, so circleIcon must be assigned
 * first.
 */
package app.author.today.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

public final class ViewDrawerCircleIconItemLayoutBinding implements ViewBinding {
  @NonNull
  public ShapeableImageView circleIcon;

  @NonNull
  public AppCompatTextView circleText;

  @Override
  @NonNull
  public View getRoot() {
    return (View) circleIcon.getParent();
  }
}
