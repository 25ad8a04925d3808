/*
 * Binds a view holding one AppCompatImageView: bind finds the image by id and keeps the root as a
 * plain View without a cast, so any root type is accepted.
 */
package app.author.today.widgets.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.widgets.R;

public final class ViewAudioBookLoadingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView image;

  private ViewAudioBookLoadingBinding(@NonNull View rootView,
      @NonNull AppCompatImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAudioBookLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.F0;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Reaching this line means the image was found. A missing image breaks out instead and
      // raises a NullPointerException with its resource name.
      return new ViewAudioBookLoadingBinding(rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
