package app.author.today.authorization.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.authorization.R;
import app.author.today.widgets.layout.StateLinearLayout;

/**
 * Binding for the welcome screen. Every child is required, so any missing view makes bind throw.
 */
public final class FragmentWelcomeBinding implements ViewBinding {
  @NonNull
  private final StateLinearLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final IncludeBackButtonBinding backButton;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final LinearLayout buttonRow;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final ImageButton helpButton;

  @NonNull
  public final ImageButton settingsButton;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final View spacer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final StateLinearLayout container;

  private FragmentWelcomeBinding(@NonNull StateLinearLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageButton menuButton,
      @NonNull IncludeBackButtonBinding backButton, @NonNull ImageButton shareButton,
      @NonNull LinearLayout buttonRow, @NonNull Button primaryButton,
      @NonNull Button secondaryButton, @NonNull ImageButton helpButton,
      @NonNull ImageButton settingsButton, @NonNull ImageView logoImage,
      @NonNull ImageView backgroundImage, @NonNull View divider, @NonNull LinearLayout footerLayout,
      @NonNull View spacer, @NonNull ScrollView scrollView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull StateLinearLayout container) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.menuButton = menuButton;
    this.backButton = backButton;
    this.shareButton = shareButton;
    this.buttonRow = buttonRow;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.helpButton = helpButton;
    this.settingsButton = settingsButton;
    this.logoImage = logoImage;
    this.backgroundImage = backgroundImage;
    this.divider = divider;
    this.footerLayout = footerLayout;
    this.spacer = spacer;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.container = container;
  }

  @Override
  @NonNull
  public StateLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and the first missing view stops binding. Before each lookup,
    // id is set so the error names that view.
    missingId: {
      id = R.id.a;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.b;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      // The back button is an included layout. It is found as a plain View and then wrapped by its
      // own binding.
      id = R.id.d;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      // The included layout's root must itself be an ImageView, or the nested bind fails with
      // ClassCastException.
      IncludeBackButtonBinding binding_backButton = IncludeBackButtonBinding.bind(backButton);

      id = R.id.e;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.f;
      LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonRow == null) {
        break missingId;
      }

      id = R.id.g;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.h;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.j;
      ImageButton helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.k;
      ImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      // These ids are also used by the header bindings for logo and avatar. That works because
      // each lookup searches only under its own root.
      id = R.id.t;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.u;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.v;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.w;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.y;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.z;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.C;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.J;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root is exposed again as container, so the layout root must be a StateLinearLayout.
      StateLinearLayout container = (StateLinearLayout) rootView;

      return new FragmentWelcomeBinding((StateLinearLayout) rootView, contentLayout, menuButton,
          binding_backButton, shareButton, buttonRow, primaryButton, secondaryButton, helpButton,
          settingsButton, logoImage, backgroundImage, divider, footerLayout, spacer, scrollView,
          titleText, subtitleText, container);
    }
    // Only reached on a missing required view. getResourceName turns the numeric id into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
