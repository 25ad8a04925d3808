/*
 * Binds one genre panel whose root is a Genre view, with a header, an ExpandableLayout, a nested
 * genre title row and a content LinearLayout. bind resolves the children by id in order. For the
 * title row it finds the included view and then delegates to IncludeGenreTitleBinding.bind, which
 * checks that row's own children. Any missing view ends in a NullPointerException naming its
 * resource id.
 */
package app.author.today.widgets.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.widgets.R;
import app.author.today.widgets.genres.Genre;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class ViewGenrePanelGenreBinding implements ViewBinding {
  @NonNull
  private final Genre rootView;

  @NonNull
  public final View header;

  @NonNull
  public final ExpandableLayout expandable;

  /**
   * Holds a nested binding rather than a view; its fields reach into the included title row.
   */
  @NonNull
  public final IncludeGenreTitleBinding includeGenrePanelTitle;

  @NonNull
  public final LinearLayout content;

  private ViewGenrePanelGenreBinding(@NonNull Genre rootView, @NonNull View header,
      @NonNull ExpandableLayout expandable, @NonNull IncludeGenreTitleBinding includeGenrePanelTitle,
      @NonNull LinearLayout content) {
    this.rootView = rootView;
    this.header = header;
    this.expandable = expandable;
    this.includeGenrePanelTitle = includeGenrePanelTitle;
    this.content = content;
  }

  @Override
  @NonNull
  public Genre getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGenrePanelGenreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.r;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.D;
      ExpandableLayout expandable = ViewBindings.findChildViewById(rootView, id);
      if (expandable == null) {
        break missingId;
      }

      id = R.id.S;
      View includeGenrePanelTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeGenrePanelTitle == null) {
        break missingId;
      }
      // Errors from the nested bind are not caught. A child missing inside the title row throws
      // that binding's exception, naming the inner id, before the content lookup runs.
      IncludeGenreTitleBinding binding_title = IncludeGenreTitleBinding.bind(includeGenrePanelTitle);

      id = R.id.t0;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The root must be a Genre; the cast throws ClassCastException for any other type.
      return new ViewGenrePanelGenreBinding((Genre) rootView, header, expandable, binding_title,
          content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
