/*
 * Binds a LinearLayoutCompat row with a title text, an icon and a status text, all AppCompat
 * widgets. inflate and inflateWithParent build the layout and pass it to bind. bind looks up the
 * three children in order and throws NullPointerException naming the first ID it cannot find.
 */
package app.author.today.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.library.R;

public final class ItemMoreStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView statusText;

  private ItemMoreStatusBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatImageView iconImage,
      @NonNull AppCompatTextView statusText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attach, so no parent's layout parameters are applied to the
   * inflated root.
   */
  @NonNull
  public static ItemMoreStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static ItemMoreStatusBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the call returns the inflated root rather than parent, and
    // addView below attaches it when asked; parent must then be non-null.
    View root = inflater.inflate(R.layout.m, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, if the title and icon are found but the status text is not, id holds R.id.P0 when
   * the block is left, and that name appears in the message.
   */
  @NonNull
  public static ItemMoreStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.d;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.M;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.P0;
      AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new ItemMoreStatusBinding((LinearLayoutCompat) rootView, titleText, iconImage,
          statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
