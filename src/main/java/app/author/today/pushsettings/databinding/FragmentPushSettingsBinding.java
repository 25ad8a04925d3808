/*
 * Binds a StateLinearLayout-rooted settings screen made of an image, three included sub-layouts,
 * an expandable section, a scroll view and a footer. bind resolves each child by id and hands each
 * included sub-layout's view to that sub-layout's own binding's bind, so a failure inside an
 * include surfaces as that nested binding's exception rather than this class's. Instances come
 * only from bind, since the constructor is private; the result is a tree of bindings whose getRoot
 * is the view passed in.
 */
package app.author.today.pushsettings.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.pushsettings.R;
import app.author.today.widgets.layout.StateLinearLayout;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class FragmentPushSettingsBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout footerLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ExpandableLayout expandableLayout;

    /**
     * Same object as contentLayout; bind passes the cast root view for both.
     */
    @NonNull
    private final StateLinearLayout rootLayout;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final IncludeBlockPushBinding pushBlock;

    @NonNull
    public final IncludeBlockPushSettingsButtonBinding pushButtonBlock;

    @NonNull
    public final IncludeBlockSystemBinding systemBlock;

    /**
     * Not a separate child: it is the root view itself, so changes made through it affect the view
     * getRoot returns.
     */
    @NonNull
    public final StateLinearLayout contentLayout;

    private FragmentPushSettingsBinding(@NonNull StateLinearLayout stateLinearLayout, @NonNull ImageView imageView, @NonNull IncludeBlockPushBinding includeBlockPushBinding, @NonNull IncludeBlockPushSettingsButtonBinding includeBlockPushSettingsButtonBinding, @NonNull IncludeBlockSystemBinding includeBlockSystemBinding, @NonNull ExpandableLayout expandableLayout, @NonNull ScrollView scrollView, @NonNull StateLinearLayout contentStateLinearLayout, @NonNull RelativeLayout footerLayout) {
        this.rootLayout = stateLinearLayout;
        this.imageView = imageView;
        this.pushBlock = includeBlockPushBinding;
        this.pushButtonBlock = includeBlockPushSettingsButtonBinding;
        this.systemBlock = includeBlockSystemBinding;
        this.expandableLayout = expandableLayout;
        this.scrollView = scrollView;
        this.contentLayout = contentStateLinearLayout;
        this.footerLayout = footerLayout;
    }

    @NonNull
    public static FragmentPushSettingsBinding bind(@NonNull View view) {
        // i is updated before each lookup so the final throw names the id that was not found; the
        // nested bind calls check their own ids and throw on their own.
        int i = R.id.a;
        ImageView imageView = ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.x;
            // An include is found as a plain View and then wrapped by its own binding, which
            // checks all of that sub-layout's children before the next id here is looked up.
            View viewA = ViewBindings.findChildViewById(view, i);
            if (viewA != null) {
                IncludeBlockPushBinding includeBlockPushBindingBind = IncludeBlockPushBinding.bind(viewA);
                i = R.id.y;
                View viewA2 = ViewBindings.findChildViewById(view, i);
                if (viewA2 != null) {
                    IncludeBlockPushSettingsButtonBinding includeBlockPushSettingsButtonBindingBind = IncludeBlockPushSettingsButtonBinding.bind(viewA2);
                    i = R.id.z;
                    View viewA3 = ViewBindings.findChildViewById(view, i);
                    if (viewA3 != null) {
                        IncludeBlockSystemBinding includeBlockSystemBindingA = IncludeBlockSystemBinding.bind(viewA3);
                        i = R.id.B;
                        ExpandableLayout expandableLayout = ViewBindings.findChildViewById(view, i);
                        if (expandableLayout != null) {
                            i = R.id.J;
                            ScrollView scrollView = ViewBindings.findChildViewById(view, i);
                            if (scrollView != null) {
                                // The cast sits after the scroll view lookup, so a root that is
                                // not a StateLinearLayout fails with ClassCastException only once
                                // all earlier children were found.
                                StateLinearLayout stateLinearLayout = (StateLinearLayout) view;
                                i = R.id.L;
                                RelativeLayout relativeLayout = ViewBindings.findChildViewById(view, i);
                                if (relativeLayout != null) {
                                    return new FragmentPushSettingsBinding(stateLinearLayout, imageView, includeBlockPushBindingBind, includeBlockPushSettingsButtonBindingBind, includeBlockSystemBindingA, expandableLayout, scrollView, stateLinearLayout, relativeLayout);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when a direct lookup returned null; the message names the resource of the id
        // left in i.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public StateLinearLayout getRoot() {
        return this.rootLayout;
    }
}
