/*
 * Binds a layout whose single required child is a ShapeableImageView. inflate adds the layout to
 * the parent and binds the parent, so getRoot returns that parent. bind on an existing view does
 * the same lookup without inflating.
 */
package app.author.today.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.main.R;

import com.google.android.material.imageview.ShapeableImageView;

public final class ViewActionWithRoundImageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ShapeableImageView roundImage;

  private ViewActionWithRoundImageBinding(@NonNull View rootView,
      @NonNull ShapeableImageView roundImage) {
    this.rootView = rootView;
    this.roundImage = roundImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActionWithRoundImageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.e, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewActionWithRoundImageBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.C0;
      // The generic lookup returns whatever view carries this id. If that view is not a
      // ShapeableImageView, the assignment throws ClassCastException instead of reaching the null
      // check.
      ShapeableImageView roundImage = ViewBindings.findChildViewById(rootView, id);
      if (roundImage == null) {
        break missingId;
      }

      return new ViewActionWithRoundImageBinding(rootView, roundImage);
    }
    // Only reached after the break, so id still holds the round image's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
