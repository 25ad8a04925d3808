/*
 * Binds a drawer layout's views to typed, non-null fields so callers can reach them without
 * repeated lookups. inflate adds the layout's views into a given parent and passes that parent to
 * bind, so the parent becomes the binding's root. bind looks up each expected view by id in a
 * fixed order and builds the binding only when every one is found. Otherwise it throws a
 * NullPointerException naming the first id it failed to find. The private constructor only stores
 * what bind found, so every instance comes from bind and holds no null field.
 */
package app.author.today.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.main.R;
import app.author.today.main.presentation.drawer.AtDrawerExpandableItem;
import app.author.today.main.presentation.drawer.AtDrawerItem;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Implements the ViewBinding contract, whose only required method is getRoot. All other access
 * goes through the public final fields, which are fixed once bind has built the instance.
 */
public final class ViewProfileDrawerLayoutBinding implements ViewBinding {
  /**
   * The view passed to bind. When the binding is built through inflate, this is the caller's
   * parent group itself, not a view created by inflation.
   */
  @NonNull
  private final View rootView;

  /**
   * Expandable entries are typed as AtDrawerExpandableItem and plain entries as AtDrawerItem. Each
   * field type must match the class of the view under its id, or the cast made when bind assigns
   * the found view fails.
   */
  @NonNull
  public final AtDrawerExpandableItem addExpandableContainer;

  @NonNull
  public final LinearLayout firstLinearLayout;

  @NonNull
  public final AtDrawerItem addWork;

  @NonNull
  public final AtDrawerItem addBlogPost;

  @NonNull
  public final AtDrawerItem addIllustration;

  @NonNull
  public final AtDrawerItem addCompilation;

  @NonNull
  public final AtDrawerItem addCycleOfWorks;

  @NonNull
  public final AtDrawerItem myBlog;

  @NonNull
  public final AtDrawerItem myIllustrations;

  @NonNull
  public final AtDrawerItem myCompilations;

  @NonNull
  public final AtDrawerExpandableItem accountContainer;

  @NonNull
  public final LinearLayout secondLinearLayout;

  @NonNull
  public final AtDrawerItem myReviews;

  @NonNull
  public final AtDrawerItem myWorks;

  @NonNull
  public final AtDrawerExpandableItem commercialExpand;

  @NonNull
  public final AtDrawerExpandableItem commercialReports;

  @NonNull
  public final AtDrawerItem myCyclesOfWorks;

  @NonNull
  public final AtDrawerItem accountMyPage;

  @NonNull
  public final LinearLayout thirdLinearLayout;

  @NonNull
  public final AtDrawerItem accountGeneral;

  @NonNull
  public final AtDrawerItem accountSafety;

  @NonNull
  public final AtDrawerItem accountPayments;

  @NonNull
  public final LinearLayout fourthLinearLayout;

  @NonNull
  public final AtDrawerItem accountMyOrderHistory;

  @NonNull
  public final AtDrawerItem personalAccount;

  @NonNull
  public final AtDrawerItem commercialStatusStart;

  @NonNull
  public final AtDrawerItem commercialStatusAgencyContract;

  @NonNull
  public final AtDrawerItem commercialStatusSummary;

  @NonNull
  public final AtDrawerItem commercialStatusDiscounts;

  @NonNull
  public final AtDrawerItem commercialStatusWithdrawal;

  @NonNull
  public final ShapeableImageView userCircleImage;

  @NonNull
  public final AtDrawerItem reportsReadersActivity;

  @NonNull
  public final AtDrawerItem profileLibrary;

  @NonNull
  public final AtDrawerItem profilePrivacy;

  /**
   * Held as its concrete ConstraintLayout type, so callers can use that class's methods without
   * casting.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final AtDrawerItem profileIgnoreList;

  @NonNull
  public final LinearLayout items;

  @NonNull
  public final AtDrawerItem profileExit;

  @NonNull
  public final ShapeableImageView profileBg;

  /**
   * userFio and userFioSecondary are plain AppCompatTextView references, and the binding writes
   * nothing into them, so any text they show is set by the layout or by callers.
   */
  @NonNull
  public final AppCompatTextView userFio;

  @NonNull
  public final AppCompatTextView userFioSecondary;

