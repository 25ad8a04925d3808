/*
 * Binds a small layout whose LinearLayout root holds one status TextView.
 */
package app.author.today.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.settings.R;

public final class ViewSyncStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView statusText;

  private ViewSyncStatusBinding(@NonNull LinearLayout rootView, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate overload and it needs a parent and flag. The layout is inflated
   * without attaching and added to the parent only when attachToParent is true, which then needs a
   * non-null parent.
   */
  @NonNull
  public static ViewSyncStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.e, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSyncStatusBinding bind(@NonNull View rootView) {
    // With a single required child no labeled block is needed: a missing view throws at once with
    // its resource name. The root must be a LinearLayout for the cast below.
    int id = R.id.z;
    TextView statusText = ViewBindings.findChildViewById(rootView, id);
    if (statusText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ViewSyncStatusBinding((LinearLayout) rootView, statusText);
  }
}
