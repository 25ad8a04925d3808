/*
 * Binds a preferences card whose root is a MaterialCardView. bind finds four children by id: a
 * primary button, a SelectedGenresView, a secondary button and a LinearLayoutCompat container. It
 * returns a binding with every reference set, or throws naming the first id it could not find.
 */
package app.author.today.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.home.R;
import app.author.today.widgets.app.author.today.widgets.genres.SelectedGenresView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ViewPreferencesItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton button;

  /**
   * Assigning the generic lookup result to SelectedGenresView casts it, so a view with the genres
   * id of another class fails with ClassCastException.
   */
  @NonNull
  public final SelectedGenresView genres;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final LinearLayoutCompat container;

  private ViewPreferencesItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton button, @NonNull SelectedGenresView genres,
      @NonNull MaterialButton secondaryButton, @NonNull LinearLayoutCompat container) {
    this.rootView = rootView;
    this.button = button;
    this.genres = genres;
    this.secondaryButton = secondaryButton;
    this.container = container;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPreferencesItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.genres;
      SelectedGenresView genres = ViewBindings.findChildViewById(rootView, id);
      if (genres == null) {
        break missingId;
      }

      // Lookups run top to bottom. If both secondary_button and container are absent, only
      // secondary_button is reported, because the break comes first.
      id = R.id.secondary_button;
      MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayoutCompat container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView only after all four children are found.
      return new ViewPreferencesItemBinding((MaterialCardView) rootView, button, genres,
          secondaryButton, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
