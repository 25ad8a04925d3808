/*
 * Binds a LinearLayout root to typed references for twenty-four child views: eighteen
 * MaterialCheckBox, three SwitchCompat and two TextView children, plus the root itself. The static
 * bind looks up every child id in a fixed order and stops at the first one that is absent. If all
 * are found, it passes them to the private constructor, which stores them in final public fields.
 * If one is missing, bind throws instead, so a binding object exists only when every view was
 * found. Callers read the fields directly and use getRoot to reach the root layout.
 */
package app.author.today.pushsettings.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.pushsettings.R;

import com.google.android.material.checkbox.MaterialCheckBox;

/**
 * Instances hold no state beyond the views captured at bind time, so a binding stays tied to the
 * view tree it was built from.
 */
public final class IncludeBlockSystemBinding implements ViewBinding {
  /**
   * Held as LinearLayout because bind casts the passed view to that type; only getRoot exposes it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is assigned once in the constructor and is never null, because bind
   * rejects any lookup that returned null before construction.
   */
  @NonNull
  public final MaterialCheckBox firstCheckBox;

  @NonNull
  public final MaterialCheckBox secondCheckBox;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final SwitchCompat firstSwitch;

  @NonNull
  public final SwitchCompat secondSwitch;

  @NonNull
  public final MaterialCheckBox thirdCheckBox;

  @NonNull
  public final MaterialCheckBox fourthCheckBox;

  @NonNull
  public final MaterialCheckBox fifthCheckBox;

  @NonNull
  public final MaterialCheckBox sixthCheckBox;

  @NonNull
  public final MaterialCheckBox seventhCheckBox;

  @NonNull
  public final MaterialCheckBox eighthCheckBox;

  @NonNull
  public final MaterialCheckBox ninthCheckBox;

  @NonNull
  public final MaterialCheckBox tenthCheckBox;

  @NonNull
  public final SwitchCompat thirdSwitch;

  @NonNull
  public final MaterialCheckBox eleventhCheckBox;

  @NonNull
  public final MaterialCheckBox twelfthCheckBox;

  @NonNull
  public final MaterialCheckBox thirteenthCheckBox;

  @NonNull
  public final MaterialCheckBox fourteenthCheckBox;

  @NonNull
  public final MaterialCheckBox fifteenthCheckBox;

  @NonNull
  public final MaterialCheckBox sixteenthCheckBox;

  @NonNull
  public final MaterialCheckBox seventeenthCheckBox;

  @NonNull
  public final MaterialCheckBox eighteenthCheckBox;

  @NonNull
  public final TextView secondTextView;

