/*
 * Binds an AppBarLayout holding twelve ImageViews, a TextInputEditText, four LinearLayouts, three
 * TextViews, a Toolbar and a FrameLayout. bind casts the root first, then finds the 22 children in
 * a fixed order. It stops at the first ID with no matching view and throws NullPointerException
 * naming it; on success every reference goes to the private constructor. appBar and the private
 * root are one object, reachable as the field or through getRoot.
 */
package app.author.today.library.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.library.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;

public final class ToolbarLibraryBinding implements ViewBinding {
  /**
   * Private root field; appBar below holds the same AppBarLayout, so the root is also reachable
   * directly as a public field.
   */
  @NonNull
  private final AppBarLayout rootView;

  /**
   * Same object as the private root, set from the cast at the start of bind.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView filterIconOne;

  @NonNull
  public final ImageView filterIconTwo;

  @NonNull
  public final ImageView filterIconThree;

  @NonNull
  public final ImageView filterIconFour;

  @NonNull
  public final ImageView filterIconFive;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final ImageView micIcon;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final TextView searchHintText;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final ImageView sortIcon;

  @NonNull
  public final LinearLayout actionsContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout toolbarFrame;

  @NonNull
  public final LinearLayout tabsContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Private and free of checks: it only stores the references, so every instance comes from bind
   * with all 22 children already found.
   */
  private ToolbarLibraryBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageView filterIconOne, @NonNull ImageView filterIconTwo,
      @NonNull ImageView filterIconThree, @NonNull ImageView filterIconFour,
      @NonNull ImageView filterIconFive, @NonNull ImageView backIcon,
      @NonNull ImageView searchIcon, @NonNull ImageView clearIcon, @NonNull ImageView micIcon,
      @NonNull ImageView menuIcon, @NonNull ImageView closeIcon,
      @NonNull TextInputEditText searchInput, @NonNull LinearLayout searchContainer,
      @NonNull TextView searchHintText, @NonNull LinearLayout titleContainer,
      @NonNull ImageView sortIcon, @NonNull LinearLayout actionsContainer, @NonNull Toolbar toolbar,
      @NonNull FrameLayout toolbarFrame, @NonNull LinearLayout tabsContainer,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.filterIconOne = filterIconOne;
    this.filterIconTwo = filterIconTwo;
    this.filterIconThree = filterIconThree;
    this.filterIconFour = filterIconFour;
    this.filterIconFive = filterIconFive;
    this.backIcon = backIcon;
    this.searchIcon = searchIcon;
    this.clearIcon = clearIcon;
    this.micIcon = micIcon;
    this.menuIcon = menuIcon;
    this.closeIcon = closeIcon;
    this.searchInput = searchInput;
    this.searchContainer = searchContainer;
    this.searchHintText = searchHintText;
    this.titleContainer = titleContainer;
    this.sortIcon = sortIcon;
    this.actionsContainer = actionsContainer;
    this.toolbar = toolbar;
    this.toolbarFrame = toolbarFrame;
    this.tabsContainer = tabsContainer;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  /**
   * Returns the AppBarLayout given to bind, typed so callers need no cast.
   */
  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  /**
   * Unlike the card binding, the root cast comes first, so a root that is not an AppBarLayout
   * throws ClassCastException before any ID is checked. After that, each step records the ID
   * before looking it up, so a break leaves id naming the child that was not found; for example,
   * if the first seven icons are found and the eighth is absent, id holds R.id.m0 and the message
   * names it.
   */
  @NonNull
  public static ToolbarLibraryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // appBar is the root itself; no lookup is done for it, so it cannot trigger the missing-ID
      // path.
      AppBarLayout appBar = (AppBarLayout) rootView;

      id = R.id.h;
      ImageView filterIconOne = ViewBindings.findChildViewById(rootView, id);
      if (filterIconOne == null) {
        break missingId;
      }

      id = R.id.o;
      ImageView filterIconTwo = ViewBindings.findChildViewById(rootView, id);
      if (filterIconTwo == null) {
        break missingId;
      }

      id = R.id.s;
      ImageView filterIconThree = ViewBindings.findChildViewById(rootView, id);
      if (filterIconThree == null) {
        break missingId;
      }

      id = R.id.t;
      ImageView filterIconFour = ViewBindings.findChildViewById(rootView, id);
      if (filterIconFour == null) {
        break missingId;
      }

      id = R.id.u;
      ImageView filterIconFive = ViewBindings.findChildViewById(rootView, id);
      if (filterIconFive == null) {
        break missingId;
      }

      id = R.id.w;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.y;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.m0;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.r0;
      ImageView micIcon = ViewBindings.findChildViewById(rootView, id);
      if (micIcon == null) {
        break missingId;
      }

      id = R.id.t0;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.u0;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.v0;
      // The generic lookup is cast to TextInputEditText at this assignment; a plain EditText or
      // other class under this ID would throw ClassCastException instead of taking the missing-ID
      // path.
      TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.w0;
      LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.x0;
      TextView searchHintText = ViewBindings.findChildViewById(rootView, id);
      if (searchHintText == null) {
        break missingId;
      }

      id = R.id.y0;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.A0;
      ImageView sortIcon = ViewBindings.findChildViewById(rootView, id);
      if (sortIcon == null) {
        break missingId;
      }

      id = R.id.I0;
      LinearLayout actionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionsContainer == null) {
        break missingId;
      }

      id = R.id.R0;
      // Toolbar here is the AppCompat class from the import, not android.widget.Toolbar; a
      // platform Toolbar under this ID would fail the cast.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.S0;
      FrameLayout toolbarFrame = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFrame == null) {
        break missingId;
      }

      id = R.id.T0;
      LinearLayout tabsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabsContainer == null) {
        break missingId;
      }

      id = R.id.U0;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.V0;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Reached only when all 22 lookups succeed; the root is cast again for the rootView
      // parameter, giving the same object as appBar.
      return new ToolbarLibraryBinding((AppBarLayout) rootView, appBar, filterIconOne, filterIconTwo,
          filterIconThree, filterIconFour, filterIconFive, backIcon, searchIcon, clearIcon, micIcon,
          menuIcon, closeIcon, searchInput, searchContainer, searchHintText, titleContainer,
          sortIcon, actionsContainer, toolbar, toolbarFrame, tabsContainer, titleText, subtitleText);
    }
    // Runs only after a break, since the success path returns above; getResourceName expands the
    // ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception propagates out of bind, so callers either get a binding with every view or no
    // binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
