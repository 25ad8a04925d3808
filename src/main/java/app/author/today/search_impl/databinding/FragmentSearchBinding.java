package app.author.today.search_impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.search_impl.R;
import app.author.today.widgets.dialog_title.FilterButton;
import app.author.today.widgets.layout.StateFrameLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Holds the views of layout d; the root StateFrameLayout is also exposed as contentFrameLayout, so
 * both fields refer to the same object.
 */
public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final StateFrameLayout rootView;

  @NonNull
  public final FilterButton filterButtonFirst;

  @NonNull
  public final FilterButton filterButtonSecond;

  @NonNull
  public final MaterialButton materialButtonFirst;

  @NonNull
  public final MaterialButton materialButtonSecond;

  @NonNull
  public final MaterialButton materialButtonThird;

  @NonNull
  public final FilterButton filterButtonThird;

  @NonNull
  public final FilterButton filterButtonFourth;

  @NonNull
  public final ExpandableLayout expandableLayout;

  @NonNull
  public final FilterButton filterButtonFifth;

  @NonNull
  public final FilterButton filterButtonSixth;

  @NonNull
  public final FilterButton filterButtonSeventh;

  @NonNull
  public final FilterButton filterButtonEighth;

  @NonNull
  public final View emptyView;

  @NonNull
  public final FilterButton filterButtonNinth;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final FilterButton filterButtonTenth;

  @NonNull
  public final View separatorView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final Group group;

  @NonNull
  public final StateFrameLayout contentFrameLayout;

  @NonNull
  public final FilterButton filterButtonEleventh;

  @NonNull
  public final FilterButton filterButtonTwelfth;

  @NonNull
  public final FilterButton filterButtonThirteenth;

  @NonNull
  public final FilterButton filterButtonFourteenth;

  @NonNull
  public final TextInputEditText searchEditText;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final FilterButton filterButtonFifteenth;

  @NonNull
  public final FilterButton filterButtonSixteenth;

  private FragmentSearchBinding(@NonNull StateFrameLayout rootView,
      @NonNull FilterButton filterButtonFirst, @NonNull FilterButton filterButtonSecond,
      @NonNull MaterialButton materialButtonFirst, @NonNull MaterialButton materialButtonSecond,
      @NonNull MaterialButton materialButtonThird, @NonNull FilterButton filterButtonThird,
      @NonNull FilterButton filterButtonFourth, @NonNull ExpandableLayout expandableLayout,
      @NonNull FilterButton filterButtonFifth, @NonNull FilterButton filterButtonSixth,
      @NonNull FilterButton filterButtonSeventh, @NonNull FilterButton filterButtonEighth,
      @NonNull View emptyView, @NonNull FilterButton filterButtonNinth,
      @NonNull ImageView imageView, @NonNull TextView textView,
      @NonNull FilterButton filterButtonTenth, @NonNull View separatorView,
      @NonNull NestedScrollView nestedScrollView, @NonNull Group group,
      @NonNull StateFrameLayout contentFrameLayout, @NonNull FilterButton filterButtonEleventh,
      @NonNull FilterButton filterButtonTwelfth, @NonNull FilterButton filterButtonThirteenth,
      @NonNull FilterButton filterButtonFourteenth,
      @NonNull TextInputEditText searchEditText, @NonNull TextInputLayout textInputLayout,
      @NonNull TextView titleTextView, @NonNull TextView subtitleTextView,
      @NonNull FilterButton filterButtonFifteenth, @NonNull FilterButton filterButtonSixteenth) {
    this.rootView = rootView;
    this.filterButtonFirst = filterButtonFirst;
    this.filterButtonSecond = filterButtonSecond;
    this.materialButtonFirst = materialButtonFirst;
    this.materialButtonSecond = materialButtonSecond;
    this.materialButtonThird = materialButtonThird;
    this.filterButtonThird = filterButtonThird;
    this.filterButtonFourth = filterButtonFourth;
    this.expandableLayout = expandableLayout;
    this.filterButtonFifth = filterButtonFifth;
    this.filterButtonSixth = filterButtonSixth;
    this.filterButtonSeventh = filterButtonSeventh;
    this.filterButtonEighth = filterButtonEighth;
    this.emptyView = emptyView;
    this.filterButtonNinth = filterButtonNinth;
    this.imageView = imageView;
    this.textView = textView;
    this.filterButtonTenth = filterButtonTenth;
    this.separatorView = separatorView;
    this.nestedScrollView = nestedScrollView;
    this.group = group;
    this.contentFrameLayout = contentFrameLayout;
    this.filterButtonEleventh = filterButtonEleventh;
    this.filterButtonTwelfth = filterButtonTwelfth;
    this.filterButtonThirteenth = filterButtonThirteenth;
    this.filterButtonFourteenth = filterButtonFourteenth;
    this.searchEditText = searchEditText;
    this.textInputLayout = textInputLayout;
    this.titleTextView = titleTextView;
    this.subtitleTextView = subtitleTextView;
    this.filterButtonFifteenth = filterButtonFifteenth;
    this.filterButtonSixteenth = filterButtonSixteenth;
  }

  @Override
  @NonNull
  public StateFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so parent can supply layout params, and attaching is handled
    // separately below.
    View root = inflater.inflate(R.layout.d, parent, false);
    // With attachToParent true and parent null, addView throws NullPointerException despite the
    // nullable annotation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores id before its lookup; on a break the code below reports the last id stored,
    // which is the view that was not found. Any new lookup must follow the same pattern, or the
    // message will name the wrong view.
    missingId: {
      id = R.id.a;
      FilterButton filterButtonFirst = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonFirst == null) {
        break missingId;
      }

      id = R.id.b;
      FilterButton filterButtonSecond = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonSecond == null) {
        break missingId;
      }

      id = R.id.c;
      MaterialButton materialButtonFirst = ViewBindings.findChildViewById(rootView, id);
      if (materialButtonFirst == null) {
        break missingId;
      }

      id = R.id.d;
      MaterialButton materialButtonSecond = ViewBindings.findChildViewById(rootView, id);
      if (materialButtonSecond == null) {
        break missingId;
      }

      id = R.id.e;
      MaterialButton materialButtonThird = ViewBindings.findChildViewById(rootView, id);
      if (materialButtonThird == null) {
        break missingId;
      }

      id = R.id.i;
      FilterButton filterButtonThird = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonThird == null) {
        break missingId;
      }

      id = R.id.j;
      FilterButton filterButtonFourth = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonFourth == null) {
        break missingId;
      }

      id = R.id.k;
      ExpandableLayout expandableLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandableLayout == null) {
        break missingId;
      }

      id = R.id.l;
      FilterButton filterButtonFifth = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonFifth == null) {
        break missingId;
      }

      id = R.id.m;
      FilterButton filterButtonSixth = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonSixth == null) {
        break missingId;
      }

      id = R.id.n;
      FilterButton filterButtonSeventh = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonSeventh == null) {
        break missingId;
      }

      id = R.id.o;
      FilterButton filterButtonEighth = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonEighth == null) {
        break missingId;
      }

      id = R.id.r;
      // emptyView is typed only as View, so any view type with this id satisfies the check.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.s;
      FilterButton filterButtonNinth = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonNinth == null) {
        break missingId;
      }

      id = R.id.u;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.v;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.w;
      FilterButton filterButtonTenth = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonTenth == null) {
        break missingId;
      }

      id = R.id.y;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.z;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.A;
      // Group is found like any child view, so it must appear in the layout hierarchy under the
      // root or binding fails.
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so it can never be missing; a root that is not
      // a StateFrameLayout throws ClassCastException here.
      StateFrameLayout contentFrameLayout = (StateFrameLayout) rootView;

      // Lookups go on after the root cast, so a missing view below still reports its own id rather
      // than the root's.
      id = R.id.B;
      FilterButton filterButtonEleventh = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonEleventh == null) {
        break missingId;
      }

      id = R.id.C;
      FilterButton filterButtonTwelfth = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonTwelfth == null) {
        break missingId;
      }

      id = R.id.D;
      FilterButton filterButtonThirteenth = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonThirteenth == null) {
        break missingId;
      }

      id = R.id.E;
      FilterButton filterButtonFourteenth = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonFourteenth == null) {
        break missingId;
      }

      id = R.id.F;
      TextInputEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.G;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.H;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.I;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.J;
      FilterButton filterButtonFifteenth = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonFifteenth == null) {
        break missingId;
      }

      id = R.id.K;
      FilterButton filterButtonSixteenth = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonSixteenth == null) {
        break missingId;
      }

      // All thirty-one required children were found before this point; the root is cast again and
      // passed both as rootView and as contentFrameLayout.
      return new FragmentSearchBinding((StateFrameLayout) rootView, filterButtonFirst,
          filterButtonSecond, materialButtonFirst, materialButtonSecond, materialButtonThird,
          filterButtonThird, filterButtonFourth, expandableLayout, filterButtonFifth,
          filterButtonSixth, filterButtonSeventh, filterButtonEighth, emptyView, filterButtonNinth,
          imageView, textView, filterButtonTenth, separatorView, nestedScrollView, group,
          contentFrameLayout, filterButtonEleventh, filterButtonTwelfth, filterButtonThirteenth,
          filterButtonFourteenth, searchEditText, textInputLayout, titleTextView, subtitleTextView,
          filterButtonFifteenth, filterButtonSixteenth);
    }
    // Only the first missing view is reported, so fixing one missing id may uncover the next one
    // on a later run.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the resource name so the failing id can be found without a
    // debugger.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
