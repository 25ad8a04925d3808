/*
 * Holds typed references to the views of a report screen, whose root is a StateLinearLayout
 * containing a message TextView and a nested report view. The nested view gets its own
 * ViewReportBinding. inflate builds the layout and hands it to bind, which looks up each child and
 * fails fast if one is absent.
 */
package app.author.today.report_impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.author.today.report_impl.R;
import app.author.today.widgets.layout.StateLinearLayout;

public final class FragmentScreenReportBinding implements ViewBinding {

    public final StateLinearLayout stateLayout;

    public final TextView messageText;

    public final ViewReportBinding reportBinding;

    private final StateLinearLayout rootLayout;

    private FragmentScreenReportBinding(StateLinearLayout rootLayout, StateLinearLayout stateLayout,
            TextView textView, ViewReportBinding viewReportBinding) {
        this.rootLayout=rootLayout;
        this.stateLayout=stateLayout;
        this.messageText=textView;
        this.reportBinding=viewReportBinding;
    }

    
    /**
     * The root is cast before any lookup, so a view of another type fails with ClassCastException
     * first. The root also serves as both rootLayout and stateLayout.
     */
    public static FragmentScreenReportBinding bind(View view) {
        StateLinearLayout stateLinearLayout = (StateLinearLayout) view;
        int i = R.id.h;
        TextView textView = ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            int i2 = R.id.i;
            View reportView = ViewBindings.findChildViewById(view, i2);
            if (reportView != null) {
                return new FragmentScreenReportBinding(stateLinearLayout, stateLinearLayout, textView, ViewReportBinding.bind(reportView));
            }
            // Points i at the report view's id, so the error names that view rather than the
            // message text.
            i = i2;
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    
    public static FragmentScreenReportBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    
    public static FragmentScreenReportBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.a, viewGroup, false);
        // Attaching is done here because the inflater got attachToRoot false; z true therefore
        // needs a non-null viewGroup.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public StateLinearLayout getRoot() {
        return this.rootLayout;
    }
}