  /**
   * Private, so bind is the only way to build an instance; the parameter order must match the
   * argument order in the bind call, since many parameters share a type and a swap would still
   * compile.
   */
  private IncludeBlockSystemBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCheckBox firstCheckBox, @NonNull MaterialCheckBox secondCheckBox,
      @NonNull TextView firstTextView, @NonNull SwitchCompat firstSwitch,
      @NonNull SwitchCompat secondSwitch, @NonNull MaterialCheckBox thirdCheckBox,
      @NonNull MaterialCheckBox fourthCheckBox, @NonNull MaterialCheckBox fifthCheckBox,
      @NonNull MaterialCheckBox sixthCheckBox, @NonNull MaterialCheckBox seventhCheckBox,
      @NonNull MaterialCheckBox eighthCheckBox, @NonNull MaterialCheckBox ninthCheckBox,
      @NonNull MaterialCheckBox tenthCheckBox, @NonNull SwitchCompat thirdSwitch,
      @NonNull MaterialCheckBox eleventhCheckBox, @NonNull MaterialCheckBox twelfthCheckBox,
      @NonNull MaterialCheckBox thirteenthCheckBox, @NonNull MaterialCheckBox fourteenthCheckBox,
      @NonNull MaterialCheckBox fifteenthCheckBox, @NonNull MaterialCheckBox sixteenthCheckBox,
      @NonNull MaterialCheckBox seventeenthCheckBox, @NonNull MaterialCheckBox eighteenthCheckBox,
      @NonNull TextView secondTextView) {
    this.rootView = rootView;
    this.firstCheckBox = firstCheckBox;
    this.secondCheckBox = secondCheckBox;
    this.firstTextView = firstTextView;
    this.firstSwitch = firstSwitch;
    this.secondSwitch = secondSwitch;
    this.thirdCheckBox = thirdCheckBox;
    this.fourthCheckBox = fourthCheckBox;
    this.fifthCheckBox = fifthCheckBox;
    this.sixthCheckBox = sixthCheckBox;
    this.seventhCheckBox = seventhCheckBox;
    this.eighthCheckBox = eighthCheckBox;
    this.ninthCheckBox = ninthCheckBox;
    this.tenthCheckBox = tenthCheckBox;
    this.thirdSwitch = thirdSwitch;
    this.eleventhCheckBox = eleventhCheckBox;
    this.twelfthCheckBox = twelfthCheckBox;
    this.thirteenthCheckBox = thirteenthCheckBox;
    this.fourteenthCheckBox = fourteenthCheckBox;
    this.fifteenthCheckBox = fifteenthCheckBox;
    this.sixteenthCheckBox = sixteenthCheckBox;
    this.seventeenthCheckBox = seventeenthCheckBox;
    this.eighteenthCheckBox = eighteenthCheckBox;
    this.secondTextView = secondTextView;
  }

  /**
   * Returns the same object that was passed to bind, narrowed to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each required child of rootView by id, in the order of the field declarations, and
   * returns a new binding when all twenty-three lookups succeed.
   */
  @NonNull
  public static IncludeBlockSystemBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup last attempted, so after a break it is the id of the view
    // that was not found.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call straight to the
    // error path below, without nesting twenty-three ifs.
    missingId: {
      // Each step sets id before the lookup, which keeps the error message pointing at the right
      // view.
      id = R.id.firstCheckBox;
      // ViewBindings.findChildViewById returns null when no view under rootView carries this id,
      // and that null is what the check below tests for.
      MaterialCheckBox firstCheckBox = ViewBindings.findChildViewById(rootView, id);
      // A missing first view ends the search at once; for example, if thirdSwitch were absent, the
      // eleventh to eighteenth checkboxes and secondTextView would never be looked up.
      if (firstCheckBox == null) {
        break missingId;
      }

      id = R.id.secondCheckBox;
      MaterialCheckBox secondCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (secondCheckBox == null) {
        break missingId;
      }

      id = R.id.firstTextView;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.firstSwitch;
      SwitchCompat firstSwitch = ViewBindings.findChildViewById(rootView, id);
      if (firstSwitch == null) {
        break missingId;
      }

      id = R.id.secondSwitch;
      SwitchCompat secondSwitch = ViewBindings.findChildViewById(rootView, id);
      if (secondSwitch == null) {
        break missingId;
      }

      id = R.id.thirdCheckBox;
      MaterialCheckBox thirdCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (thirdCheckBox == null) {
        break missingId;
      }

      id = R.id.fourthCheckBox;
      MaterialCheckBox fourthCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (fourthCheckBox == null) {
        break missingId;
      }

      id = R.id.fifthCheckBox;
      MaterialCheckBox fifthCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (fifthCheckBox == null) {
        break missingId;
      }

      id = R.id.sixthCheckBox;
      MaterialCheckBox sixthCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (sixthCheckBox == null) {
        break missingId;
      }

      id = R.id.seventhCheckBox;
      MaterialCheckBox seventhCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (seventhCheckBox == null) {
        break missingId;
      }

      id = R.id.eighthCheckBox;
      MaterialCheckBox eighthCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (eighthCheckBox == null) {
        break missingId;
      }

      id = R.id.ninthCheckBox;
      MaterialCheckBox ninthCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (ninthCheckBox == null) {
        break missingId;
      }

      id = R.id.tenthCheckBox;
      MaterialCheckBox tenthCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (tenthCheckBox == null) {
        break missingId;
      }

      // The lone switch placed among the checkboxes is still required like every other view;
      // without it the binding fails.
      id = R.id.thirdSwitch;
      SwitchCompat thirdSwitch = ViewBindings.findChildViewById(rootView, id);
      if (thirdSwitch == null) {
        break missingId;
      }

      id = R.id.eleventhCheckBox;
      MaterialCheckBox eleventhCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (eleventhCheckBox == null) {
        break missingId;
      }

      id = R.id.twelfthCheckBox;
      MaterialCheckBox twelfthCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (twelfthCheckBox == null) {
        break missingId;
      }

      id = R.id.thirteenthCheckBox;
      MaterialCheckBox thirteenthCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (thirteenthCheckBox == null) {
        break missingId;
      }

      id = R.id.fourteenthCheckBox;
      MaterialCheckBox fourteenthCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (fourteenthCheckBox == null) {
        break missingId;
      }

      id = R.id.fifteenthCheckBox;
      MaterialCheckBox fifteenthCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (fifteenthCheckBox == null) {
        break missingId;
      }

      id = R.id.sixteenthCheckBox;
      MaterialCheckBox sixteenthCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (sixteenthCheckBox == null) {
        break missingId;
      }

      id = R.id.seventeenthCheckBox;
      MaterialCheckBox seventeenthCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (seventeenthCheckBox == null) {
        break missingId;
      }

      id = R.id.eighteenthCheckBox;
      MaterialCheckBox eighteenthCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (eighteenthCheckBox == null) {
        break missingId;
      }

      // The last lookup; reaching the return below means every view was found.
      id = R.id.secondTextView;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      // The cast assumes rootView is a LinearLayout; any other view type raises ClassCastException
      // here, even after all the lookups have passed.
      return new IncludeBlockSystemBinding((LinearLayout) rootView, firstCheckBox, secondCheckBox,
          firstTextView, firstSwitch, secondSwitch, thirdCheckBox, fourthCheckBox, fifthCheckBox,
          sixthCheckBox, seventhCheckBox, eighthCheckBox, ninthCheckBox, tenthCheckBox, thirdSwitch,
          eleventhCheckBox, twelfthCheckBox, thirteenthCheckBox, fourteenthCheckBox,
          fifteenthCheckBox, sixteenthCheckBox, seventeenthCheckBox, eighteenthCheckBox,
          secondTextView);
    }
    // Only reached through a break; turns the numeric id into its resource name so the message
    // names the view, for example the name of R.id.thirdSwitch when that switch is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the missing view as a NullPointerException with that name appended, instead of
    // returning a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
