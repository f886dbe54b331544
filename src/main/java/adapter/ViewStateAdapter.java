package adapter;

import android.view.View;

/**
 * Binding adapter of the layouts' visibility expressions: false hides the view (GONE).
 */
public final class ViewStateAdapter {

    private ViewStateAdapter() {
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
