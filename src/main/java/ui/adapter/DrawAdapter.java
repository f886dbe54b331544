/*
 * Feeds a RecyclerView with an optional jackpot header at position 0, followed by one card per
 * draw. setDraws and setJackpot wrap the raw data in view models priced in the App's currency,
 * then refresh the whole list. Each bound row stores its view model as the view tag, and a click
 * on a draw row reads that tag back to post a DrawNumbersEvent on the default EventBus.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.draretra.lotto649germany.BR;
import com.draretra.lotto649germany.R;
import com.draretra.lotto649germany.common.App;

import app.wager.Wager;
import org.greenrobot.eventbus.EventBus;
import event.DrawNumbersEvent;
import item.CardViewModel;
import item.JackpotItem;
import result.DrawInfo;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class DrawAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_JACKPOT = 0;
    public static final int VIEW_TYPE_DRAW = 1;

    private final Context context;
    /**
     * Owned by the adapter: setDraws clears and refills it with wrapped view models, so the
     * caller's list reference is not kept.
     */
    private final List<CardViewModel> draws = new ArrayList<>();

    private JackpotItem jackpot = null;

    public DrawAdapter(Context context) {
        this.context = context;
    }

    public void setDraws(List<DrawInfo> draws) {
        this.draws.clear();

        // The application context must be the App class, or this cast throws ClassCastException.
        Currency currency = ((App) context.getApplicationContext()).getCurrency();

        for (DrawInfo draw : draws) {
            this.draws.add(new CardViewModel(context, currency, draw));
        }

        notifyDataSetChanged();
    }

    public void setJackpot(Wager jackpot) {
        this.jackpot = new JackpotItem(context, ((App) context.getApplicationContext()).getCurrency(), jackpot);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The header adds one row: five draws plus a jackpot give six items.
        return (jackpot == null) ? draws.size() : draws.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Must match the test in onBindViewHolder, or a holder of the wrong type is cast there and
        // throws.
        if (position == 0 && jackpot != null) {
            return VIEW_TYPE_JACKPOT;
        }

        return VIEW_TYPE_DRAW;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0 && jackpot != null) {
            JackpotViewHolder jackpotViewHolder = (JackpotViewHolder) holder;

            jackpotViewHolder.getBinding().setVariable(BR.item, jackpot);
            jackpotViewHolder.getBinding().executePendingBindings();

            jackpotViewHolder.itemView.setTag(jackpot);
        } else {
            CardViewModel item;

            // The jackpot header, when present, shifts draws by one position.
            if (jackpot != null) {
                // With a header, adapter position 1 maps to draws index 0.
                item = draws.get(position - 1);
            } else {
                item = draws.get(position);
            }

            DrawViewHolder drawViewHolder = (DrawViewHolder) holder;

            drawViewHolder.getBinding().setVariable(BR.card, item);
            // Applies the binding immediately instead of on the next frame, so a recycled row does
            // not keep showing its previous item.
            drawViewHolder.getBinding().executePendingBindings();

            // The click handler in DrawViewHolder reads this tag, so it must be set on every bind,
            // including when a recycled view gets a new draw.
            drawViewHolder.itemView.setTag(item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        switch (type) {
            case VIEW_TYPE_JACKPOT:
                View jackpotItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jackpot_item, parent, false);

                return new JackpotViewHolder(jackpotItemView);
            case VIEW_TYPE_DRAW:
                View drawItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.draw_item, parent, false);

                return new DrawViewHolder(drawItemView);
            default:
                return null;
        }
    }

    public static class DrawViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ViewDataBinding binding;

        public DrawViewHolder(View view) {
            super(view);

            // Needs a data binding layout; the binding is kept and reused on every bind of this
            // holder.
            binding = DataBindingUtil.bind(view);

            view.setOnClickListener(this);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

        @Override
        public void onClick(View view) {
            // The card comes from the tag set in onBindViewHolder, so clicks rely on the row
            // having been bound.
            CardViewModel card = (CardViewModel) itemView.getTag();

            EventBus.getDefault().post(new DrawNumbersEvent(card.getDraw()));
        }

    }

    public static class JackpotViewHolder extends RecyclerView.ViewHolder {

        private final ViewDataBinding binding;

        public JackpotViewHolder(View view) {
            super(view);

            binding = DataBindingUtil.bind(view);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

    }

}
