/*
 * Binds the main holder screen's already-inflated view tree. bind takes a root that must be an
 * AtDrawerLayout and looks up four required children by id in a fixed order. It then wraps them,
 * with the root, in a holder whose fields never change. The first child not found stops the
 * lookup, and its resource name goes into a NullPointerException. The root is stored twice: as the
 * private rootView returned by getRoot, and as the public drawerLayout2.
 */
package app.author.today.main.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.main.R;
import app.author.today.main.presentation.drawer.AtDrawerLayout;
import app.author.today.main.presentation.drawer.NavigationDrawer;
import app.author.today.main.presentation.drawer.ProfileDrawer;

public final class ActivityMainHolderBinding implements ViewBinding {
  @NonNull
  private final AtDrawerLayout rootView;

  @NonNull
  public final NavigationDrawer drawerLayout;

  @NonNull
  public final AtDrawerLayout drawerLayout2;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ProfileDrawer profileXdrawer;

  @NonNull
  public final LinearLayout linearLayout;

  private ActivityMainHolderBinding(@NonNull AtDrawerLayout rootView,
      @NonNull NavigationDrawer drawerLayout, @NonNull AtDrawerLayout drawerLayout2,
      @NonNull FrameLayout fragmentContainer, @NonNull ProfileDrawer profileXdrawer,
      @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.drawerLayout2 = drawerLayout2;
    this.fragmentContainer = fragmentContainer;
    this.profileXdrawer = profileXdrawer;
    this.linearLayout = linearLayout;
  }

  @NonNull
  public AtDrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.o;
      NavigationDrawer drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      // The root itself serves as drawerLayout2, so no lookup is needed here. A root of any other
      // type fails this cast with a ClassCastException rather than with the missing-view
      // exception.
      AtDrawerLayout drawerLayout2 = (AtDrawerLayout) rootView;

      id = R.id.F;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.u0;
      ProfileDrawer profileXdrawer = ViewBindings.findChildViewById(rootView, id);
      if (profileXdrawer == null) {
        break missingId;
      }

      id = R.id.G0;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      return new ActivityMainHolderBinding((AtDrawerLayout) rootView, drawerLayout, drawerLayout2,
          fragmentContainer, profileXdrawer, linearLayout);
    }
    // The int id is turned into its full resource name so the message shows which required child
    // was absent. This line runs only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
