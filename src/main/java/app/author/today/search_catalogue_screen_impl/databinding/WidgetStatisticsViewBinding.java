/*
 * Creates or binds a statistics row with a LinearLayout root holding an icon and three count
 * labels. inflate() builds the view from R.layout.e and passes it to bind(). bind() resolves each
 * child by id in a fixed order and throws NullPointerException naming the first absent id.
 */
package app.author.today.search_catalogue_screen_impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.search_catalogue_screen_impl.R;

public final class WidgetStatisticsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView charsCountTitle;

  @NonNull
  public final TextView likesCountTitle;

  @NonNull
  public final TextView viewsCountTitle;

  /**
   * Parameters follow bind()'s lookup order; three are TextViews, so a positional swap would
   * compile and cross-wire the labels.
   */
  private WidgetStatisticsViewBinding(@NonNull LinearLayout rootView, @NonNull TextView viewsCountTitle,
      @NonNull ImageView icon, @NonNull TextView charsCountTitle, @NonNull TextView likesCountTitle) {
    this.rootView = rootView;
    this.viewsCountTitle = viewsCountTitle;
    this.icon = icon;
    this.charsCountTitle = charsCountTitle;
    this.likesCountTitle = likesCountTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so the parent can supply layout params, then adds the view itself.
   * A true attachToParent needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static WidgetStatisticsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.e, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so a missing id throws while the view is already in
    // parent.
    return bind(root);
  }

  @NonNull
  public static WidgetStatisticsViewBinding bind(@NonNull View rootView) {
    // Keeps the current lookup id so the failure path reports the right resource.
    int id;
    missingId: {
      id = R.id.h;
      TextView viewsCountTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewsCountTitle == null) {
        break missingId;
      }

      id = R.id.r;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.t;
      TextView charsCountTitle = ViewBindings.findChildViewById(rootView, id);
      if (charsCountTitle == null) {
        break missingId;
      }

      id = R.id.H;
      TextView likesCountTitle = ViewBindings.findChildViewById(rootView, id);
      if (likesCountTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new WidgetStatisticsViewBinding((LinearLayout) rootView, viewsCountTitle, icon, charsCountTitle,
          likesCountTitle);
    }
    // Only reached through a break, so id is the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
