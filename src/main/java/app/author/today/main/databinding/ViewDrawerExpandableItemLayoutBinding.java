/*
 * Binds a drawer entry that contains an ExpandableLayout. inflate adds the layout into the parent
 * and binds that parent. bind looks up six required children in a fixed order before building a
 * holder whose fields never change. The lookup order decides what is reported: only the first
 * absent child's id is named in the NullPointerException. Callers reach the views through the
 * public final fields.
 */
package app.author.today.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.main.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class ViewDrawerExpandableItemLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View clTopHolder;

  @NonNull
  public final ExpandableLayout expandableLayout;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final AppCompatImageView ivLeadingIcon;

  @NonNull
  public final AppCompatImageView ivTrailingIcon;

  @NonNull
  public final AppCompatTextView tvTitleText;

  private ViewDrawerExpandableItemLayoutBinding(@NonNull View rootView, @NonNull View clTopHolder,
      @NonNull ExpandableLayout expandableLayout, @NonNull FrameLayout frame,
      @NonNull AppCompatImageView ivLeadingIcon, @NonNull AppCompatImageView ivTrailingIcon,
      @NonNull AppCompatTextView tvTitleText) {
    this.rootView = rootView;
    this.clTopHolder = clTopHolder;
    this.expandableLayout = expandableLayout;
    this.frame = frame;
    this.ivLeadingIcon = ivLeadingIcon;
    this.ivTrailingIcon = ivTrailingIcon;
    this.tvTitleText = tvTitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDrawerExpandableItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent becomes a NullPointerException with the message "parent" before any inflation
    // happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.f, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewDrawerExpandableItemLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.A;
      // clTopHolder is typed as a plain View, so any view with this id satisfies it; only a null
      // result fails.
      View clTopHolder = ViewBindings.findChildViewById(rootView, id);
      if (clTopHolder == null) {
        break missingId;
      }

      id = R.id.E;
      ExpandableLayout expandableLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandableLayout == null) {
        break missingId;
      }

      id = R.id.G;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.I;
      AppCompatImageView ivLeadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLeadingIcon == null) {
        break missingId;
      }

      // R.id.J is also used for icons in the action and drawer item bindings. Each lookup searches
      // only under the rootView it is given.
      id = R.id.J;
      AppCompatImageView ivTrailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTrailingIcon == null) {
        break missingId;
      }

      id = R.id.I0;
      AppCompatTextView tvTitleText = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleText == null) {
        break missingId;
      }

      // All six views were found, so every field of the new binding is non-null, matching the
      // @NonNull annotations.
      return new ViewDrawerExpandableItemLayoutBinding(rootView, clTopHolder, expandableLayout,
          frame, ivLeadingIcon, ivTrailingIcon, tvTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
