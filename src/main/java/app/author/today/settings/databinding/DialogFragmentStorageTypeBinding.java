/*
 * Wraps a dialog layout rooted in a RelativeLayout with a title TextView, a description TextView
 * and two MaterialRadioButton options. inflate loads the layout without attaching it, adds it to
 * the parent when asked, and delegates to bind; the one-argument form uses no parent. bind looks
 * up the four children in the order title, description, first option, second option. The first
 * absent child stops the search and is reported by resource name in a NullPointerException.
 */
package app.author.today.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.settings.R;

import com.google.android.material.radiobutton.MaterialRadioButton;

public final class DialogFragmentStorageTypeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView storageTypeTitle;

  @NonNull
  public final TextView storageTypeDescription;

  @NonNull
  public final MaterialRadioButton firstOption;

  @NonNull
  public final MaterialRadioButton secondOption;

  private DialogFragmentStorageTypeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView storageTypeTitle, @NonNull TextView storageTypeDescription,
      @NonNull MaterialRadioButton firstOption, @NonNull MaterialRadioButton secondOption) {
    this.rootView = rootView;
    this.storageTypeTitle = storageTypeTitle;
    this.storageTypeDescription = storageTypeDescription;
    this.firstOption = firstOption;
    this.secondOption = secondOption;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentStorageTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentStorageTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, and the parent is used only for layout
    // params. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentStorageTypeBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // id is reassigned before every lookup, so after a break it still holds the id whose lookup
    // returned null, which the code after the block turns into a resource name.
    missingId: {
      id = R.id.f;
      TextView storageTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (storageTypeTitle == null) {
        break missingId;
      }

      id = R.id.g;
      TextView storageTypeDescription = ViewBindings.findChildViewById(rootView, id);
      if (storageTypeDescription == null) {
        break missingId;
      }

      id = R.id.i;
      MaterialRadioButton firstOption = ViewBindings.findChildViewById(rootView, id);
      if (firstOption == null) {
        break missingId;
      }

      id = R.id.n;
      MaterialRadioButton secondOption = ViewBindings.findChildViewById(rootView, id);
      if (secondOption == null) {
        break missingId;
      }

      // Arguments follow the constructor's order. storageTypeTitle and storageTypeDescription are
      // both TextView, so swapping them would still compile but bind the wrong views.
      return new DialogFragmentStorageTypeBinding((RelativeLayout) rootView, storageTypeTitle,
          storageTypeDescription, firstOption, secondOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
