/*
 * Wraps a FrameLayout root and its single TextView so callers reach the text without an ID lookup;
 * bind finds that child, or throws NullPointerException naming the ID when it is absent.
 */
package app.author.today.library.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.library.R;

public final class ItemLibraryFilterGenreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView genreText;

  private ItemLibraryFilterGenreBinding(@NonNull FrameLayout rootView,
      @NonNull TextView genreText) {
    this.rootView = rootView;
    this.genreText = genreText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The root is cast to FrameLayout only after the child is found, so a missing child is reported
   * before a wrong root type.
   */
  @NonNull
  public static ItemLibraryFilterGenreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.N;
      TextView genreText = ViewBindings.findChildViewById(rootView, id);
      if (genreText == null) {
        break missingId;
      }

      return new ItemLibraryFilterGenreBinding((FrameLayout) rootView, genreText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
