/*
 * Wraps a dialog layout whose root is a RelativeLayout holding a title TextView and two
 * MaterialRadioButton options, and exposes each as a final field. Both inflate overloads inflate
 * the layout without attaching it, add it to the parent if asked, and pass the root to bind. bind
 * resolves the three children by id in a fixed order. It either builds the binding or throws
 * NullPointerException naming the first id it could not find, so any instance it returns has all
 * fields set.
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

public final class DialogFragmentNetworkTypeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView networkTypeTitle;

  @NonNull
  public final MaterialRadioButton firstOption;

  @NonNull
  public final MaterialRadioButton secondOption;

  private DialogFragmentNetworkTypeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView networkTypeTitle, @NonNull MaterialRadioButton firstOption,
      @NonNull MaterialRadioButton secondOption) {
    this.rootView = rootView;
    this.networkTypeTitle = networkTypeTitle;
    this.firstOption = firstOption;
    this.secondOption = secondOption;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentNetworkTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentNetworkTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. The parent only supplies layout params and attaching
    // is done by addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentNetworkTypeBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.g;
      TextView networkTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (networkTypeTitle == null) {
        break missingId;
      }

      id = R.id.H;
      MaterialRadioButton firstOption = ViewBindings.findChildViewById(rootView, id);
      if (firstOption == null) {
        break missingId;
      }

      id = R.id.I;
      MaterialRadioButton secondOption = ViewBindings.findChildViewById(rootView, id);
      if (secondOption == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view; the cast requires the root itself to be
      // a RelativeLayout.
      return new DialogFragmentNetworkTypeBinding((RelativeLayout) rootView, networkTypeTitle,
          firstOption, secondOption);
    }
    // getResourceName turns the failing integer id into its package:type/entry name, so the
    // message names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