  /**
   * Private, so bind is the only way to build an instance, which guarantees every argument was
   * null-checked first. The parameter order must match the argument order in the call at the end
   * of bind. Many adjacent parameters share the type AtDrawerItem, so a swap there would still
   * compile.
   */
  private ViewProfileDrawerLayoutBinding(@NonNull View rootView,
      @NonNull AtDrawerExpandableItem addExpandableContainer, @NonNull LinearLayout firstLinearLayout,
      @NonNull AtDrawerItem addWork, @NonNull AtDrawerItem addBlogPost,
      @NonNull AtDrawerItem addIllustration, @NonNull AtDrawerItem addCompilation,
      @NonNull AtDrawerItem addCycleOfWorks, @NonNull AtDrawerItem myBlog,
      @NonNull AtDrawerItem myIllustrations, @NonNull AtDrawerItem myCompilations,
      @NonNull AtDrawerExpandableItem accountContainer, @NonNull LinearLayout secondLinearLayout,
      @NonNull AtDrawerItem myReviews, @NonNull AtDrawerItem myWorks,
      @NonNull AtDrawerExpandableItem commercialExpand,
      @NonNull AtDrawerExpandableItem commercialReports,
      @NonNull AtDrawerItem myCyclesOfWorks, @NonNull AtDrawerItem accountMyPage,
      @NonNull LinearLayout thirdLinearLayout,
      @NonNull AtDrawerItem accountGeneral, @NonNull AtDrawerItem accountSafety,
      @NonNull AtDrawerItem accountPayments,
      @NonNull LinearLayout fourthLinearLayout, @NonNull AtDrawerItem accountMyOrderHistory,
      @NonNull AtDrawerItem personalAccount,
      @NonNull AtDrawerItem commercialStatusStart, @NonNull AtDrawerItem commercialStatusAgencyContract,
      @NonNull AtDrawerItem commercialStatusSummary,
      @NonNull AtDrawerItem commercialStatusDiscounts, @NonNull AtDrawerItem commercialStatusWithdrawal,
      @NonNull ShapeableImageView userCircleImage, @NonNull AtDrawerItem reportsReadersActivity,
      @NonNull AtDrawerItem profileLibrary, @NonNull AtDrawerItem profilePrivacy,
      @NonNull ConstraintLayout constraintLayout, @NonNull AtDrawerItem profileIgnoreList,
      @NonNull LinearLayout items, @NonNull AtDrawerItem profileExit,
      @NonNull ShapeableImageView profileBg, @NonNull AppCompatTextView userFio,
      @NonNull AppCompatTextView userFioSecondary) {
    // Plain field stores with no validation; the non-null guarantee comes from the checks in bind,
    // not from this constructor.
    this.rootView = rootView;
    this.addExpandableContainer = addExpandableContainer;
    this.firstLinearLayout = firstLinearLayout;
    this.addWork = addWork;
    this.addBlogPost = addBlogPost;
    this.addIllustration = addIllustration;
    this.addCompilation = addCompilation;
    this.addCycleOfWorks = addCycleOfWorks;
    this.myBlog = myBlog;
    this.myIllustrations = myIllustrations;
    this.myCompilations = myCompilations;
    this.accountContainer = accountContainer;
    this.secondLinearLayout = secondLinearLayout;
    this.myReviews = myReviews;
    this.myWorks = myWorks;
    this.commercialExpand = commercialExpand;
    this.commercialReports = commercialReports;
    this.myCyclesOfWorks = myCyclesOfWorks;
    this.accountMyPage = accountMyPage;
    this.thirdLinearLayout = thirdLinearLayout;
    this.accountGeneral = accountGeneral;
    this.accountSafety = accountSafety;
    this.accountPayments = accountPayments;
    this.fourthLinearLayout = fourthLinearLayout;
    this.accountMyOrderHistory = accountMyOrderHistory;
    this.personalAccount = personalAccount;
    this.commercialStatusStart = commercialStatusStart;
    this.commercialStatusAgencyContract = commercialStatusAgencyContract;
    this.commercialStatusSummary = commercialStatusSummary;
    this.commercialStatusDiscounts = commercialStatusDiscounts;
    this.commercialStatusWithdrawal = commercialStatusWithdrawal;
    this.userCircleImage = userCircleImage;
    this.reportsReadersActivity = reportsReadersActivity;
    this.profileLibrary = profileLibrary;
    this.profilePrivacy = profilePrivacy;
    this.constraintLayout = constraintLayout;
    this.profileIgnoreList = profileIgnoreList;
    this.items = items;
    this.profileExit = profileExit;
    this.profileBg = profileBg;
    this.userFio = userFio;
    this.userFioSecondary = userFioSecondary;
  }

