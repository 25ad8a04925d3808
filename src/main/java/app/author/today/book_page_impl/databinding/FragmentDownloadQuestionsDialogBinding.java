/*
 * Binds a layout with a ConstraintLayout root that holds three RadioButton options and a title
 * TextView, exposed as final fields. inflate builds the view tree and passes the root to bind.
 * bind finds the children by ID in order and either returns the binding or throws a
 * NullPointerException naming the first ID it could not find.
 */
package app.author.today.book_page_impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.book_page_impl.R;

/**
 * Holds plain references to the found views and adds no behaviour to them.
 */
public final class FragmentDownloadQuestionsDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton firstOption;

  @NonNull
  public final RadioButton secondOption;

  @NonNull
  public final RadioButton thirdOption;

  @NonNull
  public final TextView titleText;

  private FragmentDownloadQuestionsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton firstOption, @NonNull RadioButton secondOption,
      @NonNull RadioButton thirdOption, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.firstOption = firstOption;
    this.secondOption = secondOption;
    this.thirdOption = thirdOption;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false.
   */
  @NonNull
  public static FragmentDownloadQuestionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated unattached, and then added by addView only when attachToParent is true;
   * a null parent in that case throws NullPointerException.
   */
  @NonNull
  public static FragmentDownloadQuestionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.c, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id assignment comes before its lookup, so a missing thirdOption leaves id at R.id.A0 for
   * the message. titleText uses R.id.T0, the same ID name as the title in the reader dialog
   * binding; this works because each bind searches only its own root.
   */
  @NonNull
  public static FragmentDownloadQuestionsDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.I;
      RadioButton firstOption = ViewBindings.findChildViewById(rootView, id);
      if (firstOption == null) {
        break missingId;
      }

      id = R.id.S;
      RadioButton secondOption = ViewBindings.findChildViewById(rootView, id);
      if (secondOption == null) {
        break missingId;
      }

      id = R.id.A0;
      RadioButton thirdOption = ViewBindings.findChildViewById(rootView, id);
      if (thirdOption == null) {
        break missingId;
      }

      id = R.id.T0;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, or it throws ClassCastException.
      return new FragmentDownloadQuestionsDialogBinding((ConstraintLayout) rootView, firstOption,
          secondOption, thirdOption, titleText);
    }
    // Turns the recorded id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
