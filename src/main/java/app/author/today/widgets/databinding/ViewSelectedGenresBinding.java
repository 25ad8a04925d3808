package app.author.today.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.widgets.R;
import app.author.today.widgets.app.author.today.widgets.chips.ChipGroupWithCounters;

/**
 * Binding for a merge-style layout: its views are inflated straight into the given parent, which
 * becomes the root.
 */
public final class ViewSelectedGenresBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ChipGroupWithCounters chipGroup;

  @NonNull
  public final LinearLayoutCompat footer;

  @NonNull
  public final AppCompatImageView footerIcon;

  @NonNull
  public final AppCompatTextView footerTitle;

  @NonNull
  public final AppCompatTextView footerSubtitle;

  @NonNull
  public final AppCompatImageView clearIcon;

  private ViewSelectedGenresBinding(@NonNull View rootView,
      @NonNull LinearLayoutCompat container, @NonNull AppCompatImageView icon,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView subtitle,
      @NonNull ConstraintLayout header, @NonNull ChipGroupWithCounters chipGroup,
      @NonNull LinearLayoutCompat footer, @NonNull AppCompatImageView footerIcon,
      @NonNull AppCompatTextView footerTitle, @NonNull AppCompatTextView footerSubtitle,
      @NonNull AppCompatImageView clearIcon) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
    this.header = header;
    this.chipGroup = chipGroup;
    this.footer = footer;
    this.footerIcon = footerIcon;
    this.footerTitle = footerTitle;
    this.footerSubtitle = footerSubtitle;
    this.clearIcon = clearIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSelectedGenresBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Parent is required because the layout's views have no root of their own to live in.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Without attachToParent this inflate adds the views into parent, so bind searches parent for
    // them.
    inflater.inflate(R.layout.t, parent);
    // The root is the caller's parent, typed only as View, which is why no cast is applied.
    return bind(parent);
  }

  @NonNull
  public static ViewSelectedGenresBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the ID of the first missing view.
    int id;
    missingId: {
      // Eleven required views, checked in this order; the first one absent names the exception,
      // and the rest are not searched.
      id = R.id.h;
      LinearLayoutCompat container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.C;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.E;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.F;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.G;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.M;
      // The chip group must be a ChipGroupWithCounters; a view of another type under this ID fails
      // the assignment at runtime.
      ChipGroupWithCounters chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.Z;
      LinearLayoutCompat footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.a0;
      AppCompatImageView footerIcon = ViewBindings.findChildViewById(rootView, id);
      if (footerIcon == null) {
        break missingId;
      }

      id = R.id.b0;
      AppCompatTextView footerTitle = ViewBindings.findChildViewById(rootView, id);
      if (footerTitle == null) {
        break missingId;
      }

      id = R.id.j0;
      AppCompatTextView footerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (footerSubtitle == null) {
        break missingId;
      }

      id = R.id.m0;
      AppCompatImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      // rootView is passed uncast, so any View that holds all eleven children can be bound.
      return new ViewSelectedGenresBinding(rootView, container, icon, title, subtitle, header,
          chipGroup, footer, footerIcon, footerTitle, footerSubtitle, clearIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
