/*
 * Binds the navigation drawer's view tree. inflate attaches the layout to the given parent and
 * binds that parent. bind walks 31 required children in a fixed order and passes them, with the
 * root, to a constructor that only stores them. The public final fields give callers direct
 * handles to the containers, 21 AtDrawerItem entries, two AtDrawerExpandableItem groups, the
 * shimmer holder, the button with its divider, and the footer container. These references stay
 * fixed after bind returns.
 */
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

public final class ViewNavigationDrawerLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayoutCompat items;

  /**
   * This is one of three LinearLayout containers. llDrawerContainerThree is looked up much later,
   * after the shimmer holder, so a missing third container is reported only when every earlier
   * child exists.
   */
  @NonNull
  public final LinearLayout llDrawerContainerOne;

  @NonNull
  public final LinearLayout llDrawerContainerTwo;

  @NonNull
  public final AtDrawerItem navLibrary;

  /**
   * This is one of two AtDrawerExpandableItem fields; the other is navCommunity. If the view under
   * its id is not an AtDrawerExpandableItem, bind throws ClassCastException.
   */
  @NonNull
  public final AtDrawerExpandableItem navWorks;

  @NonNull
  public final AtDrawerItem navWorksPopular;

  @NonNull
  public final AtDrawerItem navWorksNew;

  @NonNull
  public final AtDrawerItem navWorksDiscount;

  @NonNull
  public final AtDrawerItem navWorksRecommend;

  @NonNull
  public final AtDrawerItem navSettings;

  @NonNull
  public final AtDrawerItem navWorksFullGenres;

  @NonNull
  public final AtDrawerItem navWorksExtendedSearch;

  /**
   * This field is a ShimmerFrameLayout rather than an AtDrawerItem, yet bind requires it like
   * every other child.
   */
  @NonNull
  public final ShimmerFrameLayout navFeedbackShimmer;

  @NonNull
  public final LinearLayout llDrawerContainerThree;

  @NonNull
  public final AtDrawerItem navWorksWhatToListen;

  @NonNull
  public final AtDrawerItem navDiscussions;

  @NonNull
  public final AtDrawerItem navContests;

  @NonNull
  public final AtDrawerItem navProjectNews;

  @NonNull
  public final AtDrawerItem navProjectRules;

  @NonNull
  public final AtDrawerItem navProjectSuggestions;

  @NonNull
  public final AtDrawerExpandableItem navCommunity;

  @NonNull
  public final AtDrawerItem navCommunityAuthorsTop;

  @NonNull
  public final AtDrawerItem navCommunityUsersTop;

  @NonNull
  public final AtDrawerItem navCommunityIllustrations;

  @NonNull
  public final AtDrawerItem navCommunityCompilations;

  @NonNull
  public final AtDrawerItem navATCompilations;

  @NonNull
  public final AtDrawerItem navProjectHelpCenter;

  @NonNull
  public final AtDrawerItem navComment7;

  /**
   * The MaterialButton and its vacanciesDivider are both required. A layout without them fails
   * bind even if every drawer item exists.
   */
  @NonNull
  public final MaterialButton vacancies;

  @NonNull
  public final MaterialDivider vacanciesDivider;

  /**
   * This is the last id checked in bind, so it is reported missing only when all 30 earlier
   * children were found.
   */
  @NonNull
  public final LinearLayoutCompat llFooterContainer;

  private ViewNavigationDrawerLayoutBinding(@NonNull View rootView,
      @NonNull LinearLayoutCompat items, @NonNull LinearLayout llDrawerContainerOne,
      @NonNull LinearLayout llDrawerContainerTwo, @NonNull AtDrawerItem navLibrary,
      @NonNull AtDrawerExpandableItem navWorks,
      @NonNull AtDrawerItem navWorksPopular, @NonNull AtDrawerItem navWorksNew,
      @NonNull AtDrawerItem navWorksDiscount, @NonNull AtDrawerItem navWorksRecommend,
      @NonNull AtDrawerItem navSettings, @NonNull AtDrawerItem navWorksFullGenres,
      @NonNull AtDrawerItem navWorksExtendedSearch, @NonNull ShimmerFrameLayout navFeedbackShimmer,
      @NonNull LinearLayout llDrawerContainerThree, @NonNull AtDrawerItem navWorksWhatToListen,
      @NonNull AtDrawerItem navDiscussions, @NonNull AtDrawerItem navContests,
      @NonNull AtDrawerItem navProjectNews, @NonNull AtDrawerItem navProjectRules,
      @NonNull AtDrawerItem navProjectSuggestions, @NonNull AtDrawerExpandableItem navCommunity,
      @NonNull AtDrawerItem navCommunityAuthorsTop, @NonNull AtDrawerItem navCommunityUsersTop,
      @NonNull AtDrawerItem navCommunityIllustrations, @NonNull AtDrawerItem navCommunityCompilations,
      @NonNull AtDrawerItem navATCompilations, @NonNull AtDrawerItem navProjectHelpCenter,
      @NonNull AtDrawerItem navComment7, @NonNull MaterialButton vacancies,
      @NonNull MaterialDivider vacanciesDivider, @NonNull LinearLayoutCompat llFooterContainer) {
    // The constructor only stores references. It is private and bind is its only caller, so every
    // value has already passed a null check.
    this.rootView = rootView;
    this.items = items;
    this.llDrawerContainerOne = llDrawerContainerOne;
    this.llDrawerContainerTwo = llDrawerContainerTwo;
    this.navLibrary = navLibrary;
    this.navWorks = navWorks;
    this.navWorksPopular = navWorksPopular;
    this.navWorksNew = navWorksNew;
    this.navWorksDiscount = navWorksDiscount;
    this.navWorksRecommend = navWorksRecommend;
    this.navSettings = navSettings;
    this.navWorksFullGenres = navWorksFullGenres;
    this.navWorksExtendedSearch = navWorksExtendedSearch;
    this.navFeedbackShimmer = navFeedbackShimmer;
    this.llDrawerContainerThree = llDrawerContainerThree;
    this.navWorksWhatToListen = navWorksWhatToListen;
    this.navDiscussions = navDiscussions;
    this.navContests = navContests;
    this.navProjectNews = navProjectNews;
    this.navProjectRules = navProjectRules;
    this.navProjectSuggestions = navProjectSuggestions;
    this.navCommunity = navCommunity;
    this.navCommunityAuthorsTop = navCommunityAuthorsTop;
    this.navCommunityUsersTop = navCommunityUsersTop;
    this.navCommunityIllustrations = navCommunityIllustrations;
    this.navCommunityCompilations = navCommunityCompilations;
    this.navATCompilations = navATCompilations;
    this.navProjectHelpCenter = navProjectHelpCenter;
    this.navComment7 = navComment7;
    this.vacancies = vacancies;
    this.vacanciesDivider = vacanciesDivider;
    this.llFooterContainer = llFooterContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view passed to bind; after inflate this is the caller's parent rather than a
    // view created by the inflater.
    return rootView;
  }

  @NonNull
  public static ViewNavigationDrawerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with the message "parent" before inflating, since the @NonNull
    // annotation alone does not stop a null at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null parent attaches the new views to it, and bind then searches under
    // parent. As a result, getRoot returns the caller's parent, not a freshly created view.
    inflater.inflate(R.layout.h, parent);
    return bind(parent);
  }

  /**
   * Looks up every child in a fixed order and stops at the first absence. For example, if both
   * navSettings and navCommunityIllustrations are missing, only the navSettings id is reported.
   */
  @NonNull
  public static ViewNavigationDrawerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.z;
      // findChildViewById is generic, so the declared local type decides the cast. A view with
      // this id that is not a LinearLayoutCompat throws ClassCastException here rather than
      // leading to the missing-view message.
      LinearLayoutCompat items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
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
      AtDrawerItem navLibrary = ViewBindings.findChildViewById(rootView, id);
      if (navLibrary == null) {
        break missingId;
      }

      id = R.id.T;
      // The AtDrawerItem fields that follow are each looked up from rootView, not from navWorks,
      // so bind does not depend on where they sit in the tree.
      AtDrawerExpandableItem navWorks = ViewBindings.findChildViewById(rootView, id);
      if (navWorks == null) {
        break missingId;
      }

      id = R.id.U;
      AtDrawerItem navWorksPopular = ViewBindings.findChildViewById(rootView, id);
      if (navWorksPopular == null) {
        break missingId;
      }

      id = R.id.V;
      AtDrawerItem navWorksNew = ViewBindings.findChildViewById(rootView, id);
      if (navWorksNew == null) {
        break missingId;
      }

      id = R.id.W;
      AtDrawerItem navWorksDiscount = ViewBindings.findChildViewById(rootView, id);
      if (navWorksDiscount == null) {
        break missingId;
      }

      id = R.id.X;
      AtDrawerItem navWorksRecommend = ViewBindings.findChildViewById(rootView, id);
      if (navWorksRecommend == null) {
        break missingId;
      }

      id = R.id.Y;
      // navSettings is checked at this position, between the works entries. The order here, not
      // the field names, decides which missing id is reported first.
      AtDrawerItem navSettings = ViewBindings.findChildViewById(rootView, id);
      if (navSettings == null) {
        break missingId;
      }

      id = R.id.Z;
      AtDrawerItem navWorksFullGenres = ViewBindings.findChildViewById(rootView, id);
      if (navWorksFullGenres == null) {
        break missingId;
      }

      id = R.id.a0;
      AtDrawerItem navWorksExtendedSearch = ViewBindings.findChildViewById(rootView, id);
      if (navWorksExtendedSearch == null) {
        break missingId;
      }

      id = R.id.b0;
      // The shimmer holder is required like the drawer items, so a layout variant without it fails
      // bind with this id in the message.
      ShimmerFrameLayout navFeedbackShimmer = ViewBindings.findChildViewById(rootView, id);
      if (navFeedbackShimmer == null) {
        break missingId;
      }

      id = R.id.c0;
      LinearLayout llDrawerContainerThree = ViewBindings.findChildViewById(rootView, id);
      if (llDrawerContainerThree == null) {
        break missingId;
      }

      id = R.id.d0;
      AtDrawerItem navWorksWhatToListen = ViewBindings.findChildViewById(rootView, id);
      if (navWorksWhatToListen == null) {
        break missingId;
      }

      id = R.id.e0;
      AtDrawerItem navDiscussions = ViewBindings.findChildViewById(rootView, id);
      if (navDiscussions == null) {
        break missingId;
      }

      id = R.id.f0;
      AtDrawerItem navContests = ViewBindings.findChildViewById(rootView, id);
      if (navContests == null) {
        break missingId;
      }

      id = R.id.g0;
      AtDrawerItem navProjectNews = ViewBindings.findChildViewById(rootView, id);
      if (navProjectNews == null) {
        break missingId;
      }

      id = R.id.h0;
      AtDrawerItem navProjectRules = ViewBindings.findChildViewById(rootView, id);
      if (navProjectRules == null) {
        break missingId;
      }

      id = R.id.i0;
      AtDrawerItem navProjectSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (navProjectSuggestions == null) {
        break missingId;
      }

      id = R.id.j0;
      // This is the second expandable entry. As with navWorks, the following community items are
      // found from rootView, not from inside this view.
      AtDrawerExpandableItem navCommunity = ViewBindings.findChildViewById(rootView, id);
      if (navCommunity == null) {
        break missingId;
      }

      id = R.id.k0;
      AtDrawerItem navCommunityAuthorsTop = ViewBindings.findChildViewById(rootView, id);
      if (navCommunityAuthorsTop == null) {
        break missingId;
      }

      id = R.id.l0;
      AtDrawerItem navCommunityUsersTop = ViewBindings.findChildViewById(rootView, id);
      if (navCommunityUsersTop == null) {
        break missingId;
      }

      id = R.id.m0;
      AtDrawerItem navCommunityIllustrations = ViewBindings.findChildViewById(rootView, id);
      if (navCommunityIllustrations == null) {
        break missingId;
      }

      id = R.id.n0;
      AtDrawerItem navCommunityCompilations = ViewBindings.findChildViewById(rootView, id);
      if (navCommunityCompilations == null) {
        break missingId;
      }

      id = R.id.o0;
      // navATCompilations is a separate lookup from navCommunityCompilations just above; both are
      // required AtDrawerItem views with distinct ids.
      AtDrawerItem navATCompilations = ViewBindings.findChildViewById(rootView, id);
      if (navATCompilations == null) {
        break missingId;
      }

      id = R.id.p0;
      AtDrawerItem navProjectHelpCenter = ViewBindings.findChildViewById(rootView, id);
      if (navProjectHelpCenter == null) {
        break missingId;
      }

      id = R.id.q0;
      AtDrawerItem navComment7 = ViewBindings.findChildViewById(rootView, id);
      if (navComment7 == null) {
        break missingId;
      }

      id = R.id.M0;
      // The last three lookups cover a MaterialButton, a MaterialDivider and a LinearLayoutCompat.
      // Each id must point to a view of the declared class or a subclass, or the assignment throws
      // ClassCastException.
      MaterialButton vacancies = ViewBindings.findChildViewById(rootView, id);
      if (vacancies == null) {
        break missingId;
      }

      id = R.id.N0;
      MaterialDivider vacanciesDivider = ViewBindings.findChildViewById(rootView, id);
      if (vacanciesDivider == null) {
        break missingId;
      }

      id = R.id.O0;
      LinearLayoutCompat llFooterContainer = ViewBindings.findChildViewById(rootView, id);
      if (llFooterContainer == null) {
        break missingId;
      }

      // All 31 lookups returned a view, so the constructor receives only non-null arguments, in
      // the same order as the fields are declared.
      return new ViewNavigationDrawerLayoutBinding(rootView, items, llDrawerContainerOne,
          llDrawerContainerTwo, navLibrary, navWorks, navWorksPopular,
          navWorksNew, navWorksDiscount, navWorksRecommend, navSettings, navWorksFullGenres, navWorksExtendedSearch,
          navFeedbackShimmer, llDrawerContainerThree, navWorksWhatToListen, navDiscussions,
          navContests, navProjectNews, navProjectRules, navProjectSuggestions, navCommunity,
          navCommunityAuthorsTop, navCommunityUsersTop, navCommunityIllustrations, navCommunityCompilations, navATCompilations, navProjectHelpCenter,
          navComment7, vacancies, vacanciesDivider, llFooterContainer);
    }
    // Reached only by a break. getResourceName turns the int id into its package:type/entry name,
    // which the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
