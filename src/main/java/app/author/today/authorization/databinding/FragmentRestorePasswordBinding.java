/*
 * Wraps the restore-password screen's view tree in typed fields, so callers reach its parts
 * without repeated lookups. bind searches beneath the root for two header includes and one content
 * block, and binds each include it finds through that include's own bind method. The root is cast
 * to StateLinearLayout and stored twice: as the value of getRoot and as container. A missing
 * header leaves its field null. A missing content block jumps out of the labeled block to one
 * throw that names the absent id.
 */
package app.author.today.authorization.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.authorization.R;
import app.author.today.widgets.layout.StateLinearLayout;

/**
 * Binding for the restoreInclude-password screen. The two headers are optional because only one of them
 * may exist in a given layout variant.
 */
public final class FragmentRestorePasswordBinding implements ViewBinding {
  @NonNull
  private final StateLinearLayout rootView;

  @Nullable
  public final IncludeHeaderHorizontalBinding headerHorizontal;

  @Nullable
  public final IncludeHeaderVerticalBinding headerVertical;

  @NonNull
  public final IncludeRestoreBinding restoreInclude;

  @NonNull
  public final StateLinearLayout container;

  private FragmentRestorePasswordBinding(@NonNull StateLinearLayout rootView,
      @Nullable IncludeHeaderHorizontalBinding headerHorizontal,
      @Nullable IncludeHeaderVerticalBinding headerVertical,
      @NonNull IncludeRestoreBinding restoreInclude, @NonNull StateLinearLayout container) {
    this.rootView = rootView;
    this.headerHorizontal = headerHorizontal;
    this.headerVertical = headerVertical;
    this.restoreInclude = restoreInclude;
    this.container = container;
  }

  @Override
  @NonNull
  public StateLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRestorePasswordBinding bind(@NonNull View rootView) {
    // Holds the id of the latest required lookup. It is set before that lookup, so the message
    // after the block names exactly the view that came back null.
    int id;
    missingId: {
      // The header ids go straight into the call and never into id, so an absent header cannot
      // reach the throw.
      View headerHorizontal = ViewBindings.findChildViewById(rootView, R.id.n);
      IncludeHeaderHorizontalBinding binding_headerHorizontal;
      if (headerHorizontal != null) {
        binding_headerHorizontal = IncludeHeaderHorizontalBinding.bind(headerHorizontal);
      } else {
        binding_headerHorizontal = null;
      }

      View headerVertical = ViewBindings.findChildViewById(rootView, R.id.o);
      IncludeHeaderVerticalBinding binding_headerVertical;
      if (headerVertical != null) {
        binding_headerVertical = IncludeHeaderVerticalBinding.bind(headerVertical);
      } else {
        binding_headerVertical = null;
      }

      // The restoreInclude block is the only required child here; without it, bind throws instead of
      // returning a partial binding.
      id = R.id.x;
      View restoreInclude = ViewBindings.findChildViewById(rootView, id);
      if (restoreInclude == null) {
        break missingId;
      }
      IncludeRestoreBinding binding_restore = IncludeRestoreBinding.bind(restoreInclude);

      // This is the same object as the root. A root that is not a StateLinearLayout fails this
      // cast with ClassCastException before any binding is returned.
      StateLinearLayout container = (StateLinearLayout) rootView;

      return new FragmentRestorePasswordBinding((StateLinearLayout) rootView,
          binding_headerHorizontal, binding_headerVertical, binding_restore, container);
    }
    // Reached only through break missingId. getResourceName turns the numeric id into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
