/*
 * Holds the views of the grid layout, a NumberGridView placed inside a ScrollView. The inflate
 * overloads inflate the layout and pass the result to bind. bind finds the number grid by id and
 * fails with the missing view's resource name if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretra.lotto649germany.R;
import grid.NumberGridView;

/**
 * View binding of grid, the grid editor: the number grid in a scroll view.
 */
public final class GridBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    /**
     * The same object as rootView, since the scroll view is the root of the layout itself.
     */
    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final NumberGridView gridView;

    private GridBinding(@NonNull ScrollView rootView, @NonNull ScrollView scrollView, @NonNull NumberGridView gridView) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.gridView = gridView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static GridBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With the parent supplied, layout parameters fit that parent, while adding the view is
        // done only when attachToParent is true.
        View root = inflater.inflate(R.layout.grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GridBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first view the layout lacks.
        int id;
        // Only the number grid needs a lookup; id keeps its value for the error message if the
        // lookup fails.
        missingId: {
            id = R.id.gridView;
            NumberGridView gridView = ViewBindings.findChildViewById(rootView, id);
            if (gridView == null) {
                break missingId;
            }

            // The root is cast once and passed twice, filling both rootView and scrollView.
            return new GridBinding((ScrollView) rootView, (ScrollView) rootView, gridView);
        }
        // Resolves the id into a resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
