/*
 * Binds a genre-selection panel of eleven children. They are a bottom group, header texts with an
 * expand arrow, a touchable favourites area, a chip group with counters, a more-genres row with
 * its arrow, and footer texts with a settings icon. Unlike the other bindings here, it creates no
 * root of its own. inflate adds the layout's views straight into the given parent and binds that
 * parent, so getRoot returns the parent. bind checks the eleven children in field order and stops
 * at the first absent one.
 */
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

public final class ViewSelectedGenresBinding implements ViewBinding {
  /**
   * Typed as plain View because it holds whatever view bind received, which through inflate is the
   * caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayoutCompat bottomGroup;

  @NonNull
  public final AppCompatImageView expandArrowIcon;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final ConstraintLayout favouriteGenresTouchableArea;

  @NonNull
  public final ChipGroupWithCounters genresChipsGroup;

  @NonNull
  public final LinearLayoutCompat moreGenres;

  @NonNull
  public final AppCompatImageView moreGenresArrowIcon;

  @NonNull
  public final AppCompatTextView footerTitle;

  @NonNull
  public final AppCompatTextView footerSubtitle;

  @NonNull
  public final AppCompatImageView settingsIcon;

  private ViewSelectedGenresBinding(@NonNull View rootView,
      @NonNull LinearLayoutCompat bottomGroup, @NonNull AppCompatImageView expandArrowIcon,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView subtitle,
      @NonNull ConstraintLayout favouriteGenresTouchableArea, @NonNull ChipGroupWithCounters genresChipsGroup,
      @NonNull LinearLayoutCompat moreGenres, @NonNull AppCompatImageView moreGenresArrowIcon,
      @NonNull AppCompatTextView footerTitle, @NonNull AppCompatTextView footerSubtitle,
      @NonNull AppCompatImageView settingsIcon) {
    this.rootView = rootView;
    this.bottomGroup = bottomGroup;
    this.expandArrowIcon = expandArrowIcon;
    this.title = title;
    this.subtitle = subtitle;
    this.favouriteGenresTouchableArea = favouriteGenresTouchableArea;
    this.genresChipsGroup = genresChipsGroup;
    this.moreGenres = moreGenres;
    this.moreGenresArrowIcon = moreGenresArrowIcon;
    this.footerTitle = footerTitle;
    this.footerSubtitle = footerSubtitle;
    this.settingsIcon = settingsIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSelectedGenresBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required. Without one, the two-argument inflate attaches nothing and returns the
    // bare inflated view, while bind below is given the null parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument inflate attaches the inflated views to parent and
    // returns parent, so its result is not kept.
    inflater.inflate(R.layout.t, parent);
    // Binding the parent means the lookups search everything under parent, including views that
    // were there before this inflate.
    return bind(parent);
  }

  @NonNull
  public static ViewSelectedGenresBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the ID of the first missing view.
    int id;
    missingId: {
      // A single absent child stops the remaining lookups. For example, if both the chip group and
      // the settings icon are absent, the chip group's ID is reported because it is checked sixth
      // and the icon eleventh.
      id = R.id.h;
      LinearLayoutCompat bottomGroup = ViewBindings.findChildViewById(rootView, id);
      if (bottomGroup == null) {
        break missingId;
      }

      id = R.id.C;
      AppCompatImageView expandArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandArrowIcon == null) {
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
      ConstraintLayout favouriteGenresTouchableArea = ViewBindings.findChildViewById(rootView, id);
      if (favouriteGenresTouchableArea == null) {
        break missingId;
      }

      id = R.id.M;
      ChipGroupWithCounters genresChipsGroup = ViewBindings.findChildViewById(rootView, id);
      if (genresChipsGroup == null) {
        break missingId;
      }

      id = R.id.Z;
      LinearLayoutCompat moreGenres = ViewBindings.findChildViewById(rootView, id);
      if (moreGenres == null) {
        break missingId;
      }

      id = R.id.a0;
      AppCompatImageView moreGenresArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreGenresArrowIcon == null) {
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
      AppCompatImageView settingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsIcon == null) {
        break missingId;
      }

      // The root is kept as the View passed in, so no cast is needed, and any view type is
      // accepted as the root.
      return new ViewSelectedGenresBinding(rootView, bottomGroup, expandArrowIcon, title, subtitle, favouriteGenresTouchableArea,
          genresChipsGroup, moreGenres, moreGenresArrowIcon, footerTitle, footerSubtitle, settingsIcon);
    }
    // id still holds the ID of the failed lookup, so the message names that child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
