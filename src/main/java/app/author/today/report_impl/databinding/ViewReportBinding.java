/*
 * Gives typed access to the views of a report form inside a ConstraintLayout: two buttons, title
 * and footer texts, a radio group and a text input with its layout. bind looks up all seven
 * children in a fixed order and stops at the first one absent. The root view doubles as the
 * container field.
 */
package app.author.today.report_impl.databinding;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.report_impl.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ViewReportBinding implements ViewBinding {

    public final MaterialButton firstButton;

    public final TextView titleText;

    public final RadioGroup optionGroup;

    /**
     * Same object as rootView, since bind passes the root for both.
     */
    public final ConstraintLayout container;

    public final MaterialButton secondButton;

    public final TextInputEditText inputField;

    public final TextInputLayout inputLayout;

    public final TextView footerText;

    private final ConstraintLayout rootView;

    private ViewReportBinding(ConstraintLayout constraintLayout, MaterialButton materialButton, TextView textView,
            RadioGroup radioGroup, ConstraintLayout constraintLayout2, MaterialButton materialButton2, TextInputEditText textInputEditText, TextInputLayout textInputLayout, TextView textView2) {
        this.rootView=constraintLayout;
        this.firstButton=materialButton;
        this.titleText=textView;
        this.optionGroup=radioGroup;
        this.container=constraintLayout2;
        this.secondButton=materialButton2;
        this.inputField=textInputEditText;
        this.inputLayout=textInputLayout;
        this.footerText=textView2;
    }

    
    /**
     * Each lookup sets i before searching, so when the chain stops, i holds the id of the first
     * missing view. For example, if the title text is absent, i holds R.id.b and the lookups after
     * it never run.
     */
    public static ViewReportBinding bind(View view) {
        int i = R.id.a;
        MaterialButton materialButton = ViewBindings.findChildViewById(view, i);
        if (materialButton != null) {
            i = R.id.b;
            TextView textView = ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                i = R.id.c;
                RadioGroup radioGroup = ViewBindings.findChildViewById(view, i);
                if (radioGroup != null) {
                    // The root is cast only after the first three views are found, so a wrong root
                    // type throws ClassCastException only when those exist.
                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                    i = R.id.d;
                    MaterialButton materialButton2 = ViewBindings.findChildViewById(view, i);
                    if (materialButton2 != null) {
                        i = R.id.e;
                        TextInputEditText textInputEditText = ViewBindings.findChildViewById(view, i);
                        if (textInputEditText != null) {
                            i = R.id.f;
                            TextInputLayout textInputLayout = ViewBindings.findChildViewById(view, i);
                            if (textInputLayout != null) {
                                i = R.id.g;
                                TextView textView2 = ViewBindings.findChildViewById(view, i);
                                if (textView2 != null) {
                                    return new ViewReportBinding(constraintLayout, materialButton, textView, radioGroup, constraintLayout, materialButton2, textInputEditText, textInputLayout, textView2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failed id into its resource name for the message. It can
        // itself throw if the id is not a known resource.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
