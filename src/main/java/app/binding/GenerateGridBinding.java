/*
 * Looks up the four child views of the generate_grid layout (a count label, a seek bar and two
 * buttons) and holds them in one object rooted at a GridLayout. Both inflate overloads end in
 * bind, which searches the inflated tree by id. bind fails as soon as a required view is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretra.lotto649germany.R;

/**
 * View binding of generate_grid, the dialog that picks how many numbers to generate.
 */
public final class GenerateGridBinding implements ViewBinding {
    @NonNull
    private final GridLayout rootView;

    @NonNull
    public final TextView countText;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button generateButton;

    /**
     * Only bind calls this, after checking each view, so every field is non-null.
     */
    private GenerateGridBinding(@NonNull GridLayout rootView, @NonNull TextView countText, @NonNull SeekBar seekBar, @NonNull Button cancelButton, @NonNull Button generateButton) {
        this.rootView = rootView;
        this.countText = countText;
        this.seekBar = seekBar;
        this.cancelButton = cancelButton;
        this.generateButton = generateButton;
    }

    @Override
    @NonNull
    public GridLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GenerateGridBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout parameters are not resolved against any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GenerateGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed so the root's layout parameters are created for it, but attaching
        // is left to the explicit addView below.
        View root = inflater.inflate(R.layout.generate_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GenerateGridBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first view the layout lacks.
        int id;
        // The labeled block stores the id being searched in id before each lookup, so breaking out
        // leaves the id of the first missing view; for example, a layout without the seek bar
        // exits with R.id.seekBar.
        missingId: {
            id = R.id.countText;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = R.id.seekBar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.cancelButton;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.generateButton;
            Button generateButton = ViewBindings.findChildViewById(rootView, id);
            if (generateButton == null) {
                break missingId;
            }

            // The root view is cast directly and never searched for; it must be a GridLayout.
            return new GenerateGridBinding((GridLayout) rootView, countText, seekBar, cancelButton, generateButton);
        }
        // Turns the missing id into its resource name so the exception names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
