/*
 * Binds a RelativeLayout-rooted dialog layout holding a title text and four radio buttons. inflate
 * creates the view tree without attaching it, optionally adds it to a parent, and passes it to
 * bind, which resolves the five children by id and either returns a binding with every field set
 * or throws naming the first missing id.
 */
package app.author.today.pushsettings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.pushsettings.R;

import com.google.android.material.radiobutton.MaterialRadioButton;

public final class DialogFragmentFrequencyTypeBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final MaterialRadioButton firstRadioButton;

    @NonNull
    public final MaterialRadioButton secondRadioButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final MaterialRadioButton thirdRadioButton;

    @NonNull
    public final MaterialRadioButton fourthRadioButton;

    /**
     * Arguments come in bind's lookup order: the title text first, then the radio buttons in the
     * order stored as first through fourth.
     */
    private DialogFragmentFrequencyTypeBinding(@NonNull RelativeLayout relativeLayout, @NonNull TextView textView, @NonNull MaterialRadioButton materialRadioButton, @NonNull MaterialRadioButton materialRadioButton2, @NonNull MaterialRadioButton materialRadioButton3, @NonNull MaterialRadioButton materialRadioButton4) {
        this.rootLayout = relativeLayout;
        this.titleText = textView;
        this.firstRadioButton = materialRadioButton;
        this.secondRadioButton = materialRadioButton2;
        this.thirdRadioButton = materialRadioButton3;
        this.fourthRadioButton = materialRadioButton4;
    }

    @NonNull
    public static DialogFragmentFrequencyTypeBinding bind(@NonNull View view) {
        // i always holds the id most recently looked up, so when a lookup returns null the throw
        // below reports exactly that id; if the title and first two radio buttons are found but
        // the third is not, the message names the id of the third radio lookup.
        int i = R.id.A;
        TextView textView = ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = R.id.F;
            MaterialRadioButton materialRadioButton = ViewBindings.findChildViewById(view, i);
            if (materialRadioButton != null) {
                i = R.id.G;
                MaterialRadioButton materialRadioButton2 = ViewBindings.findChildViewById(view, i);
                if (materialRadioButton2 != null) {
                    i = R.id.H;
                    MaterialRadioButton materialRadioButton3 = ViewBindings.findChildViewById(view, i);
                    if (materialRadioButton3 != null) {
                        i = R.id.I;
                        MaterialRadioButton materialRadioButton4 = ViewBindings.findChildViewById(view, i);
                        if (materialRadioButton4 != null) {
                            // The root is cast rather than looked up, so view must itself be a
                            // RelativeLayout.
                            return new DialogFragmentFrequencyTypeBinding((RelativeLayout) view, textView, materialRadioButton, materialRadioButton2, materialRadioButton3, materialRadioButton4);
                        }
                    }
                }
            }
        }
        // Only reached when a lookup failed; the resource name of the id left in i goes into the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static DialogFragmentFrequencyTypeBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public RelativeLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static DialogFragmentFrequencyTypeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflating with attachToRoot false makes inflate return the new root, which bind needs,
        // while the parent can still supply layout params.
        View viewInflate = layoutInflater.inflate(R.layout.a, viewGroup, false);
        // When z is true, viewGroup must be non-null, since addView is called on it.
        if (z) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }
}
