/*
 * Wraps an inflated faq_details layout, holding its ScrollView root and the question and answer
 * TextViews. Both inflate overloads inflate the layout without attaching it, add it to the parent
 * only on request, and then hand the root to bind. bind looks up each child by id and fails with
 * the resource name of the first one it cannot find.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretra.lotto649germany.R;

/**
 * View binding of faq_details, the answer to one FAQ question.
 */
public final class FaqDetailsBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView txtQuestion;

    @NonNull
    public final TextView txtAnswer;

    private FaqDetailsBinding(@NonNull ScrollView rootView, @NonNull TextView txtQuestion, @NonNull TextView txtAnswer) {
        this.rootView = rootView;
        this.txtQuestion = txtQuestion;
        this.txtAnswer = txtAnswer;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FaqDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FaqDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than the parent, which
        // bind needs; attaching is left to addView below. With attachToParent true, parent must be
        // non-null or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.faq_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FaqDetailsBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first view the layout lacks.
        int id;
        missingId: {
            id = R.id.txtQuestion;
            TextView txtQuestion = ViewBindings.findChildViewById(rootView, id);
            if (txtQuestion == null) {
                break missingId;
            }

            id = R.id.txtAnswer;
            TextView txtAnswer = ViewBindings.findChildViewById(rootView, id);
            if (txtAnswer == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ScrollView; any other root type throws a
            // ClassCastException here.
            return new FaqDetailsBinding((ScrollView) rootView, txtQuestion, txtAnswer);
        }
        // getResourceName turns the failing numeric id into its readable package:type/name form
        // for the message, so the error names the view (for example txtAnswer) rather than a
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
