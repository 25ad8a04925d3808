/*
 * Binds a layout with a ConstraintLayout root that holds a TextInputLayout, its TextInputEditText,
 * a MaterialButton and a title TextView, each exposed as a final field. inflate builds the view
 * tree and passes its root to bind. bind resolves the four children by ID in order and throws a
 * NullPointerException naming the first one it cannot find.
 */
package app.author.today.book_page_impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.book_page_impl.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The constructor is private, so bind is the only way to create an instance; all fields are final
 * and set once.
 */
public final class FragmentDoNotLikeReaderDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextInputEditText inputText;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final TextView titleText;

  private FragmentDoNotLikeReaderDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout inputLayout, @NonNull TextInputEditText inputText,
      @NonNull MaterialButton submitButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.inputLayout = inputLayout;
    this.inputText = inputText;
    this.submitButton = submitButton;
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
  public static FragmentDoNotLikeReaderDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and attaches manually afterwards. attachToParent true
   * requires a non-null parent, or addView throws NullPointerException.
   */
  @NonNull
  public static FragmentDoNotLikeReaderDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, starting with inputLayout. If, for example, inputText is absent,
   * id still holds R.id.b0 when the block breaks, and that name goes into the message.
   * findChildViewById searches the root's descendants, so inputText is found even when it is
   * nested inside inputLayout.
   */
  @NonNull
  public static FragmentDoNotLikeReaderDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.a0;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.b0;
      TextInputEditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = R.id.O0;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.T0;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new FragmentDoNotLikeReaderDialogBinding((ConstraintLayout) rootView, inputLayout,
          inputText, submitButton, titleText);
    }
    // The message carries the package:type/entry name that getResourceName returns for the missing
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
