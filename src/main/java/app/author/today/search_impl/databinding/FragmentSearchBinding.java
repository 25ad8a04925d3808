/*
 * Binds a layout whose root is a StateFrameLayout to the widgets inside it: FilterButtons,
 * MaterialButtons, a TextInputEditText and TextInputLayout, an ExpandableLayout, a
 * NestedScrollView, a ConstraintLayout Group, and plain image, text and View children. Each is
 * exposed as a public final field. inflate creates the tree and delegates to bind. bind resolves
 * every child id in one fixed sequence and either returns a fully populated binding or throws for
 * the first id it cannot find. The root is reachable both through getRoot() and through
 * contentFrameLayout, which hold the same object.
 */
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

public final class FragmentSearchBinding implements ViewBinding {
  /**
   * This is returned by getRoot(), and the same instance is also stored in contentFrameLayout.
   */
  @NonNull
  private final StateFrameLayout rootView;

  /**
   * Each public field is assigned once, in the constructor, from a lookup or cast done in bind,
   * and is never reassigned.
   */
  @NonNull
  public final FilterButton access;

  @NonNull
  public final FilterButton additionalFilters;

  @NonNull
  public final MaterialButton buttonReset;

  @NonNull
  public final MaterialButton buttonSearchWithFilters;

  @NonNull
  public final MaterialButton buttonSearchWithString;

  @NonNull
  public final FilterButton dnl;

  @NonNull
  public final FilterButton duration;

  @NonNull
  public final ExpandableLayout expandableLayout;

  @NonNull
  public final FilterButton finished;

  @NonNull
  public final FilterButton form;

  @NonNull
  public final FilterButton genreIgnoreSelection;

  @NonNull
  public final FilterButton genreSelection;

  /**
   * This is typed as plain View, so whatever widget class carries this id in the layout is
   * accepted without a cast failure.
   */
  @NonNull
  public final View emptyView;

  @NonNull
  public final FilterButton length;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final FilterButton pub;

  @NonNull
  public final View separatorView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * A ConstraintLayout Group is itself a View, which is why it can be looked up by id like the
   * widgets it refers to.
   */
  @NonNull
  public final Group searchGroup;

  /**
   * This is not looked up: it is the root cast to StateFrameLayout, so it is the same object as
   * rootView.
   */
  @NonNull
  public final StateFrameLayout contentFrameLayout;

  @NonNull
  public final FilterButton series;

  @NonNull
  public final FilterButton seriesOrder;

  @NonNull
  public final FilterButton sorting;

  @NonNull
  public final FilterButton state;

  @NonNull
  public final TextInputEditText textSearchInput;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final FilterButton upd;

  @NonNull
  public final FilterButton workFormat;

  /**
   * Parameters are positional and many share the type FilterButton. Swapping two arguments here or
   * in the call at the end of bind still compiles but binds the wrong views, so both orders must
   * match.
   */
  private FragmentSearchBinding(@NonNull StateFrameLayout rootView,
      @NonNull FilterButton access, @NonNull FilterButton additionalFilters,
      @NonNull MaterialButton buttonReset, @NonNull MaterialButton buttonSearchWithFilters,
      @NonNull MaterialButton buttonSearchWithString, @NonNull FilterButton dnl,
      @NonNull FilterButton duration, @NonNull ExpandableLayout expandableLayout,
      @NonNull FilterButton finished, @NonNull FilterButton form,
      @NonNull FilterButton genreIgnoreSelection, @NonNull FilterButton genreSelection,
      @NonNull View emptyView, @NonNull FilterButton length,
      @NonNull ImageView imageView, @NonNull TextView textView,
      @NonNull FilterButton pub, @NonNull View separatorView,
      @NonNull NestedScrollView nestedScrollView, @NonNull Group searchGroup,
      @NonNull StateFrameLayout contentFrameLayout, @NonNull FilterButton series,
      @NonNull FilterButton seriesOrder, @NonNull FilterButton sorting,
      @NonNull FilterButton state,
      @NonNull TextInputEditText textSearchInput, @NonNull TextInputLayout textInputLayout,
      @NonNull TextView titleTextView, @NonNull TextView subtitleTextView,
      @NonNull FilterButton upd, @NonNull FilterButton workFormat) {
    this.rootView = rootView;
    this.access = access;
    this.additionalFilters = additionalFilters;
    this.buttonReset = buttonReset;
    this.buttonSearchWithFilters = buttonSearchWithFilters;
    this.buttonSearchWithString = buttonSearchWithString;
    this.dnl = dnl;
    this.duration = duration;
    this.expandableLayout = expandableLayout;
    this.finished = finished;
    this.form = form;
    this.genreIgnoreSelection = genreIgnoreSelection;
    this.genreSelection = genreSelection;
    this.emptyView = emptyView;
    this.length = length;
    this.imageView = imageView;
    this.textView = textView;
    this.pub = pub;
    this.separatorView = separatorView;
    this.nestedScrollView = nestedScrollView;
    this.searchGroup = searchGroup;
    this.contentFrameLayout = contentFrameLayout;
    this.series = series;
    this.seriesOrder = seriesOrder;
    this.sorting = sorting;
    this.state = state;
    this.textSearchInput = textSearchInput;
    this.textInputLayout = textInputLayout;
    this.titleTextView = titleTextView;
    this.subtitleTextView = subtitleTextView;
    this.upd = upd;
    this.workFormat = workFormat;
  }

