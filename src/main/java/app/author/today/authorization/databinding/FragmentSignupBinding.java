package app.author.today.authorization.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.authorization.R;
import app.author.today.widgets.layout.StateLinearLayout;

/**
 * Binding for the sign-up screen. Only one of the two header variants needs to exist, so both are
 * nullable.
 */
public final class FragmentSignupBinding implements ViewBinding {
  @NonNull
  private final StateLinearLayout rootView;

  @Nullable
  public final IncludeHeaderHorizontalBinding headerHorizontal;

  @Nullable
  public final IncludeHeaderVerticalBinding headerVertical;

  @NonNull
  public final IncludeSignupBinding signup;

  @NonNull
  public final StateLinearLayout container;

  private FragmentSignupBinding(@NonNull StateLinearLayout rootView,
      @Nullable IncludeHeaderHorizontalBinding headerHorizontal,
      @Nullable IncludeHeaderVerticalBinding headerVertical, @NonNull IncludeSignupBinding signup,
      @NonNull StateLinearLayout container) {
    this.rootView = rootView;
    this.headerHorizontal = headerHorizontal;
    this.headerVertical = headerVertical;
    this.signup = signup;
    this.container = container;
  }

  @Override
  @NonNull
  public StateLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Optional lookup; a null result is stored as a null binding and is not treated as a
      // failure.
      View headerHorizontal = ViewBindings.findChildViewById(rootView, R.id.r);
      IncludeHeaderHorizontalBinding binding_headerHorizontal;
      if (headerHorizontal != null) {
        binding_headerHorizontal = IncludeHeaderHorizontalBinding.bind(headerHorizontal);
      } else {
        binding_headerHorizontal = null;
      }

      View headerVertical = ViewBindings.findChildViewById(rootView, R.id.s);
      IncludeHeaderVerticalBinding binding_headerVertical;
      if (headerVertical != null) {
        binding_headerVertical = IncludeHeaderVerticalBinding.bind(headerVertical);
      } else {
        binding_headerVertical = null;
      }

      // The sign-up include is required; its absence aborts binding with the missing id.
      id = R.id.B;
      View signup = ViewBindings.findChildViewById(rootView, id);
      if (signup == null) {
        break missingId;
      }
      IncludeSignupBinding binding_signup = IncludeSignupBinding.bind(signup);

      // Uses the root as the container, which requires a StateLinearLayout root.
      StateLinearLayout container = (StateLinearLayout) rootView;

      return new FragmentSignupBinding((StateLinearLayout) rootView, binding_headerHorizontal,
          binding_headerVertical, binding_signup, container);
    }
    // Executed only after a required child was not found; id names that child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
