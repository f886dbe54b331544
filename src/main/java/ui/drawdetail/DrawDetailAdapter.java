/*
 * Feeds an ExpandableListView with the detail of one draw. The groups are a result group and a
 * prize group that are always present, optional SUPER6 and SPIEL77 pairs (a value group plus its
 * winnings group), and an optional winnings group. The constructor wraps the draw, tickets and
 * rank labels in a DrawDetailViewModel, then buildGroups fixes the group order and records each
 * group's position in an index field. getChildrenCount, getChildType and getChild each dispatch by
 * comparing groupPosition with those index fields. getChildView turns the type into one of six row
 * layouts, each reused through a tagged view holder.
 */
package ui.drawdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ticket2.DrawDetailViewModel;
import app.ticket2.DrawViewModel;
import app.ticket2.TicketSummary;

import com.draretra.lotto649germany.BR;
import com.draretra.lotto649germany.R;

import ticket.Ticket;

import java.util.ArrayList;
import java.util.List;

import result.DrawInfo;

import prizeitems.PrizeItem;
import prizeitems.PrizeRowItem;

public class DrawDetailAdapter extends BaseExpandableListAdapter {

    /**
     * Matched against TicketSummary.getGameCode() with exact, case-sensitive equals.
     */
    private static final String GAME_SUPER = "SUPER6";
    private static final String GAME_SPIEL = "SPIEL77";

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The dispatch methods read its lists directly: prizeRows for the prize group, summaryItems
     * for the game pairs and detailItems for the winnings group.
     */
    private final DrawDetailViewModel dataModel;

    private final DrawInfo draw;
    private final List<Ticket> winnings;

    /**
     * Titles in display order; a title's position in this list is the value stored in the matching
     * index field.
     */
    private List<String> groupTitles;

    /**
     * Each index holds a group position, or -1 when buildGroups left that group out; since
     * positions start at 0, a -1 index never matches in the dispatch chains. DrawDetailFragment
     * reads resultHeaderIndex and winningsIndex directly to expand those groups.
     */
    int resultHeaderIndex = -1;
    int prizeHeaderIndex = -1;
    int super6Index = -1;
    int super6WinningsIndex = -1;
    int spiel77Index = -1;
    int spiel77WinningsIndex = -1;
    int winningsIndex = -1;

    public DrawDetailAdapter(Context context, DrawInfo draw, List<Ticket> winnings, List<String> ranks) {

        this.context = context;
        this.draw = draw;
        this.winnings = winnings;
        this.dataModel = new DrawDetailViewModel(context, draw, winnings, ranks);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Must follow the dataModel assignment, because buildGroups calls hasWinners, which reads
        // dataModel.summaryItems.
        buildGroups();
    }

    @Override
    public int getChildTypeCount() {
        // Child types run from 0 to 6, and the list view requires every type to be below this
        // count. It keeps a separate pool of recycled rows per type, so a reused convertView
        // always has the layout its type expects.
        return 7;
    }

