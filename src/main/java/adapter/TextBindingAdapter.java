package adapter;

import android.widget.TextView;

/**
 * Binding adapter of the layouts' text expressions: null shows as an empty text.
 */
public final class TextBindingAdapter {

    private TextBindingAdapter() {
    }

    public static void setText(TextView view, String text) {
        view.setText(text != null ? text : "");
    }
}
