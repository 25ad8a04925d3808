/*
 * Binds the sign-in screen's view tree into typed fields. bind looks for two header includes and
 * keeps null for any it does not find. It then requires the sign-in block, binds it through
 * IncludeSigninBinding.bind, and stops with a NullPointerException naming its id when the block is
 * absent. The root view is cast to StateLinearLayout and serves as both getRoot and container, so
 * the two always refer to one view.
 */
package app.author.today.authorization.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.authorization.R;
import app.author.today.widgets.layout.StateLinearLayout;

public final class FragmentSigninBinding implements ViewBinding {
  @NonNull
  private final StateLinearLayout rootView;

  @Nullable
  public final IncludeHeaderHorizontalBinding headerHorizontal;

  @Nullable
  public final IncludeHeaderVerticalBinding headerVertical;

  @NonNull
  public final IncludeSigninBinding signinInclude;

  @NonNull
  public final StateLinearLayout container;

  private FragmentSigninBinding(@NonNull StateLinearLayout rootView,
      @Nullable IncludeHeaderHorizontalBinding headerHorizontal,
      @Nullable IncludeHeaderVerticalBinding headerVertical, @NonNull IncludeSigninBinding signinInclude,
      @NonNull StateLinearLayout container) {
    this.rootView = rootView;
    this.headerHorizontal = headerHorizontal;
    this.headerVertical = headerVertical;
    this.signinInclude = signinInclude;
    this.container = container;
  }

  @Override
  @NonNull
  public StateLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSigninBinding bind(@NonNull View rootView) {
    // Assigned only before the required lookup, so the throw after the labeled block reports that
    // lookup's id.
    int id;
    missingId: {
      View headerHorizontal = ViewBindings.findChildViewById(rootView, R.id.p);
      IncludeHeaderHorizontalBinding binding_headerHorizontal;
      // A header that is found is bound at once. Its own bind throws if the header's inner views
      // are missing, so a malformed header fails here instead of becoming null.
      if (headerHorizontal != null) {
        binding_headerHorizontal = IncludeHeaderHorizontalBinding.bind(headerHorizontal);
      } else {
        binding_headerHorizontal = null;
      }

      View headerVertical = ViewBindings.findChildViewById(rootView, R.id.q);
      IncludeHeaderVerticalBinding binding_headerVertical;
      if (headerVertical != null) {
        binding_headerVertical = IncludeHeaderVerticalBinding.bind(headerVertical);
      } else {
        binding_headerVertical = null;
      }

      id = R.id.A;
      View signinInclude = ViewBindings.findChildViewById(rootView, id);
      if (signinInclude == null) {
        break missingId;
      }
      IncludeSigninBinding binding_signin = IncludeSigninBinding.bind(signinInclude);

      // This casts the root itself, so a root of another type ends in ClassCastException.
      StateLinearLayout container = (StateLinearLayout) rootView;

      return new FragmentSigninBinding((StateLinearLayout) rootView, binding_headerHorizontal,
          binding_headerVertical, binding_signin, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
