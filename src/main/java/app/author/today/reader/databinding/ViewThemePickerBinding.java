/*
 * Binds a RadioGroup root from R.layout.o and five MaterialRadioButtons inside it. inflate creates
 * the layout without attaching, adds it to parent when asked and passes the new root to bind. The
 * root serves twice: it is stored privately for getRoot and also published as themeGroup, so both
 * refer to one RadioGroup. bind throws for the first of the five button ids it cannot find.
 */
package app.author.today.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.reader.R;

import com.google.android.material.radiobutton.MaterialRadioButton;

public final class ViewThemePickerBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootGroup;

  /**
   * Not looked up by id: bind sets it to the root view itself, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final RadioGroup themeGroup;

  @NonNull
  public final MaterialRadioButton lightThemeRadio;

  @NonNull
  public final MaterialRadioButton darkThemeRadio;

  @NonNull
  public final MaterialRadioButton sepiaThemeRadio;

  @NonNull
  public final MaterialRadioButton grayThemeRadio;

  @NonNull
  public final MaterialRadioButton blackThemeRadio;

  private ViewThemePickerBinding(@NonNull RadioGroup rootGroup,
      @NonNull RadioGroup themeGroup, @NonNull MaterialRadioButton lightThemeRadio,
      @NonNull MaterialRadioButton darkThemeRadio, @NonNull MaterialRadioButton sepiaThemeRadio,
      @NonNull MaterialRadioButton grayThemeRadio, @NonNull MaterialRadioButton blackThemeRadio) {
    this.rootGroup = rootGroup;
    this.themeGroup = themeGroup;
    this.lightThemeRadio = lightThemeRadio;
    this.darkThemeRadio = darkThemeRadio;
    this.sepiaThemeRadio = sepiaThemeRadio;
    this.grayThemeRadio = grayThemeRadio;
    this.blackThemeRadio = blackThemeRadio;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootGroup;
  }

  @NonNull
  public static ViewThemePickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Not attached here, so the returned view is the layout's own RadioGroup, which bind needs as
    // its root.
    View root = inflater.inflate(R.layout.o, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewThemePickerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // Casting first means a root of another type fails at once with ClassCastException, before
      // any id is checked.
      RadioGroup themeGroup = (RadioGroup) rootView;

      id = R.id.c2;
      MaterialRadioButton lightThemeRadio = ViewBindings.findChildViewById(rootView, id);
      if (lightThemeRadio == null) {
        break missingId;
      }

      id = R.id.d2;
      MaterialRadioButton darkThemeRadio = ViewBindings.findChildViewById(rootView, id);
      if (darkThemeRadio == null) {
        break missingId;
      }

      id = R.id.e2;
      MaterialRadioButton sepiaThemeRadio = ViewBindings.findChildViewById(rootView, id);
      if (sepiaThemeRadio == null) {
        break missingId;
      }

      id = R.id.f2;
      MaterialRadioButton grayThemeRadio = ViewBindings.findChildViewById(rootView, id);
      if (grayThemeRadio == null) {
        break missingId;
      }

      id = R.id.g2;
      MaterialRadioButton blackThemeRadio = ViewBindings.findChildViewById(rootView, id);
      if (blackThemeRadio == null) {
        break missingId;
      }

      return new ViewThemePickerBinding((RadioGroup) rootView, themeGroup, lightThemeRadio,
          darkThemeRadio, sepiaThemeRadio, grayThemeRadio, blackThemeRadio);
    }
    // Reached only through a break. id then holds the first missing button's id, such as R.id.e2
    // when the first two radios exist but the third does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
