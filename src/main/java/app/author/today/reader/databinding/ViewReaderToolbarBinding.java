/*
 * Binds a RelativeLayout root from R.layout.m together with a checkbox and five image views under
 * it. inflate creates the layout without attaching, adds it to parent on request and passes the
 * new root to bind; bind may also be called directly on an already inflated view. A returned
 * binding always holds all six children, since bind throws on the first id it cannot find.
 */
package app.author.today.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.reader.R;

import com.google.android.material.checkbox.MaterialCheckBox;

public final class ViewReaderToolbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final ImageView settingsIcon;

  @NonNull
  public final ImageView bookmarkIcon;

  @NonNull
  public final ImageView shareIcon;

  private ViewReaderToolbarBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCheckBox checkBox, @NonNull ImageView menuIcon,
      @NonNull ImageView searchIcon, @NonNull ImageView settingsIcon,
      @NonNull ImageView bookmarkIcon, @NonNull ImageView shareIcon) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.menuIcon = menuIcon;
    this.searchIcon = searchIcon;
    this.settingsIcon = settingsIcon;
    this.bookmarkIcon = bookmarkIcon;
    this.shareIcon = shareIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReaderToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // parent is passed with attachToRoot false, so it only supplies layout params. When
    // attachToParent is true the root is added afterwards, and in either case bind gets the
    // layout's root.
    View root = inflater.inflate(R.layout.m, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReaderToolbarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Lookups run in the order of the fields. For example, if the checkbox and menuIcon exist but
    // searchIcon does not, the block exits with id equal to R.id.F0 and the three later lookups
    // are skipped.
    missingId: {
      id = R.id.k0;
      MaterialCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.p0;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.F0;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.o1;
      ImageView settingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsIcon == null) {
        break missingId;
      }

      id = R.id.N1;
      ImageView bookmarkIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkIcon == null) {
        break missingId;
      }

      id = R.id.Y1;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after all six lookups succeed, so a wrong root type
      // shows up only when every child was found.
      return new ViewReaderToolbarBinding((RelativeLayout) rootView, checkBox, menuIcon, searchIcon,
          settingsIcon, bookmarkIcon, shareIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
