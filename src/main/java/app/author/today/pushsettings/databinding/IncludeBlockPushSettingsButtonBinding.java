/*
 * Binds a ConstraintLayout-rooted row of a title, a description and a switch; bind resolves the
 * three children by id and throws naming the first missing one, and the root is stored both as
 * rootLayout and as contentLayout.
 */
package app.author.today.pushsettings.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.pushsettings.R;

public final class IncludeBlockPushSettingsButtonBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final SwitchCompat toggleSwitch;

    @NonNull
    public final TextView titleText;

    /**
     * bind passes the root twice, so rootLayout and contentLayout are the same object.
     */
    private IncludeBlockPushSettingsButtonBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextView textView, @NonNull ConstraintLayout constraintLayout2, @NonNull TextView textView2, @NonNull SwitchCompat switchCompat) {
        this.rootLayout = constraintLayout;
        this.titleText = textView;
        this.contentLayout = constraintLayout2;
        this.descriptionText = textView2;
        this.toggleSwitch = switchCompat;
    }

    @NonNull
    public static IncludeBlockPushSettingsButtonBinding bind(@NonNull View view) {
        // i holds the id of the lookup in progress, so the throw below reports whichever of the
        // three was missing.
        int i = R.id.D;
        TextView textView = ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            // The root cast runs only after the title is found, so a missing title is reported
            // before a wrong root type.
            ConstraintLayout constraintLayout = (ConstraintLayout) view;
            i = R.id.E;
            TextView textView2 = ViewBindings.findChildViewById(view, i);
            if (textView2 != null) {
                i = R.id.P;
                SwitchCompat switchCompat = ViewBindings.findChildViewById(view, i);
                if (switchCompat != null) {
                    return new IncludeBlockPushSettingsButtonBinding(constraintLayout, textView, constraintLayout, textView2, switchCompat);
                }
            }
        }
        // Reached when any of the three lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }
}
