package app.author.today.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.widgets.R;

import com.google.android.material.button.MaterialButton;

/**
 * Binding for the loading row, with an action button, message, progress bar and icon under a
 * LinearLayout root.
 */
public final class ViewItemLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatImageView icon;

  private ViewItemLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull TextView messageText,
      @NonNull ProgressBar progress, @NonNull AppCompatImageView icon) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.messageText = messageText;
    this.progress = progress;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root that bind casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.p, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemLoadingBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the ID of the first missing view.
    int id;
    missingId: {
      // The four views are required; the first one absent, in this order, is the one reported.
      id = R.id.i;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.T;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.h0;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.G0;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root itself is not looked up by ID; it is cast, so it must be a LinearLayout.
      return new ViewItemLoadingBinding((LinearLayout) rootView, actionButton, messageText, progress,
          icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
