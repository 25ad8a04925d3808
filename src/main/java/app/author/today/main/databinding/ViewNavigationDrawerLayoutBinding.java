package app.author.today.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.main.R;
import app.author.today.main.presentation.drawer.AtDrawerExpandableItem;
import app.author.today.main.presentation.drawer.AtDrawerItem;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;

/**
 * Binding for the navigation drawer content: containers, drawer items, two expandable groups, a
 * shimmer holder and the footer. All 31 children are required.
 */
public final class ViewNavigationDrawerLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayoutCompat llDrawerContent;

  @NonNull
  public final LinearLayout llDrawerContainerOne;

  @NonNull
  public final LinearLayout llDrawerContainerTwo;

  @NonNull
  public final AtDrawerItem navOffers;

  @NonNull
  public final AtDrawerExpandableItem nestedDrawerBetaFeatures;

  @NonNull
  public final AtDrawerItem navSubscriptions;

  @NonNull
  public final AtDrawerItem navPremiumCard;

  @NonNull
  public final AtDrawerItem navRemoveAds;

  @NonNull
  public final AtDrawerItem navToTvDevice;

  @NonNull
  public final AtDrawerItem navSettings;

  @NonNull
  public final AtDrawerItem navLanguages;

  @NonNull
  public final AtDrawerItem navDrawerItem;

  @NonNull
  public final ShimmerFrameLayout clNoDataFoundHolder;

  @NonNull
  public final LinearLayout llDrawerContainerThree;

  @NonNull
  public final AtDrawerItem navSectionItem1;

  @NonNull
  public final AtDrawerItem navSectionItem2;

  @NonNull
  public final AtDrawerItem navSectionItem3;

  @NonNull
  public final AtDrawerItem navSectionItem4;

  @NonNull
  public final AtDrawerItem navSectionItem5;

  @NonNull
  public final AtDrawerItem navSectionItem6;

  @NonNull
  public final AtDrawerExpandableItem nestedDrawerComments;

  @NonNull
  public final AtDrawerItem navComment1;

  @NonNull
  public final AtDrawerItem navComment2;

  @NonNull
  public final AtDrawerItem navComment3;

  @NonNull
  public final AtDrawerItem navComment4;

  @NonNull
  public final AtDrawerItem navComment5;

  @NonNull
  public final AtDrawerItem navComment6;

  @NonNull
  public final AtDrawerItem navComment7;

  @NonNull
  public final MaterialButton btnSwitchToAuthor;

  @NonNull
  public final MaterialDivider flowDivider;

  @NonNull
  public final LinearLayoutCompat llFooterContainer;

  /**
   * Called only by bind(), after all 31 lookups have succeeded. The argument order must match the
   * field order used in bind().
   */
  private ViewNavigationDrawerLayoutBinding(@NonNull View rootView,
      @NonNull LinearLayoutCompat llDrawerContent, @NonNull LinearLayout llDrawerContainerOne,
      @NonNull LinearLayout llDrawerContainerTwo, @NonNull AtDrawerItem navOffers,
      @NonNull AtDrawerExpandableItem nestedDrawerBetaFeatures,
      @NonNull AtDrawerItem navSubscriptions, @NonNull AtDrawerItem navPremiumCard,
      @NonNull AtDrawerItem navRemoveAds, @NonNull AtDrawerItem navToTvDevice,
      @NonNull AtDrawerItem navSettings, @NonNull AtDrawerItem navLanguages,
      @NonNull AtDrawerItem navDrawerItem, @NonNull ShimmerFrameLayout clNoDataFoundHolder,
      @NonNull LinearLayout llDrawerContainerThree, @NonNull AtDrawerItem navSectionItem1,
      @NonNull AtDrawerItem navSectionItem2, @NonNull AtDrawerItem navSectionItem3,
      @NonNull AtDrawerItem navSectionItem4, @NonNull AtDrawerItem navSectionItem5,
      @NonNull AtDrawerItem navSectionItem6, @NonNull AtDrawerExpandableItem nestedDrawerComments,
      @NonNull AtDrawerItem navComment1, @NonNull AtDrawerItem navComment2,
      @NonNull AtDrawerItem navComment3, @NonNull AtDrawerItem navComment4,
      @NonNull AtDrawerItem navComment5, @NonNull AtDrawerItem navComment6,
      @NonNull AtDrawerItem navComment7, @NonNull MaterialButton btnSwitchToAuthor,
      @NonNull MaterialDivider flowDivider, @NonNull LinearLayoutCompat llFooterContainer) {
    this.rootView = rootView;
    this.llDrawerContent = llDrawerContent;
    this.llDrawerContainerOne = llDrawerContainerOne;
    this.llDrawerContainerTwo = llDrawerContainerTwo;
    this.navOffers = navOffers;
    this.nestedDrawerBetaFeatures = nestedDrawerBetaFeatures;
    this.navSubscriptions = navSubscriptions;
    this.navPremiumCard = navPremiumCard;
    this.navRemoveAds = navRemoveAds;
    this.navToTvDevice = navToTvDevice;
    this.navSettings = navSettings;
    this.navLanguages = navLanguages;
    this.navDrawerItem = navDrawerItem;
    this.clNoDataFoundHolder = clNoDataFoundHolder;
    this.llDrawerContainerThree = llDrawerContainerThree;
    this.navSectionItem1 = navSectionItem1;
    this.navSectionItem2 = navSectionItem2;
    this.navSectionItem3 = navSectionItem3;
    this.navSectionItem4 = navSectionItem4;
    this.navSectionItem5 = navSectionItem5;
    this.navSectionItem6 = navSectionItem6;
    this.nestedDrawerComments = nestedDrawerComments;
    this.navComment1 = navComment1;
    this.navComment2 = navComment2;
    this.navComment3 = navComment3;
    this.navComment4 = navComment4;
    this.navComment5 = navComment5;
    this.navComment6 = navComment6;
    this.navComment7 = navComment7;
    this.btnSwitchToAuthor = btnSwitchToAuthor;
    this.flowDivider = flowDivider;
    this.llFooterContainer = llFooterContainer;
  }

  /**
   * The drawer views are attached to parent, and parent becomes the binding root. Inflating twice
   * into one parent leaves duplicate ids, and bind takes the first match for each.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavigationDrawerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with the argument name before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.h, parent);
    return bind(parent);
  }

  /**
   * Looks up every child in a fixed order and stops at the first absence. For example, if both
   * navSettings and navComment3 are missing, only the navSettings id is reported.
   */
  @NonNull
  public static ViewNavigationDrawerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Each lookup returns the type it is assigned to. A view with the right id but the wrong
      // class fails with a ClassCastException.
      id = R.id.z;
      LinearLayoutCompat llDrawerContent = ViewBindings.findChildViewById(rootView, id);
      if (llDrawerContent == null) {
        break missingId;
      }

      id = R.id.D;
      LinearLayout llDrawerContainerOne = ViewBindings.findChildViewById(rootView, id);
      if (llDrawerContainerOne == null) {
        break missingId;
      }

      id = R.id.H;
      LinearLayout llDrawerContainerTwo = ViewBindings.findChildViewById(rootView, id);
      if (llDrawerContainerTwo == null) {
        break missingId;
      }

      id = R.id.S;
      AtDrawerItem navOffers = ViewBindings.findChildViewById(rootView, id);
      if (navOffers == null) {
        break missingId;
      }

      // An expandable group, not a plain AtDrawerItem. Its id must belong to an
      // AtDrawerExpandableItem.
      id = R.id.T;
      AtDrawerExpandableItem nestedDrawerBetaFeatures = ViewBindings.findChildViewById(rootView, id);
      if (nestedDrawerBetaFeatures == null) {
        break missingId;
      }

      id = R.id.U;
      AtDrawerItem navSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (navSubscriptions == null) {
        break missingId;
      }

      id = R.id.V;
      AtDrawerItem navPremiumCard = ViewBindings.findChildViewById(rootView, id);
      if (navPremiumCard == null) {
        break missingId;
      }

      id = R.id.W;
      AtDrawerItem navRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (navRemoveAds == null) {
        break missingId;
      }

      id = R.id.X;
      AtDrawerItem navToTvDevice = ViewBindings.findChildViewById(rootView, id);
      if (navToTvDevice == null) {
        break missingId;
      }

      id = R.id.Y;
      AtDrawerItem navSettings = ViewBindings.findChildViewById(rootView, id);
      if (navSettings == null) {
        break missingId;
      }

      id = R.id.Z;
      AtDrawerItem navLanguages = ViewBindings.findChildViewById(rootView, id);
      if (navLanguages == null) {
        break missingId;
      }

      id = R.id.a0;
      AtDrawerItem navDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (navDrawerItem == null) {
        break missingId;
      }

      // A shimmer container. Its id must belong to a ShimmerFrameLayout despite the holder-style
      // name.
      id = R.id.b0;
      ShimmerFrameLayout clNoDataFoundHolder = ViewBindings.findChildViewById(rootView, id);
      if (clNoDataFoundHolder == null) {
        break missingId;
      }

      id = R.id.c0;
      LinearLayout llDrawerContainerThree = ViewBindings.findChildViewById(rootView, id);
      if (llDrawerContainerThree == null) {
        break missingId;
      }

      // Six section items follow, each required, looked up from 1 to 6.
      id = R.id.d0;
      AtDrawerItem navSectionItem1 = ViewBindings.findChildViewById(rootView, id);
      if (navSectionItem1 == null) {
        break missingId;
      }

      id = R.id.e0;
      AtDrawerItem navSectionItem2 = ViewBindings.findChildViewById(rootView, id);
      if (navSectionItem2 == null) {
        break missingId;
      }

      id = R.id.f0;
      AtDrawerItem navSectionItem3 = ViewBindings.findChildViewById(rootView, id);
      if (navSectionItem3 == null) {
        break missingId;
      }

      id = R.id.g0;
      AtDrawerItem navSectionItem4 = ViewBindings.findChildViewById(rootView, id);
      if (navSectionItem4 == null) {
        break missingId;
      }

      id = R.id.h0;
      AtDrawerItem navSectionItem5 = ViewBindings.findChildViewById(rootView, id);
      if (navSectionItem5 == null) {
        break missingId;
      }

      id = R.id.i0;
      AtDrawerItem navSectionItem6 = ViewBindings.findChildViewById(rootView, id);
      if (navSectionItem6 == null) {
        break missingId;
      }

      // The second expandable group. Its seven comment items are looked up right after it.
      id = R.id.j0;
      AtDrawerExpandableItem nestedDrawerComments = ViewBindings.findChildViewById(rootView, id);
      if (nestedDrawerComments == null) {
        break missingId;
      }

      // The comment items are bound by id, not by position inside the group, so reordering them in
      // the layout does not change which field gets which view.
      id = R.id.k0;
      AtDrawerItem navComment1 = ViewBindings.findChildViewById(rootView, id);
      if (navComment1 == null) {
        break missingId;
      }

      id = R.id.l0;
      AtDrawerItem navComment2 = ViewBindings.findChildViewById(rootView, id);
      if (navComment2 == null) {
        break missingId;
      }

      id = R.id.m0;
      AtDrawerItem navComment3 = ViewBindings.findChildViewById(rootView, id);
      if (navComment3 == null) {
        break missingId;
      }

      id = R.id.n0;
      AtDrawerItem navComment4 = ViewBindings.findChildViewById(rootView, id);
      if (navComment4 == null) {
        break missingId;
      }

      id = R.id.o0;
      AtDrawerItem navComment5 = ViewBindings.findChildViewById(rootView, id);
      if (navComment5 == null) {
        break missingId;
      }

      id = R.id.p0;
      AtDrawerItem navComment6 = ViewBindings.findChildViewById(rootView, id);
      if (navComment6 == null) {
        break missingId;
      }

      id = R.id.q0;
      AtDrawerItem navComment7 = ViewBindings.findChildViewById(rootView, id);
      if (navComment7 == null) {
        break missingId;
      }

      // The footer views come last, so a missing footer view is only reported when every drawer
      // item is present.
      id = R.id.M0;
      MaterialButton btnSwitchToAuthor = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchToAuthor == null) {
        break missingId;
      }

      id = R.id.N0;
      MaterialDivider flowDivider = ViewBindings.findChildViewById(rootView, id);
      if (flowDivider == null) {
        break missingId;
      }

      id = R.id.O0;
      LinearLayoutCompat llFooterContainer = ViewBindings.findChildViewById(rootView, id);
      if (llFooterContainer == null) {
        break missingId;
      }

      // The argument order must follow the constructor exactly. Swapping two views of the same
      // type would compile but bind the wrong views.
      return new ViewNavigationDrawerLayoutBinding(rootView, llDrawerContent, llDrawerContainerOne,
          llDrawerContainerTwo, navOffers, nestedDrawerBetaFeatures, navSubscriptions,
          navPremiumCard, navRemoveAds, navToTvDevice, navSettings, navLanguages, navDrawerItem,
          clNoDataFoundHolder, llDrawerContainerThree, navSectionItem1, navSectionItem2,
          navSectionItem3, navSectionItem4, navSectionItem5, navSectionItem6, nestedDrawerComments,
          navComment1, navComment2, navComment3, navComment4, navComment5, navComment6,
          navComment7, btnSwitchToAuthor, flowDivider, llFooterContainer);
    }
    // Reached only through a break, so id always holds the missing view's id here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
