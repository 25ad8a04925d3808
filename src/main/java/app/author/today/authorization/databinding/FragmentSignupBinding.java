/*
 * Binds the sign-up screen's view tree into typed fields, following the same steps as the other
 * screen bindings here. bind sets the two header includes, incHeaderHorizontal and
 * incHeaderVertical, to null when they are absent, and binds them through their own bind methods
 * when present. The sign-up block is required: if its lookup returns null, control breaks out of
 * the labeled block to a NullPointerException naming that id. The root, cast to StateLinearLayout,
 * fills both rootView and container.
 */
package app.author.today.authorization.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.authorization.R;
import app.author.today.widgets.layout.StateLinearLayout;

public final class FragmentSignupBinding implements ViewBinding {
  @NonNull
  private final StateLinearLayout rootView;

  @Nullable
  public final IncludeHeaderHorizontalBinding incHeaderHorizontal;

  @Nullable
  public final IncludeHeaderVerticalBinding incHeaderVertical;

  @NonNull
  public final IncludeSignupBinding signupInclude;

  @NonNull
  public final StateLinearLayout container;

  private FragmentSignupBinding(@NonNull StateLinearLayout rootView,
      @Nullable IncludeHeaderHorizontalBinding incHeaderHorizontal,
      @Nullable IncludeHeaderVerticalBinding incHeaderVertical, @NonNull IncludeSignupBinding signupInclude,
      @NonNull StateLinearLayout container) {
    this.rootView = rootView;
    this.incHeaderHorizontal = incHeaderHorizontal;
    this.incHeaderVertical = incHeaderVertical;
    this.signupInclude = signupInclude;
    this.container = container;
  }

  @Override
  @NonNull
  public StateLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignupBinding bind(@NonNull View rootView) {
    // Set just before the one required lookup. The optional header lookups never touch it, so the
    // message always names the sign-up block's id.
    int id;
    missingId: {
      View incHeaderHorizontal = ViewBindings.findChildViewById(rootView, R.id.r);
      IncludeHeaderHorizontalBinding binding_incHeaderHorizontal;
      if (incHeaderHorizontal != null) {
        binding_incHeaderHorizontal = IncludeHeaderHorizontalBinding.bind(incHeaderHorizontal);
      } else {
        binding_incHeaderHorizontal = null;
      }

      View incHeaderVertical = ViewBindings.findChildViewById(rootView, R.id.s);
      IncludeHeaderVerticalBinding binding_incHeaderVertical;
      if (incHeaderVertical != null) {
        binding_incHeaderVertical = IncludeHeaderVerticalBinding.bind(incHeaderVertical);
      } else {
        binding_incHeaderVertical = null;
      }

      id = R.id.B;
      View signupInclude = ViewBindings.findChildViewById(rootView, id);
      if (signupInclude == null) {
        break missingId;
      }
      // Runs only after the null check, so IncludeSignupBinding.bind receives a non-null view and
      // applies its own required-view checks to the block's children.
      IncludeSignupBinding binding_signup = IncludeSignupBinding.bind(signupInclude);

      StateLinearLayout container = (StateLinearLayout) rootView;

      return new FragmentSignupBinding((StateLinearLayout) rootView, binding_incHeaderHorizontal,
          binding_incHeaderVertical, binding_signup, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
