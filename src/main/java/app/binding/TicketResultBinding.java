/*
 * Binds a DrawViewModel to a ticket result layout that holds up to fifteen grid views, a winnings
 * text and two table rows for the spielTicket and supersixTicket entries. Observable sources
 * register under local ids 0 to 3 (summaries, supersixTicket, the view model, spielTicket), and
 * their change callbacks only set bits in mDirtyFlags. executeBindings then snapshots and clears
 * those bits and reads only the model values whose bits are set. It writes them through
 * UserFilledGridView, TextBindingAdapter and DrawViewModel.setVisible. Bit 0x8000 from
 * invalidateAll is in every mask, so the first pass writes every view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;

import com.draretra.lotto649germany.R;
import com.draretra.lotto649germany.presentation.common.view.userFilledGrid.UserFilledGridView;

import java.util.List;

import adapter.TextBindingAdapter;
import app.ticket2.DrawViewModel;
import app.ticket2.TicketEntryViewModel;
import ticket.DrawNumber;
import result.NumberMarker;
import ticket.GridNumber;

public class TicketResultBinding extends ResultBindingBase {

    /**
     * Null means no views are looked up by id, so mapBindings collects only tagged views.
     */
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts at all ones so a bind is pending even before invalidateAll narrows it to 0x8000; bits
     * 0x1 to 0x8000 each mark one changed source or property.
     */
    private long mDirtyFlags = -1L;

    /**
     * These seven views come from binding slots 0 and 18 to 23; all other slots go to the base
     * constructor.
     */
    private final LinearLayout container;
    private final TableRow firstRow;
    private final TextView firstLabel;
    private final TextView firstAmount;
    private final TableRow secondRow;
    private final TextView secondLabel;
    private final TextView secondAmount;

    public TicketResultBinding(DataBindingComponent bindingComponent, View view) {
        // mapBindings walks the inflated tree into 24 slots indexed by binding tag; the private
        // constructor below relies on exactly that slot layout.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 24, null, sViewsWithIds));
    }

    private TicketResultBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Passes 4 as the observed-source count, matching local ids 0 to 3 in onFieldChange, then
        // slot 17 as the root layout and slot 1 as the winnings text. The fifteen grid arguments
        // follow in slot order 2, 11 to 16, then 3 to 10.
        super(bindingComponent, view, 4, (RelativeLayout) bindings[17], (TextView) bindings[1], (UserFilledGridView) bindings[2], (UserFilledGridView) bindings[11], (UserFilledGridView) bindings[12], (UserFilledGridView) bindings[13], (UserFilledGridView) bindings[14], (UserFilledGridView) bindings[15], (UserFilledGridView) bindings[16], (UserFilledGridView) bindings[3], (UserFilledGridView) bindings[4], (UserFilledGridView) bindings[5], (UserFilledGridView) bindings[6], (UserFilledGridView) bindings[7], (UserFilledGridView) bindings[8], (UserFilledGridView) bindings[9], (UserFilledGridView) bindings[10]);
        container = (LinearLayout) bindings[0];
        // Each tag carried a binding marker for mapBindings and is cleared once the view has been
        // collected.
        container.setTag(null);
        firstRow = (TableRow) bindings[18];
        firstRow.setTag(null);
        firstLabel = (TextView) bindings[19];
        firstLabel.setTag(null);
        firstAmount = (TextView) bindings[20];
        firstAmount.setTag(null);
        secondRow = (TableRow) bindings[21];
        secondRow.setTag(null);
        secondLabel = (TextView) bindings[22];
        secondLabel.setTag(null);
        secondAmount = (TextView) bindings[23];
        secondAmount.setTag(null);
        rootLayout.setTag(null);
        winningsTextView.setTag(null);
        number1.setTag(null);
        number2.setTag(null);
        number3.setTag(null);
        number4.setTag(null);
        number5.setTag(null);
        number6.setTag(null);
        number7.setTag(null);
        number8.setTag(null);
        number9.setTag(null);
        number10.setTag(null);
        number11.setTag(null);
        number12.setTag(null);
        number13.setTag(null);
        number14.setTag(null);
        number15.setTag(null);
        // Links the root view to this binding, then invalidateAll sets 0x8000 and schedules the
        // first full bind.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the local id used in updateRegistration; true tells ViewDataBinding to
        // schedule a rebind, and an unknown id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeSummaries((ObservableList<DrawNumber>) object, fieldId);
            case 1:
                return onChangeSupersixTicket((TicketEntryViewModel) object, fieldId);
            case 2:
                return onChangeResultModel((DrawViewModel) object, fieldId);
            case 3:
                return onChangeSpielTicket((TicketEntryViewModel) object, fieldId);
        }
        return false;
    }

    // field ids are the generated BR constants; 0 means all properties
    private boolean onChangeSummaries(ObservableList<DrawNumber> object, int fieldId) {
        // Only fieldId 0 sets bit 0x1, which drives the block that fills and shows or hides the
        // grids.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Maps supersixTicket changes: 0 (all) to 0x2, 67 to 0x10 for the title, 73 to 0x20 for the
     * prize text. Only 0x2 or a model-level bit refreshes the second amount's hasWinnings color.
     */
    private boolean onChangeSupersixTicket(TicketEntryViewModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == 67) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == 73) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same scheme as onChangeSupersixTicket with bits 0x8, 0x2000 and 0x4000, which feed the first
     * row instead of the second.
     */
    private boolean onChangeSpielTicket(TicketEntryViewModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (fieldId == 67) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        if (fieldId == 73) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each DrawViewModel property gets its own bit: 21 to 0x40 color, 64 to 0x80 winnings text, 6
     * to 0x100 prizes, 63 to 0x200 lastDigit, 8 to 0x400 breakdown, 20 to 0x800 isSuper6Ticket, 19
     * to 0x1000 isSpielTicket. Id 0 sets 0x4, which is in every mask.
     */
    private boolean onChangeResultModel(DrawViewModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == 21) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        if (fieldId == 64) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        if (fieldId == 6) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        if (fieldId == 8) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        if (fieldId == 20) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since every mask in executeBindings contains 0x8000 and so
            // all views get written.
            mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts, including the initial -1 before the first invalidateAll.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        boolean variableSet = true;
        // Only variable id 73 is handled; any other id returns false so the caller knows it was
        // not applied.
        if (73 == variableId) {
            setViewModel((DrawViewModel) object);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(DrawViewModel viewModel) {
        // Moves the listener under local id 2 from the old model to the new one before storing it,
        // so onChangeResultModel fires only for the current model.
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x4 appears in every mask, so the next pass rereads every model value and
            // re-registers the nested sources.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear happen under the same lock as the callbacks, so a change that arrives
        // while views are written sets a fresh bit for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Copied once so the whole pass uses one model even if setViewModel swaps the field
        // meanwhile.
        DrawViewModel viewModel = this.viewModel;
        DrawNumber summariesValue0 = null;
        DrawNumber summariesValue1 = null;
        DrawNumber summariesValue2 = null;
        DrawNumber summariesValue3 = null;
        DrawNumber summariesValue4 = null;
        DrawNumber summariesValue5 = null;
        DrawNumber summariesValue6 = null;
        DrawNumber summariesValue7 = null;
        DrawNumber summariesValue8 = null;
        DrawNumber summariesValue9 = null;
        DrawNumber summariesValue10 = null;
        DrawNumber summariesValue11 = null;
        DrawNumber summariesValue12 = null;
        DrawNumber summariesValue13 = null;
        DrawNumber summariesValue14 = null;
        boolean number1Visible = false;
        boolean number2Visible = false;
        boolean number3Visible = false;
        boolean number4Visible = false;
        boolean number5Visible = false;
        boolean number6Visible = false;
        boolean number7Visible = false;
        boolean number8Visible = false;
        boolean number9Visible = false;
        boolean number10Visible = false;
        boolean number11Visible = false;
        boolean number12Visible = false;
        boolean number13Visible = false;
        boolean number14Visible = false;
        boolean number15Visible = false;
        Boolean viewModelIsSpielTicket = null;
        boolean isSpielTicket = false;
        boolean isSuper6Ticket = false;
        String supersixTicketTitle = null;
        String supersixTicketPrizeText = null;
        int secondAmountTextColor = 0;
        String spielTicketTitle = null;
        String spielTicketPrizeText = null;
        int firstAmountTextColor = 0;
        String viewModelWinningsText = null;
        int winningsTextViewColor = 0;
        List<GridNumber> viewModelPrizes = null;
        String viewModelLastDigit = null;
        List<NumberMarker> viewModelBreakdown = null;
        // 0xffff covers all sixteen bits the callbacks and invalidateAll can set; with none set no
        // value is read here.
        if ((dirtyFlags & 0xffffL) != 0) {
            // 0x9004 means model replaced, invalidated or property 19 changed; safeUnbox turns a
            // null Boolean, as from a null model, into false.
            if ((dirtyFlags & 0x9004L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isSpielTicket
                    viewModelIsSpielTicket = viewModel.isSpielTicket();
                }
                isSpielTicket = ViewDataBinding.safeUnbox(viewModelIsSpielTicket);
            }
            // Runs when the list reported a change (0x1) or the model was replaced or invalidated.
            // Re-registering under id 0 moves the listener if the model now holds a different
            // list, and a null list unregisters it.
            if ((dirtyFlags & 0x8005L) != 0) {
                ObservableList<DrawNumber> viewModelSummaries = null;
                int summariesValueSize = 0;
                if (viewModel != null) {
                    // read viewModel.summaries
                    viewModelSummaries = viewModel.summaries;
                }
                updateRegistration(0, viewModelSummaries);
                if (viewModelSummaries != null) {
                    // getFromList yields null past the end, so with 3 entries summariesValue3 to
                    // summariesValue14 stay null.
                    summariesValue0 = ViewDataBinding.getFromList(viewModelSummaries, 0);
                    summariesValue1 = ViewDataBinding.getFromList(viewModelSummaries, 1);
                    summariesValue2 = ViewDataBinding.getFromList(viewModelSummaries, 2);
                    summariesValue3 = ViewDataBinding.getFromList(viewModelSummaries, 3);
                    summariesValue4 = ViewDataBinding.getFromList(viewModelSummaries, 4);
                    summariesValue5 = ViewDataBinding.getFromList(viewModelSummaries, 5);
                    summariesValue6 = ViewDataBinding.getFromList(viewModelSummaries, 6);
                    summariesValue7 = ViewDataBinding.getFromList(viewModelSummaries, 7);
                    summariesValue8 = ViewDataBinding.getFromList(viewModelSummaries, 8);
                    summariesValue9 = ViewDataBinding.getFromList(viewModelSummaries, 9);
                    summariesValue10 = ViewDataBinding.getFromList(viewModelSummaries, 10);
                    summariesValue11 = ViewDataBinding.getFromList(viewModelSummaries, 11);
                    summariesValue12 = ViewDataBinding.getFromList(viewModelSummaries, 12);
                    summariesValue13 = ViewDataBinding.getFromList(viewModelSummaries, 13);
                    summariesValue14 = ViewDataBinding.getFromList(viewModelSummaries, 14);
                    summariesValueSize = viewModelSummaries.size();
                }
                // a grid is shown only when the list has an entry for it
                number1Visible = summariesValueSize > 0;
                // Example: a list of size 3 shows number1 to number3 and hides number4 to
                // number15, while a null list leaves size 0 and hides all fifteen.
                number2Visible = summariesValueSize > 1;
                number3Visible = summariesValueSize > 2;
                number4Visible = summariesValueSize > 3;
                number5Visible = summariesValueSize > 4;
                number6Visible = summariesValueSize > 5;
                number7Visible = summariesValueSize > 6;
                number8Visible = summariesValueSize > 7;
                number9Visible = summariesValueSize > 8;
                number10Visible = summariesValueSize > 9;
                number11Visible = summariesValueSize > 10;
                number12Visible = summariesValueSize > 11;
                number13Visible = summariesValueSize > 12;
                number14Visible = summariesValueSize > 13;
                number15Visible = summariesValueSize > 14;
            }
            // Bit 0x100 is property 6; the list feeds setHighlightNumber on every grid.
            if ((dirtyFlags & 0x8104L) != 0 && viewModel != null) {
                // read viewModel.prizes
                viewModelPrizes = viewModel.getPrizes();
            }
            // 0x8036 gathers every bit that touches supersixTicket, and re-registering under id 1
            // follows a replaced ticket object. The inner masks then read only the title (0x10),
            // the prize text (0x20), or the color, which needs 0x2 or a model-level bit.
            if ((dirtyFlags & 0x8036L) != 0) {
                TicketEntryViewModel viewModelSupersixTicket = null;
                if (viewModel != null) {
                    // read viewModel.supersixTicket
                    viewModelSupersixTicket = viewModel.supersixTicket;
                }
                updateRegistration(1, viewModelSupersixTicket);
                if ((dirtyFlags & 0x8016L) != 0 && viewModelSupersixTicket != null) {
                    supersixTicketTitle = viewModelSupersixTicket.getTitle();
                }
                if ((dirtyFlags & 0x8026L) != 0 && viewModelSupersixTicket != null) {
                    supersixTicketPrizeText = viewModelSupersixTicket.getPrizeText();
                }
                if ((dirtyFlags & 0x8006L) != 0) {
                    boolean supersixTicketHasWinnings = false;
                    if (viewModelSupersixTicket != null) {
                        supersixTicketHasWinnings = viewModelSupersixTicket.hasWinnings();
                    }
                    // A winning ticket gets the winnings amount color and any other the primary
                    // text color; a null ticket counts as not winning.
                    if (supersixTicketHasWinnings) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                    if (supersixTicketHasWinnings) {
                        secondAmountTextColor = ViewDataBinding.getColorFromResource(this.secondAmount, R.color.lotlib_text_winnings_details_amount);
                    } else {
                        secondAmountTextColor = ViewDataBinding.getColorFromResource(this.secondAmount, R.color.primaryTextLightBackground);
                    }
                }
            }
            // Bit 0x200 is property 63; the value goes to setSuperNumber on every grid.
            if ((dirtyFlags & 0x8204L) != 0 && viewModel != null) {
                // read viewModel.lastDigit
                viewModelLastDigit = viewModel.getLastDigit();
            }
            // 0xe00c gathers every bit that touches spielTicket, registered under id 3; the inner
            // masks split title (0x2000), prize text (0x4000) and color exactly as for
            // supersixTicket.
            if ((dirtyFlags & 0xe00cL) != 0) {
                TicketEntryViewModel viewModelSpielTicket = null;
                if (viewModel != null) {
                    // read viewModel.spielTicket
                    viewModelSpielTicket = viewModel.spielTicket;
                }
                updateRegistration(3, viewModelSpielTicket);
                if ((dirtyFlags & 0xc00cL) != 0 && viewModelSpielTicket != null) {
                    spielTicketPrizeText = viewModelSpielTicket.getPrizeText();
                }
                if ((dirtyFlags & 0xa00cL) != 0 && viewModelSpielTicket != null) {
                    spielTicketTitle = viewModelSpielTicket.getTitle();
                }
                if ((dirtyFlags & 0x800cL) != 0) {
                    boolean spielTicketHasWinnings = false;
                    if (viewModelSpielTicket != null) {
                        spielTicketHasWinnings = viewModelSpielTicket.hasWinnings();
                    }
                    if (spielTicketHasWinnings) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                    if (spielTicketHasWinnings) {
                        firstAmountTextColor = ViewDataBinding.getColorFromResource(this.firstAmount, R.color.lotlib_text_winnings_details_amount);
                    } else {
                        firstAmountTextColor = ViewDataBinding.getColorFromResource(this.firstAmount, R.color.primaryTextLightBackground);
                    }
                }
            }
            // Bit 0x80 is property 64 and only rewrites the winnings text, not its color.
            if ((dirtyFlags & 0x8084L) != 0 && viewModel != null) {
                // read viewModel.winningsText
                viewModelWinningsText = viewModel.getWinningsText();
            }
            // Read under the wider 0x9804 mask because both the second row (0x8804) and the root
            // layout (0x9804) depend on it.
            if ((dirtyFlags & 0x9804L) != 0) {
                // read ViewDataBinding.safeUnbox(viewModel.isSuper6Ticket)
                isSuper6Ticket = ViewDataBinding.safeUnbox(viewModel != null ? viewModel.isSuper6Ticket() : null);
                // Bit 0x400000 marks the not-Super6 case, which the root layout rule below settles
                // through isSpielTicket.
                if (isSuper6Ticket) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }
            // Bit 0x400 is property 8; the breakdown goes to setPrizeTiers on every grid.
            if ((dirtyFlags & 0x8404L) != 0 && viewModel != null) {
                // read viewModel.breakdown
                viewModelBreakdown = viewModel.getBreakdown();
            }
            // Bit 0x40 is property 21 and colors winningsTextView the same way the ticket amounts
            // are colored.
            if ((dirtyFlags & 0x8044L) != 0) {
                boolean viewModelHasWinnings = false;
                if (viewModel != null) {
                    // read viewModel.hasWinnings
                    viewModelHasWinnings = viewModel.hasWinnings();
                }
                if (viewModelHasWinnings) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
                if (viewModelHasWinnings) {
                    winningsTextViewColor = ViewDataBinding.getColorFromResource(this.winningsTextView, R.color.lotlib_text_winnings_details_amount);
                } else {
                    winningsTextViewColor = ViewDataBinding.getColorFromResource(this.winningsTextView, R.color.primaryTextLightBackground);
                }
            }
        }
        // isSpielTicket is only needed for the root layout when it is not a super 6 ticket
        if ((dirtyFlags & 0x400000L) != 0) {
            // Needed when only 0x800 is dirty: the 0x9004 block was skipped and isSpielTicket
            // would still hold its default false. Example: property 20 turns false on a model
            // whose isSpielTicket is true; this read keeps the root layout visible.
            isSpielTicket = ViewDataBinding.safeUnbox(viewModel != null ? viewModel.isSpielTicket() : viewModelIsSpielTicket);
        }
        boolean rootLayoutVisible = false;
        // Super6 true shows the root layout whatever isSpielTicket is; otherwise it follows
        // isSpielTicket, and both false hide it.
        if ((dirtyFlags & 0x9804L) != 0) {
            // read viewModel.isSuper6Ticket ? true : viewModel.isSpielTicket
            rootLayoutVisible = isSuper6Ticket ? true : isSpielTicket;
        }
        if ((dirtyFlags & 0x9004L) != 0) {
            // The first row shows the spielTicket title and prize text.
            DrawViewModel.setVisible(this.firstRow, isSpielTicket);
        }
        // A title change alone (0x2000) rewrites just the label and leaves the amount untouched.
        if ((dirtyFlags & 0xa00cL) != 0) {
            TextBindingAdapter.setText(this.firstLabel, spielTicketTitle);
        }
        // Color and text of firstAmount are written under separate masks, so a prize text change
        // (0x4000) does not touch the color.
        if ((dirtyFlags & 0x800cL) != 0) {
            this.firstAmount.setTextColor(firstAmountTextColor);
        }
        if ((dirtyFlags & 0xc00cL) != 0) {
            TextBindingAdapter.setText(this.firstAmount, spielTicketPrizeText);
        }
        if ((dirtyFlags & 0x8804L) != 0) {
            // The second row shows the supersixTicket text.
            DrawViewModel.setVisible(this.secondRow, isSuper6Ticket);
        }
        // Mirrors the first row: title under 0x10, color under 0x2 and prize text under 0x20.
        if ((dirtyFlags & 0x8016L) != 0) {
            TextBindingAdapter.setText(this.secondLabel, supersixTicketTitle);
        }
        if ((dirtyFlags & 0x8006L) != 0) {
            this.secondAmount.setTextColor(secondAmountTextColor);
        }
        if ((dirtyFlags & 0x8026L) != 0) {
            TextBindingAdapter.setText(this.secondAmount, supersixTicketPrizeText);
        }
        // Uses the combined value worked out above, so it covers both ticket flags.
        if ((dirtyFlags & 0x9804L) != 0) {
            DrawViewModel.setVisible(this.rootLayout, rootLayoutVisible);
        }
        // The color (0x40) and the text (0x80) of winningsTextView are written independently of
        // each other.
        if ((dirtyFlags & 0x8044L) != 0) {
            this.winningsTextView.setTextColor(winningsTextViewColor);
        }
        if ((dirtyFlags & 0x8084L) != 0) {
            TextBindingAdapter.setText(this.winningsTextView, viewModelWinningsText);
        }
        // Each grid gets its summary entry and its visibility together, so a hidden grid also
        // receives a null entry.
        if ((dirtyFlags & 0x8005L) != 0) {
            UserFilledGridView.setResult(this.number1, summariesValue0);
            DrawViewModel.setVisible(this.number1, number1Visible);
            UserFilledGridView.setResult(this.number2, summariesValue1);
            DrawViewModel.setVisible(this.number2, number2Visible);
            UserFilledGridView.setResult(this.number3, summariesValue2);
            DrawViewModel.setVisible(this.number3, number3Visible);
            UserFilledGridView.setResult(this.number4, summariesValue3);
            DrawViewModel.setVisible(this.number4, number4Visible);
            UserFilledGridView.setResult(this.number5, summariesValue4);
            DrawViewModel.setVisible(this.number5, number5Visible);
            UserFilledGridView.setResult(this.number6, summariesValue5);
            DrawViewModel.setVisible(this.number6, number6Visible);
            UserFilledGridView.setResult(this.number7, summariesValue6);
            DrawViewModel.setVisible(this.number7, number7Visible);
            UserFilledGridView.setResult(this.number8, summariesValue7);
            DrawViewModel.setVisible(this.number8, number8Visible);
            UserFilledGridView.setResult(this.number9, summariesValue8);
            DrawViewModel.setVisible(this.number9, number9Visible);
            UserFilledGridView.setResult(this.number10, summariesValue9);
            DrawViewModel.setVisible(this.number10, number10Visible);
            UserFilledGridView.setResult(this.number11, summariesValue10);
            DrawViewModel.setVisible(this.number11, number11Visible);
            UserFilledGridView.setResult(this.number12, summariesValue11);
            DrawViewModel.setVisible(this.number12, number12Visible);
            UserFilledGridView.setResult(this.number13, summariesValue12);
            DrawViewModel.setVisible(this.number13, number13Visible);
            UserFilledGridView.setResult(this.number14, summariesValue13);
            DrawViewModel.setVisible(this.number14, number14Visible);
            UserFilledGridView.setResult(this.number15, summariesValue14);
            DrawViewModel.setVisible(this.number15, number15Visible);
        }
        // The same prizes list goes to all fifteen grids, so a change to property 6 updates only
        // the highlight on each grid.
        if ((dirtyFlags & 0x8104L) != 0) {
            UserFilledGridView.setHighlightNumber(this.number1, viewModelPrizes);
            UserFilledGridView.setHighlightNumber(this.number2, viewModelPrizes);
            UserFilledGridView.setHighlightNumber(this.number3, viewModelPrizes);
            UserFilledGridView.setHighlightNumber(this.number4, viewModelPrizes);
            UserFilledGridView.setHighlightNumber(this.number5, viewModelPrizes);
            UserFilledGridView.setHighlightNumber(this.number6, viewModelPrizes);
            UserFilledGridView.setHighlightNumber(this.number7, viewModelPrizes);
            UserFilledGridView.setHighlightNumber(this.number8, viewModelPrizes);
            UserFilledGridView.setHighlightNumber(this.number9, viewModelPrizes);
            UserFilledGridView.setHighlightNumber(this.number10, viewModelPrizes);
            UserFilledGridView.setHighlightNumber(this.number11, viewModelPrizes);
            UserFilledGridView.setHighlightNumber(this.number12, viewModelPrizes);
            UserFilledGridView.setHighlightNumber(this.number13, viewModelPrizes);
            UserFilledGridView.setHighlightNumber(this.number14, viewModelPrizes);
            UserFilledGridView.setHighlightNumber(this.number15, viewModelPrizes);
        }
        // The same lastDigit goes to every grid under its own bit 0x200.
        if ((dirtyFlags & 0x8204L) != 0) {
            UserFilledGridView.setSuperNumber(this.number1, viewModelLastDigit);
            UserFilledGridView.setSuperNumber(this.number2, viewModelLastDigit);
            UserFilledGridView.setSuperNumber(this.number3, viewModelLastDigit);
            UserFilledGridView.setSuperNumber(this.number4, viewModelLastDigit);
            UserFilledGridView.setSuperNumber(this.number5, viewModelLastDigit);
            UserFilledGridView.setSuperNumber(this.number6, viewModelLastDigit);
            UserFilledGridView.setSuperNumber(this.number7, viewModelLastDigit);
            UserFilledGridView.setSuperNumber(this.number8, viewModelLastDigit);
            UserFilledGridView.setSuperNumber(this.number9, viewModelLastDigit);
            UserFilledGridView.setSuperNumber(this.number10, viewModelLastDigit);
            UserFilledGridView.setSuperNumber(this.number11, viewModelLastDigit);
            UserFilledGridView.setSuperNumber(this.number12, viewModelLastDigit);
            UserFilledGridView.setSuperNumber(this.number13, viewModelLastDigit);
            UserFilledGridView.setSuperNumber(this.number14, viewModelLastDigit);
            UserFilledGridView.setSuperNumber(this.number15, viewModelLastDigit);
        }
        // The same breakdown goes to every grid under its own bit 0x400, and a null model passes
        // null to each.
        if ((dirtyFlags & 0x8404L) != 0) {
            UserFilledGridView.setPrizeTiers(this.number1, viewModelBreakdown);
            UserFilledGridView.setPrizeTiers(this.number2, viewModelBreakdown);
            UserFilledGridView.setPrizeTiers(this.number3, viewModelBreakdown);
            UserFilledGridView.setPrizeTiers(this.number4, viewModelBreakdown);
            UserFilledGridView.setPrizeTiers(this.number5, viewModelBreakdown);
            UserFilledGridView.setPrizeTiers(this.number6, viewModelBreakdown);
            UserFilledGridView.setPrizeTiers(this.number7, viewModelBreakdown);
            UserFilledGridView.setPrizeTiers(this.number8, viewModelBreakdown);
            UserFilledGridView.setPrizeTiers(this.number9, viewModelBreakdown);
            UserFilledGridView.setPrizeTiers(this.number10, viewModelBreakdown);
            UserFilledGridView.setPrizeTiers(this.number11, viewModelBreakdown);
            UserFilledGridView.setPrizeTiers(this.number12, viewModelBreakdown);
            UserFilledGridView.setPrizeTiers(this.number13, viewModelBreakdown);
            UserFilledGridView.setPrizeTiers(this.number14, viewModelBreakdown);
            UserFilledGridView.setPrizeTiers(this.number15, viewModelBreakdown);
        }
    }
}
