/*
 * Binds a ConstraintLayout row made of four text views (caption, details, subtitle, title) and a
 * MaterialButton. bind resolves those five children by id one after another and throws a
 * NullPointerException with the resource name at the first one missing. Only when all are present
 * is the root cast and the binding built. inflate creates the item_hide_series layout without
 * attaching it, optionally adds it to the supplied parent, and delegates to bind.
 */
package app.author.today.genre_preferences.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.genre_preferences.R;

import com.google.android.material.button.MaterialButton;

public final class ItemHideSeriesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatTextView caption;
    @NonNull
    public final MaterialButton button;
    @NonNull
    public final AppCompatTextView details;
    @NonNull
    public final AppCompatTextView subtitle;
    @NonNull
    public final AppCompatTextView title;

    /**
     * Private; bind is the only caller and supplies views already checked for null.
     */
    private ItemHideSeriesBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView caption, @NonNull MaterialButton button, @NonNull AppCompatTextView details, @NonNull AppCompatTextView subtitle, @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.caption = caption;
        this.button = button;
        this.details = details;
        this.subtitle = subtitle;
        this.title = title;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemHideSeriesBinding bind(@NonNull View view) {
        // Checks run caption, button, details, subtitle, title. If details and title are both
        // absent, the exception names only details, because the nested else branches stop at the
        // first failure.
        int id = R.id.caption;
        AppCompatTextView caption = ViewBindings.findChildViewById(view, id);
        // resourceName is declared once and assigned only on a failure path, just before the
        // throw.
        String resourceName;
        if (caption == null) {
            resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        } else {
            id = R.id.button;
            MaterialButton button = ViewBindings.findChildViewById(view, id);
            if (button == null) {
                resourceName = view.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            } else {
                // id is reassigned before every lookup, so each error branch reports the id that
                // was just searched for.
                id = R.id.details;
                AppCompatTextView details = ViewBindings.findChildViewById(view, id);
                if (details == null) {
                    resourceName = view.getResources().getResourceName(id);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                } else {
                    id = R.id.subtitle;
                    AppCompatTextView subtitle = ViewBindings.findChildViewById(view, id);
                    if (subtitle == null) {
                        resourceName = view.getResources().getResourceName(id);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else {
                        id = R.id.title;
                        AppCompatTextView title = ViewBindings.findChildViewById(view, id);
                        if (title == null) {
                            resourceName = view.getResources().getResourceName(id);
                            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                        } else {
                            // The root is cast after all child lookups, so a root that is not a
                            // ConstraintLayout raises a ClassCastException here.
                            return new ItemHideSeriesBinding((ConstraintLayout) view, caption, button, details, subtitle, title);
                        }
                    }
                }
            }
        }
    }

    @NonNull
    public static ItemHideSeriesBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean flag) {
        // Because attachToRoot is false, inflate returns the new row itself and uses the parent
        // only for its layout parameters. The optional addView below does the attaching.
        View view = layoutInflater.inflate(R.layout.item_hide_series, viewGroup, false);
        if (flag) {
            viewGroup.addView(view);
        }

        return bind(view);
    }
}