    // 1 result, 2 prize row, 3 winnings, 4 additional prize, 5 additional value, 6 waiting
    @Override
    public int getChildType(int groupPosition, int childPosition) {

        // Type 6 is the waiting row, chosen when a group has nothing to list, such as an empty
        // prizeRows.
        if (groupPosition == resultHeaderIndex) {
            return 1;
        } else if (groupPosition == prizeHeaderIndex) {
            if (dataModel.prizeRows.size() > 0) {
                return 2;
            }
            return 6;
        } else if (groupPosition == super6Index) {
            return 5;
        } else if (groupPosition == super6WinningsIndex) {
            // Only the first summary whose game code equals SUPER6 is checked; if no summary
            // matches, type 4 is still returned.
            for (TicketSummary item : dataModel.summaryItems) {
                if (item.getGameCode().equals(GAME_SUPER)) {
                    if (item.prizeItems.size() > 0) {
                        return 4;
                    }
                    return 6;
                }
            }

            return 4;
        } else if (groupPosition == spiel77Index) {
            return 5;
        } else if (groupPosition == spiel77WinningsIndex) {
            for (TicketSummary item : dataModel.summaryItems) {
                if (item.getGameCode().equals(GAME_SPIEL)) {
                    if (item.prizeItems.size() > 0) {
                        return 4;
                    }
                    return 6;
                }
            }

            return 4;
        } else if (groupPosition == winningsIndex) {
            return 3;
        }

        // Reached only for a position that matches no index field, which buildGroups does not
        // produce for positions below the group count.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Each helper inflates its layout only when convertView is null. A non-null convertView
        // comes from the same type's pool, so casting its tag to that helper's holder class holds.
        switch (getChildType(groupPosition, childPosition)) {
            case 1:
                convertView = getResultView(groupPosition, childPosition, convertView, parent);
                break;
            case 2:
                convertView = getPrizeView(groupPosition, childPosition, convertView, parent);
                break;
            case 3:
                convertView = getWinningsView(groupPosition, childPosition, convertView, parent);
                break;
            case 4:
                convertView = getPrizeChildView(groupPosition, childPosition, convertView, parent);
                break;
            case 5:
                convertView = getValueChildView(groupPosition, childPosition, convertView, parent);
                break;
            case 6:
                convertView = getWaitingView(convertView, parent);
                break;
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Counts mirror getChildType: an empty prize list still yields one child so the waiting
        // row shows. For example, zero prize rows give count 1 and type 6.
        if (groupPosition == resultHeaderIndex) {
            return 1;
        } else if (groupPosition == prizeHeaderIndex) {
            if (dataModel.prizeRows.size() > 0) {
                return dataModel.prizeRows.size();
            }
            return 1;
        } else if (groupPosition == super6Index) {
            return 1;
        } else if (groupPosition == super6WinningsIndex) {
            // For a game's winnings group the count is the matching summary's getEntryCount, or 1
            // when that is 0 so a waiting row appears. When no summary has the game code, the loop
            // ends and the method falls through to return 0.
            for (TicketSummary item : dataModel.summaryItems) {
                if (item.getGameCode().equals(GAME_SUPER)) {
                    if (item.getEntryCount() > 0) {
                        return item.getEntryCount();
                    }
                    return 1;
                }
            }
        } else if (groupPosition == spiel77Index) {
            return 1;
        } else if (groupPosition == spiel77WinningsIndex) {
            for (TicketSummary item : dataModel.summaryItems) {
                if (item.getGameCode().equals(GAME_SPIEL)) {
                    if (item.getEntryCount() > 0) {
                        return item.getEntryCount();
                    }
                    return 1;
                }
            }
        } else if (groupPosition == winningsIndex) {
            // One child for each entry in detailItems.
            return dataModel.detailItems.size();
        }

        return 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The result group's single child is the whole view model, which getResultView binds.
        if (groupPosition == resultHeaderIndex) {
            return dataModel;
        } else if (groupPosition == prizeHeaderIndex) {
            // Asked only when prizeRows is non-empty, since the waiting row shown for an empty
            // list never requests its child.
            return dataModel.prizeRows.get(childPosition);
        } else if (groupPosition == super6Index) {
            // The value groups return the matching TicketSummary itself, and the winnings groups
            // index into its prizeItems by child position. Both return null when no summary
            // carries the game code.
            if (dataModel.summaryItems.size() > 0) {
                for (TicketSummary item : dataModel.summaryItems) {
                    if (item.getGameCode().equals(GAME_SUPER)) {
                        return item;
                    }
                }
            }

            return null;
        } else if (groupPosition == super6WinningsIndex) {
            if (dataModel.summaryItems.size() > 0) {
                for (TicketSummary item : dataModel.summaryItems) {
                    if (item.getGameCode().equals(GAME_SUPER)) {
                        return item.prizeItems.get(childPosition);
                    }
                }
            }

            return null;
        } else if (groupPosition == spiel77Index) {
            if (dataModel.summaryItems.size() > 0) {
                for (TicketSummary item : dataModel.summaryItems) {
                    if (item.getGameCode().equals(GAME_SPIEL)) {
                        return item;
                    }
                }
            }

            return null;
        } else if (groupPosition == spiel77WinningsIndex) {
            if (dataModel.summaryItems.size() > 0) {
                for (TicketSummary item : dataModel.summaryItems) {
                    if (item.getGameCode().equals(GAME_SPIEL)) {
                        return item.prizeItems.get(childPosition);
                    }
                }
            }

            return null;
        } else if (groupPosition == winningsIndex) {
            return dataModel.detailItems.get(childPosition);
        }

        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions; with hasStableIds false the list does not rely on them across
        // data changes.
        return childPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public int getGroupCount() {
        // groupTitles is set in the constructor, so the null check only covers calls made before
        // buildGroups has run.
        return groupTitles != null ? groupTitles.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Example: a draw with markers, a SUPER6 summary with winnings text, none for SPIEL77 and
     * three tickets gives groups 0 result, 1 prize, 2 SUPER6, 3 SUPER6 winnings, 4 winnings, with
     * both SPIEL77 indices left at -1.
     */
    private void buildGroups() {

        groupTitles = new ArrayList<>();

        groupTitles.add(context.getString(R.string.lbl_draw_detail_result_header));
        resultHeaderIndex = 0;

        groupTitles.add(context.getString(R.string.lbl_draw_detail_prize_header));
        prizeHeaderIndex = 1;

        int index = 2;

        // A game pair is added only when the draw has at least one marker and that game's summary
        // has non-empty winnings text; the two groups of a pair are always added together.
        if (draw.getMarkers().size() > 0 && hasWinners(GAME_SUPER)) {
            groupTitles.add(context.getString(R.string.lbl_draw_detail_super6_header));
            super6Index = index++;

            groupTitles.add(context.getString(R.string.lbl_draw_detail_super6_winnings_header));
            super6WinningsIndex = index++;
        }

        if (draw.getMarkers().size() > 0 && hasWinners(GAME_SPIEL)) {
            groupTitles.add(context.getString(R.string.lbl_draw_detail_spiel77_header));
            spiel77Index = index++;

            groupTitles.add(context.getString(R.string.lbl_draw_detail_spiel77_winnings_header));
            spiel77WinningsIndex = index++;
        }

        // winningsIndex takes index without incrementing because it is the last group added.
        if (winnings.size() > 0) {
            groupTitles.add(context.getString(R.string.lbl_draw_detail_winnings));
            winningsIndex = index;
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;

        // A recycled header already carries its GroupViewHolder in the tag, so findViewById runs
        // only once per inflated view.
        if (convertView != null) {
            holder = (GroupViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.draw_detail_group_header, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        }

        String title = (String) getGroup(groupPosition);
        holder.getTitle().setText(title);

        // The icon is set on every call because a recycled header may come from a group in the
        // other state.
        if (isExpanded) {
            holder.getIcon().setImageResource(R.drawable.expander_open_accent_color);
        } else {
            holder.getIcon().setImageResource(R.drawable.expander_close_accent_color);
        }

        return convertView;
    }

    private View getResultView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        ResultViewHolder holder;

        if (convertView != null) {
            holder = (ResultViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.draw_detail_child_result, parent, false);
            holder = new ResultViewHolder(convertView);
            convertView.setTag(holder);
        }

        DrawDetailViewModel model = (DrawDetailViewModel) getChild(groupPosition, childPosition);
        // executePendingBindings applies the new variable at once instead of on the next frame, so
        // a recycled row is not measured with the previous item's values.
        holder.getBinding().setVariable(BR.result, model);
        holder.getBinding().executePendingBindings();

        return convertView;
    }

    /**
     * The waiting row binds no data, so a recycled one is returned unchanged; its holder only
     * fills the tag.
     */
    private View getWaitingView(View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.draw_detail_waiting_result_child, parent, false);
            WaitingViewHolder holder = new WaitingViewHolder(convertView);
            convertView.setTag(holder);
        }

        return convertView;
    }

    private View getPrizeView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        PrizeRowViewHolder holder;

        if (convertView != null) {
            holder = (PrizeRowViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.draw_detail_child_prize, parent, false);
            holder = new PrizeRowViewHolder(convertView);
            convertView.setTag(holder);
        }

        // getChild returns a PrizeRowItem here because type 2 is chosen only for the prize group
        // when it has rows.
        PrizeRowItem item = (PrizeRowItem) getChild(groupPosition, childPosition);
        holder.getBinding().setVariable(BR.prize, item);
        holder.getBinding().executePendingBindings();

        return convertView;
    }

    private View getPrizeChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        PrizeViewHolder holder;

        if (convertView != null) {
            holder = (PrizeViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.draw_detail_additional_child_prize, parent, false);
            holder = new PrizeViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Type 4 rows are entries of the SUPER6 or SPIEL77 summary's prizeItems.
        PrizeItem item = (PrizeItem) getChild(groupPosition, childPosition);
        holder.getBinding().setVariable(BR.prize, item);
        holder.getBinding().executePendingBindings();

        return convertView;
    }

    private View getValueChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        ValueViewHolder holder;

        if (convertView != null) {
            holder = (ValueViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.draw_detail_additional_child_value, parent, false);
            holder = new ValueViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Type 5 rows bind the whole TicketSummary of the SUPER6 or SPIEL77 game under the summary
        // variable.
        TicketSummary item = (TicketSummary) getChild(groupPosition, childPosition);
        holder.getBinding().setVariable(BR.summary, item);
        holder.getBinding().executePendingBindings();

        return convertView;
    }

    private View getWinningsView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        WinningsViewHolder holder;

        if (convertView != null) {
            holder = (WinningsViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.draw_detail_child_winnings, parent, false);
            holder = new WinningsViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Winnings rows are the entries of dataModel.detailItems, bound under viewModel.
        DrawViewModel item = (DrawViewModel) getChild(groupPosition, childPosition);
        holder.getBinding().setVariable(BR.viewModel, item);
        holder.getBinding().executePendingBindings();

        return convertView;
    }

    /**
     * Only the first summary with the given game code decides: it returns true when that summary's
     * winnings text is neither null nor empty. It returns false otherwise, or when no summary has
     * that code.
     */
    private boolean hasWinners(String gameCode) {

        for (TicketSummary item : this.dataModel.summaryItems) {
            if (item.getGameCode().equals(gameCode)) {
                return item.getWinningsText() != null && !item.getWinningsText().equals("");
            }
        }

        return false;
    }

    /**
     * Holds the header's title and expander icon views, looked up once when the header is
     * inflated.
     */
    static class GroupViewHolder {
        private TextView titleView;
        private ImageView iconView;

        public GroupViewHolder(View itemView) {
            titleView = itemView.findViewById(R.id.txtGroupHeader);
            iconView = itemView.findViewById(R.id.ivGroupState);
        }

        public TextView getTitle() {
            return titleView;
        }

        public ImageView getIcon() {
            return iconView;
        }
    }

    /**
     * Holds no views; it exists so the waiting row's tag is set the same way as the others.
     */
    static class WaitingViewHolder {
        public WaitingViewHolder(View itemView) {
        }
    }

    /**
     * Each binding holder keeps the binding that DataBindingUtil.bind made for its inflated
     * layout, so recycled rows get new variables without binding again.
     */
    static class ValueViewHolder {
        private final ViewDataBinding binding;

        public ValueViewHolder(View itemView) {
            this.binding = DataBindingUtil.bind(itemView);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }

    static class PrizeViewHolder {
        private final ViewDataBinding binding;

        public PrizeViewHolder(View itemView) {
            this.binding = DataBindingUtil.bind(itemView);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }

    static class WinningsViewHolder {
        private final ViewDataBinding binding;

        public WinningsViewHolder(View itemView) {
            this.binding = DataBindingUtil.bind(itemView);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }

    static class PrizeRowViewHolder {
        private final ViewDataBinding binding;

        public PrizeRowViewHolder(View itemView) {
            this.binding = DataBindingUtil.bind(itemView);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }

    static class ResultViewHolder {
        private final ViewDataBinding binding;

        public ResultViewHolder(View itemView) {
            this.binding = DataBindingUtil.bind(itemView);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }
}
