/*
 * Hand-written view binding for the subscription layout. inflate creates the layout, and bind
 * looks up each required child by id and exposes the results as final fields. The root must itself
 * be a CoordinatorLayout, and it serves as both getRoot() and rootLayout. A missing child makes
 * bind throw a NullPointerException naming that child's id, so callers get either a complete
 * binding or none.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretra.lotto649germany.R;

/**
 * View binding of layout/subscription, written in the shape of a generated one.
 */
public final class SubscriptionBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final LinearLayout contentView;

    public final Button manageButton;

    public final ProgressBar progressView;

    public final CoordinatorLayout rootLayout;

    public final Button subscribeButton;

    public final TextView subscriptionPeriod;

    public final TextView subscriptionPrice;

    public final TextView subscriptionSubtitle;

    public final TextView subscriptionTitle;

    private SubscriptionBinding(CoordinatorLayout rootView, LinearLayout contentView,
            Button manageButton, ProgressBar progressView, CoordinatorLayout rootLayout,
            Button subscribeButton, TextView subscriptionPeriod, TextView subscriptionPrice,
            TextView subscriptionSubtitle, TextView subscriptionTitle) {
        this.rootView = rootView;
        this.contentView = contentView;
        this.manageButton = manageButton;
        this.progressView = progressView;
        this.rootLayout = rootLayout;
        this.subscribeButton = subscribeButton;
        this.subscriptionPeriod = subscriptionPeriod;
        this.subscriptionPrice = subscriptionPrice;
        this.subscriptionSubtitle = subscriptionSubtitle;
        this.subscriptionTitle = subscriptionTitle;
    }

    @Override
    public CoordinatorLayout getRoot() {
        // Returns the same view that rootLayout holds.
        return rootView;
    }

    public static SubscriptionBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent while not attaching lets it supply layout params; the view is then
        // added by hand only when asked, which requires a non-null parent.
        View root = inflater.inflate(R.layout.subscription, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SubscriptionBinding bind(View rootView) {
        int id;
        // Each lookup sets id before searching, so breaking out of this block leaves id naming the
        // first view not found; a layout without subscribeButton, for example, ends here with id
        // equal to R.id.subscribeButton.
        missingId: {
            id = R.id.contentView;
            // findChildViewById searches the root's descendants, so these views need not be direct
            // children.
            LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.manageButton;
            Button manageButton = ViewBindings.findChildViewById(rootView, id);
            if (manageButton == null) {
                break missingId;
            }

            id = R.id.progressView;
            ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            // The root is not looked up but cast, so a root of another type fails with
            // ClassCastException rather than the missing-view exception.
            CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

            id = R.id.subscribeButton;
            Button subscribeButton = ViewBindings.findChildViewById(rootView, id);
            if (subscribeButton == null) {
                break missingId;
            }

            id = R.id.subscriptionPeriod;
            TextView subscriptionPeriod = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionPeriod == null) {
                break missingId;
            }

            id = R.id.subscriptionPrice;
            TextView subscriptionPrice = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionPrice == null) {
                break missingId;
            }

            id = R.id.subscriptionSubtitle;
            TextView subscriptionSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionSubtitle == null) {
                break missingId;
            }

            id = R.id.subscriptionTitle;
            TextView subscriptionTitle = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionTitle == null) {
                break missingId;
            }

            return new SubscriptionBinding((CoordinatorLayout) rootView, contentView, manageButton,
                    progressView, rootLayout, subscribeButton, subscriptionPeriod, subscriptionPrice,
                    subscriptionSubtitle, subscriptionTitle);
        }
        // getResourceName returns the full package:type/entry form of the id, so the message names
        // the missing view exactly.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