  /**
   * Returns the stored root unchanged, so for a binding built through inflate the caller gets back
   * the same parent it passed in.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Takes no attach flag: the views always go into parent, which is why parent is required rather
   * than optional.
   */
  @NonNull
  public static ViewProfileDrawerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation and is not enforced at run time, so a null parent is rejected
    // here, before inflation starts, with a NullPointerException whose message is just "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate attaches the inflated views to parent whenever
    // parent is non-null. Its return value is not kept because bind searches parent directly.
    inflater.inflate(R.layout.i, parent);
    // Binds against parent, so the lookups in bind run over all of parent's descendants, including
    // views it held before this inflation. If one of those shares an id with the layout, a lookup
    // may return it instead.
    return bind(parent);
  }

  /**
   * Works on any view that already contains the layout's views, such as the parent filled by
   * inflate. It creates nothing, only looks views up, and throws rather than returning null when
   * one is absent.
   */
  @NonNull
  public static ViewProfileDrawerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first view that is not found and reports its id below.
    int id;
    // id is declared outside the block so that after a break it still holds the id whose lookup
    // returned null. Each step assigns id before its lookup for this reason; reordering those two
    // lines would report the wrong id.
    missingId: {
      id = R.id.a;
      // ViewBindings.findChildViewById searches below rootView and returns null when nothing
      // carries the id. A rootView that is not a ViewGroup yields null, so binding fails at this
      // first lookup. The result is cast to the declared local type, so a view of another class
      // under this id throws ClassCastException instead of reaching the null check.
      AtDrawerExpandableItem addExpandableContainer = ViewBindings.findChildViewById(rootView, id);
      if (addExpandableContainer == null) {
        break missingId;
      }

      id = R.id.b;
      LinearLayout firstLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLinearLayout == null) {
        break missingId;
      }

      id = R.id.c;
      AtDrawerItem addWork = ViewBindings.findChildViewById(rootView, id);
      if (addWork == null) {
        break missingId;
      }

      id = R.id.d;
      AtDrawerItem addBlogPost = ViewBindings.findChildViewById(rootView, id);
      if (addBlogPost == null) {
        break missingId;
      }

      id = R.id.e;
      AtDrawerItem addIllustration = ViewBindings.findChildViewById(rootView, id);
      if (addIllustration == null) {
        break missingId;
      }

      id = R.id.f;
      AtDrawerItem addCompilation = ViewBindings.findChildViewById(rootView, id);
      if (addCompilation == null) {
        break missingId;
      }

      id = R.id.g;
      AtDrawerItem addCycleOfWorks = ViewBindings.findChildViewById(rootView, id);
      if (addCycleOfWorks == null) {
        break missingId;
      }

      id = R.id.h;
      AtDrawerItem myBlog = ViewBindings.findChildViewById(rootView, id);
      if (myBlog == null) {
        break missingId;
      }

      id = R.id.i;
      AtDrawerItem myIllustrations = ViewBindings.findChildViewById(rootView, id);
      if (myIllustrations == null) {
        break missingId;
      }

      id = R.id.j;
      AtDrawerItem myCompilations = ViewBindings.findChildViewById(rootView, id);
      if (myCompilations == null) {
        break missingId;
      }

      id = R.id.k;
      AtDrawerExpandableItem accountContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountContainer == null) {
        break missingId;
      }

      id = R.id.l;
      LinearLayout secondLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLinearLayout == null) {
        break missingId;
      }

      id = R.id.m;
      AtDrawerItem myReviews = ViewBindings.findChildViewById(rootView, id);
      if (myReviews == null) {
        break missingId;
      }

      id = R.id.n;
      AtDrawerItem myWorks = ViewBindings.findChildViewById(rootView, id);
      if (myWorks == null) {
        break missingId;
      }

      // Same set-id, look-up, break-on-null pattern. The order of the steps decides which view is
      // reported when several are absent: if both commercialExpand and userFio were missing, the
      // exception would name commercialExpand's id, because its lookup comes first and the break
      // skips the rest.
      id = R.id.r;
      AtDrawerExpandableItem commercialExpand = ViewBindings.findChildViewById(rootView, id);
      if (commercialExpand == null) {
        break missingId;
      }

      id = R.id.s;
      AtDrawerExpandableItem commercialReports = ViewBindings.findChildViewById(rootView, id);
      if (commercialReports == null) {
        break missingId;
      }

      id = R.id.t;
      AtDrawerItem myCyclesOfWorks = ViewBindings.findChildViewById(rootView, id);
      if (myCyclesOfWorks == null) {
        break missingId;
      }

      id = R.id.u;
      AtDrawerItem accountMyPage = ViewBindings.findChildViewById(rootView, id);
      if (accountMyPage == null) {
        break missingId;
      }

      id = R.id.v;
      LinearLayout thirdLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLinearLayout == null) {
        break missingId;
      }

      id = R.id.w;
      AtDrawerItem accountGeneral = ViewBindings.findChildViewById(rootView, id);
      if (accountGeneral == null) {
        break missingId;
      }

      id = R.id.x;
      AtDrawerItem accountSafety = ViewBindings.findChildViewById(rootView, id);
      if (accountSafety == null) {
        break missingId;
      }

      id = R.id.y;
      AtDrawerItem accountPayments = ViewBindings.findChildViewById(rootView, id);
      if (accountPayments == null) {
        break missingId;
      }

      id = R.id.H;
      LinearLayout fourthLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthLinearLayout == null) {
        break missingId;
      }

      id = R.id.M;
      AtDrawerItem accountMyOrderHistory = ViewBindings.findChildViewById(rootView, id);
      if (accountMyOrderHistory == null) {
        break missingId;
      }

      id = R.id.N;
      AtDrawerItem personalAccount = ViewBindings.findChildViewById(rootView, id);
      if (personalAccount == null) {
        break missingId;
      }

      id = R.id.O;
      AtDrawerItem commercialStatusStart = ViewBindings.findChildViewById(rootView, id);
      if (commercialStatusStart == null) {
        break missingId;
      }

      id = R.id.P;
      AtDrawerItem commercialStatusAgencyContract = ViewBindings.findChildViewById(rootView, id);
      if (commercialStatusAgencyContract == null) {
        break missingId;
      }

      id = R.id.Q;
      AtDrawerItem commercialStatusSummary = ViewBindings.findChildViewById(rootView, id);
      if (commercialStatusSummary == null) {
        break missingId;
      }

      id = R.id.R;
      AtDrawerItem commercialStatusDiscounts = ViewBindings.findChildViewById(rootView, id);
      if (commercialStatusDiscounts == null) {
        break missingId;
      }

      id = R.id.s0;
      AtDrawerItem commercialStatusWithdrawal = ViewBindings.findChildViewById(rootView, id);
      if (commercialStatusWithdrawal == null) {
        break missingId;
      }

      // The declared type of each local decides the cast for its lookup, here ShapeableImageView
      // instead of AtDrawerItem. Changing a view's class in the layout means changing both this
      // local and the matching field and constructor parameter.
      id = R.id.t0;
      ShapeableImageView userCircleImage = ViewBindings.findChildViewById(rootView, id);
      if (userCircleImage == null) {
        break missingId;
      }

      id = R.id.v0;
      AtDrawerItem reportsReadersActivity = ViewBindings.findChildViewById(rootView, id);
      if (reportsReadersActivity == null) {
        break missingId;
      }

      id = R.id.w0;
      AtDrawerItem profileLibrary = ViewBindings.findChildViewById(rootView, id);
      if (profileLibrary == null) {
        break missingId;
      }

      id = R.id.x0;
      AtDrawerItem profilePrivacy = ViewBindings.findChildViewById(rootView, id);
      if (profilePrivacy == null) {
        break missingId;
      }

      id = R.id.y0;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.z0;
      AtDrawerItem profileIgnoreList = ViewBindings.findChildViewById(rootView, id);
      if (profileIgnoreList == null) {
        break missingId;
      }

      id = R.id.A0;
      LinearLayout items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.B0;
      AtDrawerItem profileExit = ViewBindings.findChildViewById(rootView, id);
      if (profileExit == null) {
        break missingId;
      }

      id = R.id.J0;
      ShapeableImageView profileBg = ViewBindings.findChildViewById(rootView, id);
      if (profileBg == null) {
        break missingId;
      }

      id = R.id.K0;
      AppCompatTextView userFio = ViewBindings.findChildViewById(rootView, id);
      if (userFio == null) {
        break missingId;
      }

      // Last lookup. Control reaches the constructor call only when this one also succeeds, so a
      // partially filled binding is never returned.
      id = R.id.L0;
      AppCompatTextView userFioSecondary = ViewBindings.findChildViewById(rootView, id);
      if (userFioSecondary == null) {
        break missingId;
      }

      // Reached only by falling off the end of the labeled block. rootView itself is passed as the
      // root, so getRoot later returns exactly the view that was given to bind.
      return new ViewProfileDrawerLayoutBinding(rootView, addExpandableContainer, firstLinearLayout,
          addWork, addBlogPost, addIllustration, addCompilation, addCycleOfWorks,
          myBlog, myIllustrations, myCompilations, accountContainer,
          secondLinearLayout, myReviews, myWorks, commercialExpand,
          commercialReports, myCyclesOfWorks, accountMyPage, thirdLinearLayout,
          accountGeneral, accountSafety, accountPayments, fourthLinearLayout,
          accountMyOrderHistory, personalAccount, commercialStatusStart, commercialStatusAgencyContract,
          commercialStatusSummary, commercialStatusDiscounts, commercialStatusWithdrawal, userCircleImage,
          reportsReadersActivity, profileLibrary, profilePrivacy, constraintLayout,
          profileIgnoreList, items, profileExit, profileBg,
          userFio, userFioSecondary);
    }
    // Reached only through a break, with id holding the failed lookup. getResourceName turns that
    // id into a package:type/entry string for the message, and would itself throw
    // Resources.NotFoundException if the id had no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws a NullPointerException instead of returning null, so a layout that lacks a required
    // view fails at bind time rather than later, when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
