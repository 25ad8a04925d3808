/*
 * Holds direct references to the views of layout a, so they need no further lookups. inflate
 * builds the view tree and passes it to bind. bind finds each of the twelve child views by id,
 * throws a NullPointerException for the first one missing, and hands them to the private
 * constructor together with the LinearLayout root. getRoot returns that root.
 */
package app.author.today.hiddensettings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.hiddensettings.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding of the hidden settings screen (layout a), a LinearLayout root.
 */
public final class FragmentHiddenSettingsBinding implements ViewBinding {

    /**
     * The view bind received, cast to LinearLayout, and the value getRoot returns.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final MaterialButton menuButton;

    @NonNull
    public final SwitchCompat switchCompat;

    @NonNull
    public final AppCompatSpinner appCompatSpinner;

    @NonNull
    public final AppCompatSpinner spinner;

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final TextInputLayout inputLayout2;

    @NonNull
    public final MaterialButton menuButton2;

    @NonNull
    public final MaterialButton menuButton3;

    @NonNull
    public final MaterialButton menuButton5;

    @NonNull
    public final MaterialButton button;

    /**
     * Private, so instances come only from bind, after every view has passed its null check.
     */
    private FragmentHiddenSettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull MaterialButton menuButton, @NonNull SwitchCompat switchCompat, @NonNull AppCompatSpinner appCompatSpinner, @NonNull AppCompatSpinner spinner, @NonNull TextInputLayout inputLayout, @NonNull TextInputLayout inputLayout2, @NonNull MaterialButton menuButton2, @NonNull MaterialButton menuButton3, @NonNull MaterialButton menuButton5, @NonNull MaterialButton button) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textView = textView;
        this.menuButton = menuButton;
        this.switchCompat = switchCompat;
        this.appCompatSpinner = appCompatSpinner;
        this.spinner = spinner;
        this.inputLayout = inputLayout;
        this.inputLayout2 = inputLayout2;
        this.menuButton2 = menuButton2;
        this.menuButton3 = menuButton3;
        this.menuButton5 = menuButton5;
        this.button = button;
    }

    @NonNull
    public static FragmentHiddenSettingsBinding bind(@NonNull View view) {
        // i holds the id being looked up so the error message can name it. For example, a missing
        // textView produces a message with the resource name of R.id.textView from
        // getResourceName.
        int i;
        i = R.id.imageView;
        // findChildViewById searches the descendants of view. A view with the right id but another
        // class fails at this assignment with a ClassCastException, not with the
        // NullPointerException below.
        ImageView imageView = ViewBindings.findChildViewById(view, i);
        if (imageView == null) {
            // Lookup stops at the first missing view, and later ids are not searched.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }
        i = R.id.textView;
        TextView textView = ViewBindings.findChildViewById(view, i);
        if (textView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }
        i = R.id.menuButton;
        MaterialButton menuButton = ViewBindings.findChildViewById(view, i);
        if (menuButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }
        i = R.id.switchCompat;
        SwitchCompat switchCompat = ViewBindings.findChildViewById(view, i);
        if (switchCompat == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }
        i = R.id.appCompatSpinner;
        AppCompatSpinner appCompatSpinner = ViewBindings.findChildViewById(view, i);
        if (appCompatSpinner == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }
        i = R.id.spinner;
        AppCompatSpinner spinner = ViewBindings.findChildViewById(view, i);
        if (spinner == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }
        i = R.id.inputLayout;
        TextInputLayout inputLayout = ViewBindings.findChildViewById(view, i);
        if (inputLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }
        i = R.id.inputLayout2;
        TextInputLayout inputLayout2 = ViewBindings.findChildViewById(view, i);
        if (inputLayout2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }
        i = R.id.menuButton2;
        MaterialButton menuButton2 = ViewBindings.findChildViewById(view, i);
        if (menuButton2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }
        i = R.id.menuButton3;
        MaterialButton menuButton3 = ViewBindings.findChildViewById(view, i);
        if (menuButton3 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }
        i = R.id.menuButton5;
        MaterialButton menuButton5 = ViewBindings.findChildViewById(view, i);
        if (menuButton5 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }
        i = R.id.button;
        MaterialButton button = ViewBindings.findChildViewById(view, i);
        if (button == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }
        // The cast requires the bound view itself to be a LinearLayout; any other root throws
        // ClassCastException.
        return new FragmentHiddenSettingsBinding((LinearLayout) view, imageView, textView, menuButton, switchCompat, appCompatSpinner, spinner, inputLayout, inputLayout2, menuButton2, menuButton3, menuButton5, button);
    }

    @NonNull
    public static FragmentHiddenSettingsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent, the inflater has nothing to build LayoutParams from, so the root's
        // layout attributes are dropped.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentHiddenSettingsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflates against viewGroup so the root's layout attributes are resolved with it, but
        // never attaches in this call; attaching is done by hand below.
        View viewInflate = layoutInflater.inflate(R.layout.a, viewGroup, false);
        // When z is true, the view is added to viewGroup, which must then be non-null or addView
        // throws a NullPointerException.
        if (z) {
            viewGroup.addView(viewInflate);
        }
        // bind runs after the view has been added, so a failed lookup leaves it attached to
        // viewGroup.
        return bind(viewInflate);
    }

    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