  @Override
  @NonNull
  public StateFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout params from the XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's root, not the parent. The
    // parent, if any, still provides layout params, and attaching happens below through addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.d, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Each lookup writes its id into id before searching, so when a view is absent the labeled
    // block is left with id still naming it. For example, if R.id.d is absent, the search stops
    // there and no later id is checked.
    int id;
    missingId: {
      id = R.id.a;
      // findChildViewById returns null when no descendant has the id. The assignment casts to
      // FilterButton, so a view of another class under R.id.a throws ClassCastException rather
      // than breaking out.
      FilterButton access = ViewBindings.findChildViewById(rootView, id);
      if (access == null) {
        break missingId;
      }

      id = R.id.b;
      FilterButton additionalFilters = ViewBindings.findChildViewById(rootView, id);
      if (additionalFilters == null) {
        break missingId;
      }

      id = R.id.c;
      MaterialButton buttonReset = ViewBindings.findChildViewById(rootView, id);
      if (buttonReset == null) {
        break missingId;
      }

      id = R.id.d;
      MaterialButton buttonSearchWithFilters = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearchWithFilters == null) {
        break missingId;
      }

      id = R.id.e;
      MaterialButton buttonSearchWithString = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearchWithString == null) {
        break missingId;
      }

      id = R.id.i;
      FilterButton dnl = ViewBindings.findChildViewById(rootView, id);
      if (dnl == null) {
        break missingId;
      }

      id = R.id.j;
      FilterButton duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.k;
      ExpandableLayout expandableLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandableLayout == null) {
        break missingId;
      }

      id = R.id.l;
      FilterButton finished = ViewBindings.findChildViewById(rootView, id);
      if (finished == null) {
        break missingId;
      }

      id = R.id.m;
      FilterButton form = ViewBindings.findChildViewById(rootView, id);
      if (form == null) {
        break missingId;
      }

      id = R.id.n;
      FilterButton genreIgnoreSelection = ViewBindings.findChildViewById(rootView, id);
      if (genreIgnoreSelection == null) {
        break missingId;
      }

      id = R.id.o;
      FilterButton genreSelection = ViewBindings.findChildViewById(rootView, id);
      if (genreSelection == null) {
        break missingId;
      }

      id = R.id.r;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.s;
      FilterButton length = ViewBindings.findChildViewById(rootView, id);
      if (length == null) {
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
      FilterButton pub = ViewBindings.findChildViewById(rootView, id);
      if (pub == null) {
        break missingId;
      }

      id = R.id.y;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.z;
      // R.id.z also names the ScrollView in the layout bound by DialogGenreSelectionIgnoreBinding,
      // and R.id.c is shared the same way. Ids are shared across layouts, but each lookup only
      // searches this root's tree.
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.A;
      Group searchGroup = ViewBindings.findChildViewById(rootView, id);
      if (searchGroup == null) {
        break missingId;
      }

      // The cast sits mid-sequence: a root that is not a StateFrameLayout throws
      // ClassCastException only after the lookups through R.id.A succeed, and before R.id.B is
      // checked. The root must come from a cast because findChildViewById searches only its
      // descendants.
      StateFrameLayout contentFrameLayout = (StateFrameLayout) rootView;

      id = R.id.B;
      FilterButton series = ViewBindings.findChildViewById(rootView, id);
      if (series == null) {
        break missingId;
      }

      id = R.id.C;
      FilterButton seriesOrder = ViewBindings.findChildViewById(rootView, id);
      if (seriesOrder == null) {
        break missingId;
      }

      id = R.id.D;
      FilterButton sorting = ViewBindings.findChildViewById(rootView, id);
      if (sorting == null) {
        break missingId;
      }

      id = R.id.E;
      FilterButton state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.F;
      TextInputEditText textSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (textSearchInput == null) {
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
      FilterButton upd = ViewBindings.findChildViewById(rootView, id);
      if (upd == null) {
        break missingId;
      }

      id = R.id.K;
      FilterButton workFormat = ViewBindings.findChildViewById(rootView, id);
      if (workFormat == null) {
        break missingId;
      }

      // contentFrameLayout and the cast rootView are the same object passed twice. By this point
      // every lookup has returned non-null, so no @NonNull field is null.
      return new FragmentSearchBinding((StateFrameLayout) rootView, access,
          additionalFilters, buttonReset, buttonSearchWithFilters, buttonSearchWithString,
          dnl, duration, expandableLayout, finished,
          form, genreIgnoreSelection, genreSelection, emptyView, length,
          imageView, textView, pub, separatorView, nestedScrollView, searchGroup,
          contentFrameLayout, series, seriesOrder, sorting,
          state, textSearchInput, textInputLayout, titleTextView, subtitleTextView,
          upd, workFormat);
    }
    // The id left in id is turned into its package:type/entry name for the message.
    // getResourceName itself throws Resources.NotFoundException for an id these resources cannot
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
