/*
 * Binds a drawer entry with a leading icon, a title and a subtitle. inflate attaches the layout to
 * the parent and binds the parent as root. bind collects five required children in a fixed order
 * into a holder whose fields never change. A missing child ends the lookup at once and its
 * resource name goes into a NullPointerException, so later children are never searched.
 */
package app.author.today.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.main.R;

public final class ViewDrawerItemLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View clTopHolder;

  @NonNull
  public final AppCompatImageView ivLeadingIcon;

  @NonNull
  public final AppCompatTextView tvTitleText;

  @NonNull
  public final LinearLayout topHolder;

  @NonNull
  public final AppCompatTextView tvSubTitleText;

  private ViewDrawerItemLayoutBinding(@NonNull View rootView, @NonNull View clTopHolder,
      @NonNull AppCompatImageView ivLeadingIcon, @NonNull AppCompatTextView tvTitleText,
      @NonNull LinearLayout topHolder, @NonNull AppCompatTextView tvSubTitleText) {
    this.rootView = rootView;
    this.clTopHolder = clTopHolder;
    this.ivLeadingIcon = ivLeadingIcon;
    this.tvTitleText = tvTitleText;
    this.topHolder = topHolder;
    this.tvSubTitleText = tvSubTitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDrawerItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent" instead of failing inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.g, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewDrawerItemLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.A;
      View clTopHolder = ViewBindings.findChildViewById(rootView, id);
      if (clTopHolder == null) {
        break missingId;
      }

      // The id-to-field pairing is set by these assignments: R.id.J fills ivLeadingIcon here, and
      // R.id.I0 below fills tvSubTitleText.
      id = R.id.J;
      AppCompatImageView ivLeadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLeadingIcon == null) {
        break missingId;
      }

      id = R.id.K;
      AppCompatTextView tvTitleText = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleText == null) {
        break missingId;
      }

      id = R.id.E0;
      // topHolder is typed LinearLayout, unlike clTopHolder, which accepts any View. A view of
      // another class under this id throws ClassCastException at this assignment.
      LinearLayout topHolder = ViewBindings.findChildViewById(rootView, id);
      if (topHolder == null) {
        break missingId;
      }

      id = R.id.I0;
      AppCompatTextView tvSubTitleText = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitleText == null) {
        break missingId;
      }

      return new ViewDrawerItemLayoutBinding(rootView, clTopHolder, ivLeadingIcon, tvTitleText,
          topHolder, tvSubTitleText);
    }
    // Runs only after a break, when id is the first child in lookup order that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
