/*
 * Binds an already inflated result screen whose root is a CoordinatorLayout, resolving eight
 * required child views once so callers reach them through final fields instead of repeated
 * lookups. bind() looks the ids up in a fixed order and wraps the loading child in its own
 * ViewResultLoadingBinding. It either returns a fully populated binding or throws
 * NullPointerException naming the first id it could not find.
 */
package app.author.today.search_catalogue_screen_impl.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.search_catalogue_screen_impl.R;
import app.author.today.search_catalogue_screen_impl.presentation.view.widget.FilterPanel;
import app.author.today.widgets.layout.StateFrameLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Holds nothing beyond view references captured at bind time, and every field is final, so a
 * rebuilt view hierarchy needs a fresh bind() call.
 */
public final class ResultFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView countText;

  @NonNull
  public final FilterPanel filterPanel;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A nested binding rather than a raw view, because its root and shimmer were already resolved
   * when this binding was built.
   */
  @NonNull
  public final ViewResultLoadingBinding resultLoading;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final StateFrameLayout stateFrame;

  /**
   * Private, so instances come only from bind(), which passes an argument here only after checking
   * it is non-null.
   */
  private ResultFragmentBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull FilterPanel filterPanel, @NonNull ViewResultLoadingBinding resultLoading,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView countText, @NonNull TextView titleText, @NonNull StateFrameLayout stateFrame) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.filterPanel = filterPanel;
    this.resultLoading = resultLoading;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.countText = countText;
    this.titleText = titleText;
    this.stateFrame = stateFrame;
  }

  /**
   * Returns the root as a CoordinatorLayout, narrowed from View by the covariant return type, so
   * callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after any break it still holds the id that
    // failed, which the error message then names.
    int id;
    // Each lookup breaks out of this block on null, and reaching its end means every view was
    // found. For example, if R.id.q is absent, id equals R.id.q when the break fires, so the
    // exception names that resource.
    missingId: {
      id = R.id.a;
      // findChildViewById returns null rather than throwing when the id is absent, which is what
      // lets the null check choose the error path.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.q;
      FilterPanel filterPanel = ViewBindings.findChildViewById(rootView, id);
      if (filterPanel == null) {
        break missingId;
      }

      id = R.id.v;
      View resultLoading = ViewBindings.findChildViewById(rootView, id);
      if (resultLoading == null) {
        break missingId;
      }
      // Binding the included layout here means a missing shimmer inside it throws from
      // ViewResultLoadingBinding.bind before the ids below are checked.
      ViewResultLoadingBinding binding_resultLoading = ViewResultLoadingBinding.bind(resultLoading);

      id = R.id.z;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.A;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.B;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.C;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.E;
      StateFrameLayout stateFrame = ViewBindings.findChildViewById(rootView, id);
      if (stateFrame == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout; any other root type fails with
      // ClassCastException rather than the missing-view error.
      return new ResultFragmentBinding((CoordinatorLayout) rootView, appBar, filterPanel,
          binding_resultLoading, recyclerView, swipeRefresh, countText, titleText, stateFrame);
    }
    // Reached only through a break, and converts the numeric id into its resource name so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
