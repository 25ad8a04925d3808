/*
 * Binds a layout whose root is a StateFrameLayout containing a FrameLayout, a RecyclerView and a
 * SwipeRefreshLayout. bind finds the three children by ID in order and throws a
 * NullPointerException with the resource name of the first missing one. It also exposes the root a
 * second time as stateLayout. bind is the only factory here, so callers pass in a view inflated
 * elsewhere.
 */
package app.author.today.book_page_impl.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.book_page_impl.R;
import app.author.today.widgets.layout.StateFrameLayout;

public final class FragmentWorkDetailsRecycleBinding implements ViewBinding {
  @NonNull
  private final StateFrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final StateFrameLayout stateLayout;

  private FragmentWorkDetailsRecycleBinding(@NonNull StateFrameLayout rootView,
      @NonNull FrameLayout container, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull StateFrameLayout stateLayout) {
    this.rootView = rootView;
    this.container = container;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public StateFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run container, recyclerView, refreshLayout, and id is updated before each one, so the
   * message names the lookup that failed. For example, it names R.id.E0 when only refreshLayout is
   * absent.
   */
  @NonNull
  public static FragmentWorkDetailsRecycleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.i0;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.D0;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.E0;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // stateLayout is not looked up: it is the root itself, so stateLayout and getRoot return the
      // same object. A root that is not a StateFrameLayout throws ClassCastException here, before
      // the constructor runs.
      StateFrameLayout stateLayout = (StateFrameLayout) rootView;

      return new FragmentWorkDetailsRecycleBinding((StateFrameLayout) rootView, container,
          recyclerView, refreshLayout, stateLayout);
    }
    // Builds the exception message from the resource name of the last assigned id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
