/*
 * View binding for the draw detail layout. inflate() builds the view tree, and bind() looks up the
 * date text, the expandable list and the progress bar by id, returning a holder of final
 * references. A failed lookup throws an exception naming the first missing id, checked in the
 * order date, list, progress.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretra.lotto649germany.R;

/**
 * View binding of draw_detail, the draw detail screen: date, expandable list, progress.
 */
public final class DrawDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView dateView;

    @NonNull
    public final ExpandableListView listView;

    @NonNull
    public final ProgressBar progressView;

    private DrawDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView dateView, @NonNull ExpandableListView listView, @NonNull ProgressBar progressView) {
        this.rootView = rootView;
        this.dateView = dateView;
        this.listView = listView;
        this.progressView = progressView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DrawDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DrawDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, because inflating with true
        // returns the parent rather than the layout's root, which bind() needs; the root is added
        // by hand afterwards.
        View root = inflater.inflate(R.layout.draw_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DrawDetailBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first view the layout lacks.
        int id;
        // Each step sets id before its lookup, so after a break id holds the view just missed.
        missingId: {
            id = R.id.dateView;
            TextView dateView = ViewBindings.findChildViewById(rootView, id);
            if (dateView == null) {
                break missingId;
            }

            id = R.id.listView;
            ExpandableListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.progressView;
            ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so bind() expects the draw_detail root itself.
            return new DrawDetailBinding((LinearLayout) rootView, dateView, listView, progressView);
        }
        // Example: if no listView is found, id is R.id.listView and the message ends with that
        // view's full resource name (package, type and entry).
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
