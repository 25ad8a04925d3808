/*
 * Wraps an inflated preferences screen whose root is a StateLinearLayout and gives typed access to
 * its image, list, container and label. The static bind method looks up each required child by id
 * in a fixed order. It stops at the first missing child with a NullPointerException naming that
 * resource; otherwise it hands every view to the private constructor. The root itself is reused as
 * the stateLayout field, so getRoot and stateLayout return the same object.
 */
package app.author.today.genre_preferences.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.genre_preferences.R;
import app.author.today.widgets.layout.StateLinearLayout;

public final class FragmentPreferencesHierarchicalBinding implements ViewBinding {
    @NonNull
    private final StateLinearLayout rootView;
    @NonNull
    public final ImageView image;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Holds the same object as rootView, because bind casts the root view and passes it for both
     * arguments.
     */
    @NonNull
    public final StateLinearLayout stateLayout;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView label;

    /**
     * Private, so instances come only from bind, which has already checked every child view for
     * null.
     */
    private FragmentPreferencesHierarchicalBinding(@NonNull StateLinearLayout rootView, @NonNull ImageView image, @NonNull RecyclerView recyclerView, @NonNull StateLinearLayout stateLayout, @NonNull LinearLayout container, @NonNull TextView label) {
        this.rootView = rootView;
        this.image = image;
        this.recyclerView = recyclerView;
        this.stateLayout = stateLayout;
        this.container = container;
        this.label = label;
    }

    @NonNull
    @Override
    public StateLinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentPreferencesHierarchicalBinding bind(@NonNull View view) {
        // Children are checked in the order image, recyclerView, container, label. The first null
        // ends binding, so a layout missing both image and label reports only image.
        int id = R.id.image;
        ImageView image = ViewBindings.findChildViewById(view, id);
        String resourceName;
        if (image == null) {
            // The message uses the full resource name of the missing id, in the package:type/entry
            // form returned by getResourceName, rather than the raw integer.
            resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        } else {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView == null) {
                resourceName = view.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            } else {
                // The root is cast only after image and recyclerView are found. A root of another
                // type therefore fails here with a ClassCastException instead of a
                // NullPointerException.
                StateLinearLayout stateLayout = (StateLinearLayout) view;
                id = R.id.container;
                LinearLayout container = ViewBindings.findChildViewById(view, id);
                if (container == null) {
                    resourceName = view.getResources().getResourceName(id);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                } else {
                    id = R.id.label;
                    TextView label = ViewBindings.findChildViewById(view, id);
                    if (label == null) {
                        resourceName = view.getResources().getResourceName(id);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else {
                        // stateLayout is passed twice, filling both the private root and the
                        // public stateLayout field.
                        return new FragmentPreferencesHierarchicalBinding(stateLayout, image, recyclerView, stateLayout, container, label);
                    }
                }
            }
        }
    }
}
