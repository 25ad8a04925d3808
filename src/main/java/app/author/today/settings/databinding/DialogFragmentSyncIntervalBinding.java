/*
 * Wraps a dialog layout rooted in a RelativeLayout that holds a title TextView and six
 * MaterialRadioButton options. The inflate overloads inflate the layout without attaching it,
 * attach it to the parent only when asked, and pass the root to bind. bind finds the seven
 * children one by one, looking up the first option before the title, and returns a binding only
 * when every one is present. Otherwise it throws NullPointerException with the resource name of
 * the first missing id.
 */
package app.author.today.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.settings.R;

import com.google.android.material.radiobutton.MaterialRadioButton;

public final class DialogFragmentSyncIntervalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialRadioButton firstOption;

  @NonNull
  public final TextView syncIntervalTitle;

  @NonNull
  public final MaterialRadioButton secondOption;

  @NonNull
  public final MaterialRadioButton thirdOption;

  @NonNull
  public final MaterialRadioButton fourthOption;

  @NonNull
  public final MaterialRadioButton fifthOption;

  @NonNull
  public final MaterialRadioButton sixthOption;

  /**
   * Parameter order mirrors the lookup order in bind, with firstOption ahead of syncIntervalTitle.
   * Six of the seven views are MaterialRadioButton, so a misplaced argument still compiles but
   * binds the wrong option.
   */
  private DialogFragmentSyncIntervalBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialRadioButton firstOption, @NonNull TextView syncIntervalTitle,
      @NonNull MaterialRadioButton secondOption, @NonNull MaterialRadioButton thirdOption,
      @NonNull MaterialRadioButton fourthOption, @NonNull MaterialRadioButton fifthOption,
      @NonNull MaterialRadioButton sixthOption) {
    this.rootView = rootView;
    this.firstOption = firstOption;
    this.syncIntervalTitle = syncIntervalTitle;
    this.secondOption = secondOption;
    this.thirdOption = thirdOption;
    this.fourthOption = fourthOption;
    this.fifthOption = fifthOption;
    this.sixthOption = sixthOption;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentSyncIntervalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentSyncIntervalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching through the inflater would make it
    // return the parent instead of the inflated view, so addView is used and bind always receives
    // the layout's own root.
    View root = inflater.inflate(R.layout.c, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentSyncIntervalBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // firstOption is looked up before syncIntervalTitle, so when both are absent the error names
      // the option's id.
      id = R.id.e;
      MaterialRadioButton firstOption = ViewBindings.findChildViewById(rootView, id);
      if (firstOption == null) {
        break missingId;
      }

      id = R.id.g;
      TextView syncIntervalTitle = ViewBindings.findChildViewById(rootView, id);
      if (syncIntervalTitle == null) {
        break missingId;
      }

      id = R.id.j;
      MaterialRadioButton secondOption = ViewBindings.findChildViewById(rootView, id);
      if (secondOption == null) {
        break missingId;
      }

      id = R.id.k;
      MaterialRadioButton thirdOption = ViewBindings.findChildViewById(rootView, id);
      if (thirdOption == null) {
        break missingId;
      }

      id = R.id.m;
      MaterialRadioButton fourthOption = ViewBindings.findChildViewById(rootView, id);
      if (fourthOption == null) {
        break missingId;
      }

      id = R.id.F;
      MaterialRadioButton fifthOption = ViewBindings.findChildViewById(rootView, id);
      if (fifthOption == null) {
        break missingId;
      }

      id = R.id.G;
      MaterialRadioButton sixthOption = ViewBindings.findChildViewById(rootView, id);
      if (sixthOption == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException
      // even though all seven children were found.
      return new DialogFragmentSyncIntervalBinding((RelativeLayout) rootView, firstOption,
          syncIntervalTitle, secondOption, thirdOption, fourthOption, fifthOption, sixthOption);
    }
    // id still holds the value set just before the failing lookup, and getResourceName gives its
    // full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
