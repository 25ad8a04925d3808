/*
 * Binds a color picker whose layout is merged directly into a parent. `inflate` adds the layout's
 * children to the given parent and then calls `bind` on that parent. `bind` finds two
 * `ColorSliderView`s, a hex input and a title label by id, and throws `NullPointerException`
 * naming the first one missing. The stored root is whatever view was passed to `bind`, with no
 * cast.
 */
package app.author.today.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.reader.R;
import app.author.today.reader.presentation.view.widget.colorpicker.ColorSliderView;

public final class MergeColorPickerViewBinding implements ViewBinding {
  /**
   * Kept as a plain `View`, with no cast. Through `inflate` this is the caller's parent, not a
   * view from this layout.
   */
  private final View rootView;

  public final ColorSliderView firstSlider;

  public final AppCompatEditText hexInput;

  public final ColorSliderView secondSlider;

  public final TextView titleLabel;

  private MergeColorPickerViewBinding(View rootView, ColorSliderView firstSlider,
      AppCompatEditText hexInput, ColorSliderView secondSlider, TextView titleLabel) {
    this.rootView = rootView;
    this.firstSlider = firstSlider;
    this.hexInput = hexInput;
    this.secondSlider = secondSlider;
    this.titleLabel = titleLabel;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Works on any root that has these four ids among its descendants, since the root's class is
   * never checked. A failed lookup breaks to the throw below.
   */
  public static MergeColorPickerViewBinding bind(View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.firstSlider;
      ColorSliderView firstSlider = ViewBindings.findChildViewById(rootView, id);
      if (firstSlider == null) {
        break missingId;
      }

      id = R.id.hexInput;
      AppCompatEditText hexInput = ViewBindings.findChildViewById(rootView, id);
      if (hexInput == null) {
        break missingId;
      }

      id = R.id.secondSlider;
      ColorSliderView secondSlider = ViewBindings.findChildViewById(rootView, id);
      if (secondSlider == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      return new MergeColorPickerViewBinding(rootView, firstSlider, hexInput, secondSlider,
          titleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The parent is required because the layout's children are attached straight into it. A null
   * parent is rejected before inflating, with message `parent`.
   */
  public static MergeColorPickerViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to the non-null parent, so the children land directly in
    // it and the returned view is not needed.
    inflater.inflate(R.layout.merge_color_picker_view, parent);
    // Binding on the parent means `getRoot()` returns that parent. If the parent already held
    // views with these ids, the lookups could return those views.
    return bind(parent);
  }
}
