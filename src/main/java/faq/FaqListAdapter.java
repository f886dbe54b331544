/*
 * Turns a list of FAQ items into list rows, each showing the question string that the item's
 * resource id points to; getView reuses a row it is given or inflates faq_list_item, then fills
 * that row's text1 view.
 */
package faq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draretra.lotto649germany.R;

import java.util.List;

/**
 * List adapter showing the text of each FAQ item.
 */
public class FaqListAdapter extends ArrayAdapter<FaqItem> {
    private final Context context;
    private final List<FaqItem> items;
    public FaqListAdapter(Context _context, List<FaqItem> _items) {
        super(_context, R.layout.faq_list_item, _items);
        this.context = _context;
        this.items = _items;
    }

    /**
     * getQuestionId() must return a valid string resource id, or getString throws.
     */
    private String getItemText(FaqItem item) {
        return this.context.getString(item.getQuestionId());
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Android may pass in an old row to reuse, and a new row is inflated only when none is
        // given, so everything getView sets must be set again on every call.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.faq_list_item, null);
        }
        TextView textView = view.findViewById(android.R.id.text1);
        FaqItem item = items.get(position);
        textView.setText(this.getItemText(item));
        return view;
    }
}
