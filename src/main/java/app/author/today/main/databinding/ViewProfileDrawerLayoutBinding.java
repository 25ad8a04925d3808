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
 * Holds typed references to every view in the profile drawer layout, found once by id when the
 * binding is created. Every field is final and non-null, because bind throws rather than building
 * a binding with any view missing.
 */
public final class ViewProfileDrawerLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AtDrawerExpandableItem firstExpandableItem;

  @NonNull
  public final LinearLayout firstLinearLayout;

  @NonNull
  public final AtDrawerItem firstDrawerItem;

  @NonNull
  public final AtDrawerItem secondDrawerItem;

  @NonNull
  public final AtDrawerItem thirdDrawerItem;

  @NonNull
  public final AtDrawerItem fourthDrawerItem;

  @NonNull
  public final AtDrawerItem fifthDrawerItem;

  @NonNull
  public final AtDrawerItem sixthDrawerItem;

  @NonNull
  public final AtDrawerItem seventhDrawerItem;

  @NonNull
  public final AtDrawerItem eighthDrawerItem;

  @NonNull
  public final AtDrawerExpandableItem secondExpandableItem;

  @NonNull
  public final LinearLayout secondLinearLayout;

  @NonNull
  public final AtDrawerItem ninthDrawerItem;

  @NonNull
  public final AtDrawerItem tenthDrawerItem;

  @NonNull
  public final AtDrawerExpandableItem thirdExpandableItem;

  @NonNull
  public final AtDrawerExpandableItem fourthExpandableItem;

  @NonNull
  public final AtDrawerItem eleventhDrawerItem;

  @NonNull
  public final AtDrawerItem twelfthDrawerItem;

  @NonNull
  public final LinearLayout thirdLinearLayout;

  @NonNull
  public final AtDrawerItem thirteenthDrawerItem;

  @NonNull
  public final AtDrawerItem fourteenthDrawerItem;

  @NonNull
  public final AtDrawerItem fifteenthDrawerItem;

  @NonNull
  public final LinearLayout fourthLinearLayout;

  @NonNull
  public final AtDrawerItem sixteenthDrawerItem;

  @NonNull
  public final AtDrawerItem seventeenthDrawerItem;

  @NonNull
  public final AtDrawerItem eighteenthDrawerItem;

  @NonNull
  public final AtDrawerItem nineteenthDrawerItem;

  @NonNull
  public final AtDrawerItem twentiethDrawerItem;

  @NonNull
  public final AtDrawerItem twentyFirstDrawerItem;

  @NonNull
  public final AtDrawerItem twentySecondDrawerItem;

  @NonNull
  public final ShapeableImageView firstImageView;

  @NonNull
  public final AtDrawerItem twentyThirdDrawerItem;

  @NonNull
  public final AtDrawerItem twentyFourthDrawerItem;

  @NonNull
  public final AtDrawerItem twentyFifthDrawerItem;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final AtDrawerItem twentySixthDrawerItem;

  @NonNull
  public final LinearLayout fifthLinearLayout;

  @NonNull
  public final AtDrawerItem twentySeventhDrawerItem;

  @NonNull
  public final ShapeableImageView secondImageView;

  @NonNull
  public final AppCompatTextView firstTextView;

  @NonNull
  public final AppCompatTextView secondTextView;

  /**
   * Private so that instances only come from bind or inflate, which guarantee every view was
   * found. The parameter order must match the argument list at the single call in bind. Many
   * parameters share a type, so a swapped pair would still compile but wire the wrong views to the
   * wrong fields.
   */
  private ViewProfileDrawerLayoutBinding(@NonNull View rootView,
      @NonNull AtDrawerExpandableItem firstExpandableItem, @NonNull LinearLayout firstLinearLayout,
      @NonNull AtDrawerItem firstDrawerItem, @NonNull AtDrawerItem secondDrawerItem,
      @NonNull AtDrawerItem thirdDrawerItem, @NonNull AtDrawerItem fourthDrawerItem,
      @NonNull AtDrawerItem fifthDrawerItem, @NonNull AtDrawerItem sixthDrawerItem,
      @NonNull AtDrawerItem seventhDrawerItem, @NonNull AtDrawerItem eighthDrawerItem,
      @NonNull AtDrawerExpandableItem secondExpandableItem, @NonNull LinearLayout secondLinearLayout,
      @NonNull AtDrawerItem ninthDrawerItem, @NonNull AtDrawerItem tenthDrawerItem,
      @NonNull AtDrawerExpandableItem thirdExpandableItem,
      @NonNull AtDrawerExpandableItem fourthExpandableItem,
      @NonNull AtDrawerItem eleventhDrawerItem, @NonNull AtDrawerItem twelfthDrawerItem,
      @NonNull LinearLayout thirdLinearLayout,
      @NonNull AtDrawerItem thirteenthDrawerItem, @NonNull AtDrawerItem fourteenthDrawerItem,
      @NonNull AtDrawerItem fifteenthDrawerItem,
      @NonNull LinearLayout fourthLinearLayout, @NonNull AtDrawerItem sixteenthDrawerItem,
      @NonNull AtDrawerItem seventeenthDrawerItem,
      @NonNull AtDrawerItem eighteenthDrawerItem, @NonNull AtDrawerItem nineteenthDrawerItem,
      @NonNull AtDrawerItem twentiethDrawerItem,
      @NonNull AtDrawerItem twentyFirstDrawerItem, @NonNull AtDrawerItem twentySecondDrawerItem,
      @NonNull ShapeableImageView firstImageView, @NonNull AtDrawerItem twentyThirdDrawerItem,
      @NonNull AtDrawerItem twentyFourthDrawerItem, @NonNull AtDrawerItem twentyFifthDrawerItem,
      @NonNull ConstraintLayout constraintLayout, @NonNull AtDrawerItem twentySixthDrawerItem,
      @NonNull LinearLayout fifthLinearLayout, @NonNull AtDrawerItem twentySeventhDrawerItem,
      @NonNull ShapeableImageView secondImageView, @NonNull AppCompatTextView firstTextView,
      @NonNull AppCompatTextView secondTextView) {
    this.rootView = rootView;
    this.firstExpandableItem = firstExpandableItem;
    this.firstLinearLayout = firstLinearLayout;
    this.firstDrawerItem = firstDrawerItem;
    this.secondDrawerItem = secondDrawerItem;
    this.thirdDrawerItem = thirdDrawerItem;
    this.fourthDrawerItem = fourthDrawerItem;
    this.fifthDrawerItem = fifthDrawerItem;
    this.sixthDrawerItem = sixthDrawerItem;
    this.seventhDrawerItem = seventhDrawerItem;
    this.eighthDrawerItem = eighthDrawerItem;
    this.secondExpandableItem = secondExpandableItem;
    this.secondLinearLayout = secondLinearLayout;
    this.ninthDrawerItem = ninthDrawerItem;
    this.tenthDrawerItem = tenthDrawerItem;
    this.thirdExpandableItem = thirdExpandableItem;
    this.fourthExpandableItem = fourthExpandableItem;
    this.eleventhDrawerItem = eleventhDrawerItem;
    this.twelfthDrawerItem = twelfthDrawerItem;
    this.thirdLinearLayout = thirdLinearLayout;
    this.thirteenthDrawerItem = thirteenthDrawerItem;
    this.fourteenthDrawerItem = fourteenthDrawerItem;
    this.fifteenthDrawerItem = fifteenthDrawerItem;
    this.fourthLinearLayout = fourthLinearLayout;
    this.sixteenthDrawerItem = sixteenthDrawerItem;
    this.seventeenthDrawerItem = seventeenthDrawerItem;
    this.eighteenthDrawerItem = eighteenthDrawerItem;
    this.nineteenthDrawerItem = nineteenthDrawerItem;
    this.twentiethDrawerItem = twentiethDrawerItem;
    this.twentyFirstDrawerItem = twentyFirstDrawerItem;
    this.twentySecondDrawerItem = twentySecondDrawerItem;
    this.firstImageView = firstImageView;
    this.twentyThirdDrawerItem = twentyThirdDrawerItem;
    this.twentyFourthDrawerItem = twentyFourthDrawerItem;
    this.twentyFifthDrawerItem = twentyFifthDrawerItem;
    this.constraintLayout = constraintLayout;
    this.twentySixthDrawerItem = twentySixthDrawerItem;
    this.fifthLinearLayout = fifthLinearLayout;
    this.twentySeventhDrawerItem = twentySeventhDrawerItem;
    this.secondImageView = secondImageView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
  }

  /**
   * Returns whatever view was given to bind. When the binding came from inflate, that is the
   * parent container.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProfileDrawerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null parent at runtime. Failing here with the name
    // "parent" gives a clear message before the inflater is called.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout is inflated directly into parent and attached to it, with no separate view
    // returned. That is why bind receives parent itself: its children are searched, and parent
    // becomes the binding's root.
    inflater.inflate(R.layout.i, parent);
    // Because the root here is the caller's parent, getRoot returns that container, not a view
    // created from this layout. Inflating twice into the same parent adds a second set of children
    // with the same ids. Each lookup then gets whichever match the search reaches first.
    return bind(parent);
  }

  /**
   * Binds to a view tree that already contains this layout. Every view is required: if any id has
   * no matching child under rootView, this throws NullPointerException naming the missing
   * resource, and no partial binding is returned.
   */
  @NonNull
  public static ViewProfileDrawerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first view that is not found and reports its id below.
    int id;
    // Each lookup stores its id in id before searching, so after a break the id still names the
    // view that was not found. Every later lookup is skipped, which means only the first missing
    // view is ever reported, even when several are absent.
    missingId: {
      id = R.id.a;
      // Lookups run in a fixed order. If a layout change drops several ids, the error always names
      // the earliest one in this sequence, not necessarily the one that was changed.
      AtDrawerExpandableItem firstExpandableItem = ViewBindings.findChildViewById(rootView, id);
      if (firstExpandableItem == null) {
        break missingId;
      }

      id = R.id.b;
      LinearLayout firstLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLinearLayout == null) {
        break missingId;
      }

      id = R.id.c;
      AtDrawerItem firstDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (firstDrawerItem == null) {
        break missingId;
      }

      id = R.id.d;
      AtDrawerItem secondDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (secondDrawerItem == null) {
        break missingId;
      }

      id = R.id.e;
      AtDrawerItem thirdDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (thirdDrawerItem == null) {
        break missingId;
      }

      id = R.id.f;
      AtDrawerItem fourthDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (fourthDrawerItem == null) {
        break missingId;
      }

      id = R.id.g;
      AtDrawerItem fifthDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (fifthDrawerItem == null) {
        break missingId;
      }

      id = R.id.h;
      AtDrawerItem sixthDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (sixthDrawerItem == null) {
        break missingId;
      }

      id = R.id.i;
      AtDrawerItem seventhDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (seventhDrawerItem == null) {
        break missingId;
      }

      id = R.id.j;
      AtDrawerItem eighthDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (eighthDrawerItem == null) {
        break missingId;
      }

      id = R.id.k;
      AtDrawerExpandableItem secondExpandableItem = ViewBindings.findChildViewById(rootView, id);
      if (secondExpandableItem == null) {
        break missingId;
      }

      id = R.id.l;
      LinearLayout secondLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLinearLayout == null) {
        break missingId;
      }

      id = R.id.m;
      AtDrawerItem ninthDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (ninthDrawerItem == null) {
        break missingId;
      }

      id = R.id.n;
      AtDrawerItem tenthDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (tenthDrawerItem == null) {
        break missingId;
      }

      id = R.id.r;
      AtDrawerExpandableItem thirdExpandableItem = ViewBindings.findChildViewById(rootView, id);
      if (thirdExpandableItem == null) {
        break missingId;
      }

      id = R.id.s;
      AtDrawerExpandableItem fourthExpandableItem = ViewBindings.findChildViewById(rootView, id);
      if (fourthExpandableItem == null) {
        break missingId;
      }

      id = R.id.t;
      AtDrawerItem eleventhDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (eleventhDrawerItem == null) {
        break missingId;
      }

      id = R.id.u;
      AtDrawerItem twelfthDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (twelfthDrawerItem == null) {
        break missingId;
      }

      id = R.id.v;
      LinearLayout thirdLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLinearLayout == null) {
        break missingId;
      }

      id = R.id.w;
      AtDrawerItem thirteenthDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (thirteenthDrawerItem == null) {
        break missingId;
      }

      id = R.id.x;
      AtDrawerItem fourteenthDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (fourteenthDrawerItem == null) {
        break missingId;
      }

      id = R.id.y;
      AtDrawerItem fifteenthDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (fifteenthDrawerItem == null) {
        break missingId;
      }

      id = R.id.H;
      LinearLayout fourthLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthLinearLayout == null) {
        break missingId;
      }

      id = R.id.M;
      AtDrawerItem sixteenthDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (sixteenthDrawerItem == null) {
        break missingId;
      }

      id = R.id.N;
      AtDrawerItem seventeenthDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (seventeenthDrawerItem == null) {
        break missingId;
      }

      id = R.id.O;
      AtDrawerItem eighteenthDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (eighteenthDrawerItem == null) {
        break missingId;
      }

      id = R.id.P;
      AtDrawerItem nineteenthDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (nineteenthDrawerItem == null) {
        break missingId;
      }

      id = R.id.Q;
      AtDrawerItem twentiethDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (twentiethDrawerItem == null) {
        break missingId;
      }

      id = R.id.R;
      AtDrawerItem twentyFirstDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (twentyFirstDrawerItem == null) {
        break missingId;
      }

      // Ids that are not single letters are still looked up the same way; each id must match the
      // view type it is assigned to here.
      id = R.id.s0;
      AtDrawerItem twentySecondDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (twentySecondDrawerItem == null) {
        break missingId;
      }

      id = R.id.t0;
      ShapeableImageView firstImageView = ViewBindings.findChildViewById(rootView, id);
      if (firstImageView == null) {
        break missingId;
      }

      id = R.id.v0;
      AtDrawerItem twentyThirdDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (twentyThirdDrawerItem == null) {
        break missingId;
      }

      id = R.id.w0;
      AtDrawerItem twentyFourthDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (twentyFourthDrawerItem == null) {
        break missingId;
      }

      id = R.id.x0;
      AtDrawerItem twentyFifthDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (twentyFifthDrawerItem == null) {
        break missingId;
      }

      id = R.id.y0;
      // Assigning to ConstraintLayout assumes the view with this id is that type or a subclass. A
      // different type in the layout fails with a ClassCastException here, not with the
      // missing-view message below.
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.z0;
      AtDrawerItem twentySixthDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (twentySixthDrawerItem == null) {
        break missingId;
      }

      id = R.id.A0;
      LinearLayout fifthLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (fifthLinearLayout == null) {
        break missingId;
      }

      id = R.id.B0;
      AtDrawerItem twentySeventhDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (twentySeventhDrawerItem == null) {
        break missingId;
      }

      id = R.id.J0;
      ShapeableImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
      if (secondImageView == null) {
        break missingId;
      }

      id = R.id.K0;
      AppCompatTextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.L0;
      AppCompatTextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      // This point is reached only when all lookups succeeded, so every argument is non-null.
      return new ViewProfileDrawerLayoutBinding(rootView, firstExpandableItem, firstLinearLayout,
          firstDrawerItem, secondDrawerItem, thirdDrawerItem, fourthDrawerItem, fifthDrawerItem,
          sixthDrawerItem, seventhDrawerItem, eighthDrawerItem, secondExpandableItem,
          secondLinearLayout, ninthDrawerItem, tenthDrawerItem, thirdExpandableItem,
          fourthExpandableItem, eleventhDrawerItem, twelfthDrawerItem, thirdLinearLayout,
          thirteenthDrawerItem, fourteenthDrawerItem, fifteenthDrawerItem, fourthLinearLayout,
          sixteenthDrawerItem, seventeenthDrawerItem, eighteenthDrawerItem, nineteenthDrawerItem,
          twentiethDrawerItem, twentyFirstDrawerItem, twentySecondDrawerItem, firstImageView,
          twentyThirdDrawerItem, twentyFourthDrawerItem, twentyFifthDrawerItem, constraintLayout,
          twentySixthDrawerItem, fifthLinearLayout, twentySeventhDrawerItem, secondImageView,
          firstTextView, secondTextView);
    }
    // Reached only through a break, so id holds the resource that was not found. getResourceName
    // turns it into a readable package:type/name string for the message. It throws its own
    // exception if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is used so that callers catching it handle a missing view the same way
    // as the null-parent check in inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
