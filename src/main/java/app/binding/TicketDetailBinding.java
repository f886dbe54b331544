/*
 * Connects a ticket detail screen's views to two bound objects: a TicketData model, whose
 * properties fill check states, texts, visibilities and up to fifteen number grids, and a
 * TicketActions handler, which receives clicks and focus changes. Setters and property-change
 * callbacks record work by ORing bits into mDirtyFlags under the instance lock and then request a
 * rebind. executeBindings later takes and clears those bits and updates only the views whose bits
 * are set. The TicketData object is observed in slot 0 and its numbers list in slot 1, so
 * replacing either one moves the observer. The nested listener objects are created once and then
 * retargeted to the current TicketActions on each pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import adapter.ViewStateAdapter;
import ticket.DrawNumber;
import ticket.TicketActions;
import ticket.TicketData;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.draretra.lotto649germany.R;
import com.draretra.lotto649germany.presentation.common.view.userFilledGrid.UserFilledGridView;

/**
 * Extends FragmentTicketDetailBinding, which receives the typed views cast in the private
 * constructor and holds the ticketDetail and ticketInfo fields that the setters here assign.
 */
public class TicketDetailBinding extends FragmentTicketDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that carry an id but no binding
     * expression, so that mapBindings can place those views where the constructor expects to cast
     * them.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 33 to 44 are filled through this id lookup; the constructor casts those views but
        // clears no tag on them and binds no value to them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tilTicketName, 33);
        sViewsWithIds.put(R.id.txtDrawTicketHeader, 34);
        sViewsWithIds.put(R.id.rlDrawDay, 35);
        sViewsWithIds.put(R.id.txtDrawDay, 36);
        sViewsWithIds.put(R.id.txtValidFrom, 37);
        sViewsWithIds.put(R.id.rlDrawingsCount, 38);
        sViewsWithIds.put(R.id.txtDrawingsCount, 39);
        sViewsWithIds.put(R.id.txtTicketNumberHeader, 40);
        sViewsWithIds.put(R.id.tilTicketNumber, 41);
        sViewsWithIds.put(R.id.txtGridTicketHeader, 42);
        sViewsWithIds.put(R.id.llGrid, 43);
        sViewsWithIds.put(R.id.txtTicketOptionHeader, 44);
    }

    /**
     * Each listener is created lazily in executeBindings on the first pass that has a
     * TicketActions, and is then reused; later passes only swap its target through bind.
     */
    private CheckBox3ClickListener mCheckBox3ClickListener;
    private CheckBox4ClickListener mCheckBox4ClickListener;
    private CheckBox1ClickListener mCheckBox1ClickListener;
    private FabClickListener mFabClickListener;
    private PrimaryClickListener mPrimaryClickListener;
    private SecondaryClickListener mSecondaryClickListener;
    private TertiaryClickListener mTertiaryClickListener;
    private FocusChangeListener mFocusChangeListener;
    // one bit per observed property; 0x40000 requests a full rebind
    private long mDirtyFlags = -1L;

    /**
     * Public entry point: mapBindings walks the inflated root and returns an array of 45 view
     * slots, which the private constructor casts into the typed fields.
     */
    public TicketDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));

    }

    private TicketDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The 2 is the number of observable slots this binding registers: slot 0 for the
        // TicketData and slot 1 for its numbers list. Each cast index must match the slot
        // mapBindings gave that view, or the cast fails or picks the wrong view.
        super(bindingComponent, root, 2
                , (CheckBox) bindings[11]
                , (CheckBox) bindings[5]
                , (CheckBox) bindings[32]
                , (CheckBox) bindings[31]
                , (CheckBox) bindings[4]
                , (EditText) bindings[9]
                , (FloatingActionButton) bindings[30]
                , (LinearLayout) bindings[43]
                , (ProgressBar) bindings[1]
                , (RelativeLayout) bindings[35]
                , (RelativeLayout) bindings[38]
                , (RelativeLayout) bindings[2]
                , (RelativeLayout) bindings[7]
                , (ScrollView) bindings[0]
                , (TextInputLayout) bindings[33]
                , (TextInputLayout) bindings[41]
                , (TextView) bindings[36]
                , (TextView) bindings[6]
                , (TextView) bindings[34]
                , (TextView) bindings[39]
                , (TextView) bindings[29]
                , (TextView) bindings[42]
                , (EditText) bindings[3]
                , (EditText) bindings[13]
                , (TextView) bindings[40]
                , (TextView) bindings[44]
                , (TextView) bindings[37]
                , (TextView) bindings[8]
                , (TextView) bindings[10]
                , (TextView) bindings[12]
                , (UserFilledGridView) bindings[14]
                , (UserFilledGridView) bindings[23]
                , (UserFilledGridView) bindings[24]
                , (UserFilledGridView) bindings[25]
                , (UserFilledGridView) bindings[26]
                , (UserFilledGridView) bindings[27]
                , (UserFilledGridView) bindings[28]
                , (UserFilledGridView) bindings[15]
                , (UserFilledGridView) bindings[16]
                , (UserFilledGridView) bindings[17]
                , (UserFilledGridView) bindings[18]
                , (UserFilledGridView) bindings[19]
                , (UserFilledGridView) bindings[20]
                , (UserFilledGridView) bindings[21]
                , (UserFilledGridView) bindings[22]
        );
        // Each view located through a binding tag has that tag cleared once it is captured, which
        // leaves the view's tag empty.
        this.checkBox1.setTag(null);
        this.checkBox2.setTag(null);
        this.checkBox3.setTag(null);
        this.checkBox4.setTag(null);
        this.checkBox5.setTag(null);
        this.inputField.setTag(null);
        this.fab.setTag(null);
        this.progressBar.setTag(null);
        this.rowLayout3.setTag(null);
        this.rowLayout4.setTag(null);
        this.scrollView.setTag(null);
        this.textView2.setTag(null);
        this.textView5.setTag(null);
        this.editText1.setTag(null);
        this.editText2.setTag(null);
        this.textView10.setTag(null);
        this.textView11.setTag(null);
        this.textView12.setTag(null);
        this.grid1.setTag(null);
        this.grid2.setTag(null);
        this.grid3.setTag(null);
        this.grid4.setTag(null);
        this.grid5.setTag(null);
        this.grid6.setTag(null);
        this.grid7.setTag(null);
        this.grid8.setTag(null);
        this.grid9.setTag(null);
        this.grid10.setTag(null);
        this.grid11.setTag(null);
        this.grid12.setTag(null);
        this.grid13.setTag(null);
        this.grid14.setTag(null);
        this.grid15.setTag(null);
        // invalidateAll comes last so the first pass sees every field assigned and binds all views.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Maps a TicketData property id to its own dirty bit, so executeBindings refreshes only the
     * views fed by that property. For example, id 52 sets 0x20000, and in executeBindings only the
     * mask 0x60001 intersects that bit, so only checkBox3's checked state is recomputed and
     * reapplied. Unknown ids return false, which tells the framework that nothing here changed.
     */
    private boolean onTicketFieldChanged(TicketData modelTicketDetail, int fieldId) {
        // Id 0 sets the same bit as assigning a new TicketData, so every ticket-derived view,
        // including the number grids, is recomputed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 59) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 68) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 44) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 47) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 65) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 27) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 50) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 53) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 49) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 60) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == 48) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        } else if (fieldId == 18) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        } else if (fieldId == 54) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * A list change reported with id 0 sets bit 0x2, which appears only in the grid mask 0x40003,
     * so only the fifteen grids are reread; any other id is ignored.
     */
    private boolean onDrawNumbersChanged(ObservableList<DrawNumber> modelNumbers, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Generic setter called by the framework: id 57 routes to setTicketDetail and id 10 to
     * setTicketInfo. Each call casts the value, so a value of the wrong type throws
     * ClassCastException; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (57 == variableId) {
            setTicketDetail((TicketData) variable);
        } else if (10 == variableId) {
            setTicketInfo((TicketActions) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * TicketActions is not registered as an observable, so only this setter marks bit 0x4, and
     * that bit drives the listener blocks and nothing else.
     */
    @Override
    public void setTicketInfo(@Nullable TicketActions ticketInfo) {
        this.ticketInfo = ticketInfo;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Registering slot 0 before the assignment moves the property observer from the previous
     * TicketData to the new one, or drops it for null. After that, changes on the old object no
     * longer reach onTicketFieldChanged.
     */
    @Override
    public void setTicketDetail(@Nullable TicketData ticketDetail) {
        updateRegistration(0, ticketDetail);
        this.ticketDetail = ticketDetail;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    /**
     * Assigns 0x40000 rather than ORing it in; every mask in executeBindings includes that bit, so
     * the next pass recomputes and reapplies every view and listener.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40000L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any dirty bit is set. The flags start at -1 and become 0x40000
     * when the constructor calls invalidateAll, so a new binding reports pending work until its
     * first pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches callbacks by observer slot: slot 0 is the TicketData registered in
     * setTicketDetail, and slot 1 is the numbers list registered during executeBindings. A true
     * result means dirty bits were marked.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTicketFieldChanged((TicketData) object, fieldId);
            case 1:
                return onDrawNumbersChanged((ObservableList<DrawNumber>) object, fieldId);
        }
        return false;
    }

    /**
     * Derives every value whose dirty mask matches, then writes those values to the views under
     * the same masks, so each computed value and its view update stay paired. Each mask is 0x40000
     * (full rebind) plus 0x1 (new ticket) plus the property's own bit. Values that are not
     * recomputed keep their defaults but are also not written.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing the flags under the lock means bits set by callbacks while views are
        // being updated survive for a later pass instead of being cleared with this one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final TicketData ticketDetail = this.ticketDetail;
        TicketActions ticketInfo = this.ticketInfo;
        boolean checkBox1Checked = false;
        boolean checkBox2Checked = false;
        boolean checkBox3Checked = false;
        boolean checkBox4Checked = false;
        boolean checkBox5Checked = false;
        String inputFieldText = null;
        boolean fabVisible = false;
        boolean loading = false;
        boolean notLoading = false;
        boolean textView2Visible = false;
        boolean textView5Visible = false;
        String mainText = null;
        String subsetText = null;
        String textView10Text = null;
        boolean textView11Visible = false;
        boolean textView12Visible = false;
        ObservableList<DrawNumber> ticketDetailNumbers = null;
        DrawNumber numbersIndex0 = null;
        DrawNumber numbersIndex1 = null;
        DrawNumber numbersIndex2 = null;
        DrawNumber numbersIndex3 = null;
        DrawNumber numbersIndex4 = null;
        DrawNumber numbersIndex5 = null;
        DrawNumber numbersIndex6 = null;
        DrawNumber numbersIndex7 = null;
        DrawNumber numbersIndex8 = null;
        DrawNumber numbersIndex9 = null;
        DrawNumber numbersIndex10 = null;
        DrawNumber numbersIndex11 = null;
        DrawNumber numbersIndex12 = null;
        DrawNumber numbersIndex13 = null;
        DrawNumber numbersIndex14 = null;
        int numbersSize = 0;
        boolean numbersSizeGt0 = false;
        boolean numbersSizeGt1 = false;
        boolean numbersSizeGt2 = false;
        boolean numbersSizeGt3 = false;
        boolean numbersSizeGt4 = false;
        boolean numbersSizeGt5 = false;
        boolean numbersSizeGt6 = false;
        boolean numbersSizeGt7 = false;
        boolean numbersSizeGt8 = false;
        boolean numbersSizeGt9 = false;
        boolean numbersSizeGt10 = false;
        boolean numbersSizeGt11 = false;
        boolean numbersSizeGt12 = false;
        boolean numbersSizeGt13 = false;
        boolean numbersSizeGt14 = false;
        CheckBox1ClickListener checkBox1ClickListener = null;
        PrimaryClickListener primaryClickListener = null;
        CheckBox3ClickListener checkBox3ClickListener = null;
        CheckBox4ClickListener checkBox4ClickListener = null;
        SecondaryClickListener secondaryClickListener = null;
        FocusChangeListener focusChangeListener = null;
        FabClickListener fabClickListener = null;
        TertiaryClickListener tertiaryClickListener = null;
        // 0x7fffb covers every bit except 0x4, so a pass caused only by a new TicketActions skips
        // reading the ticket.
        if ((dirtyFlags & 0x7fffbL) != 0) {
            // A null ticket leaves each value at its default, so checkboxes are unchecked, texts
            // are null and flagged views are hidden.
            if ((dirtyFlags & 0x40041L) != 0 && ticketDetail != null) {
                checkBox2Checked = ticketDetail.isCheckBox2Checked();
            }
            if ((dirtyFlags & 0x40201L) != 0) {
                // Computed even for a null ticket; in that case the field shows "0" rather than
                // being emptied.
                inputFieldText = String.valueOf(ticketDetail != null ? ticketDetail.getInputFieldValue() : 0);
            }
            if ((dirtyFlags & 0x40101L) != 0 && ticketDetail != null) {
                textView10Text = ticketDetail.getTextView10Text();
            }
            if ((dirtyFlags & 0x50001L) != 0 && ticketDetail != null) {
                checkBox4Checked = ticketDetail.isCheckBox4Checked();
            }
            if ((dirtyFlags & 0x44001L) != 0 && ticketDetail != null) {
                textView5Visible = ticketDetail.isTextView5Visible();
            }
            if ((dirtyFlags & 0x60001L) != 0 && ticketDetail != null) {
                checkBox3Checked = ticketDetail.isCheckBox3Checked();
            }
            if ((dirtyFlags & 0x40021L) != 0 && ticketDetail != null) {
                checkBox5Checked = ticketDetail.isCheckBox5Checked();
            }
            // loading and notLoading are derived together under bit 0x8, so the progress bar and
            // rowLayout3 always receive opposite visibilities. A null ticket counts as not
            // loading.
            if ((dirtyFlags & 0x40009L) != 0) {
                if (ticketDetail != null) {
                    loading = ticketDetail.isLoading();
                }
                notLoading = !loading;
            }
            if ((dirtyFlags & 0x40011L) != 0 && ticketDetail != null) {
                mainText = ticketDetail.getMainText();
            }
            if ((dirtyFlags & 0x42001L) != 0 && ticketDetail != null) {
                subsetText = ticketDetail.getSubsetText();
            }
            if ((dirtyFlags & 0x41001L) != 0 && ticketDetail != null) {
                textView12Visible = ticketDetail.isTextView12Visible();
            }
            if ((dirtyFlags & 0x40401L) != 0 && ticketDetail != null) {
                textView11Visible = ticketDetail.isTextView11Visible();
            }
            if ((dirtyFlags & 0x40801L) != 0 && ticketDetail != null) {
                checkBox1Checked = ticketDetail.isCheckBox1Checked();
            }
            // Both a new ticket (0x1) and a list change (0x2) reread the list, since either can
            // change which list object and which entries back the grids.
            if ((dirtyFlags & 0x40003L) != 0) {
                if (ticketDetail != null) {
                    ticketDetailNumbers = ticketDetail.numbers;
                }

                // Runs even when the list is null, so the slot 1 observer moves to the current
                // list or is removed, which keeps onDrawNumbersChanged tied to the ticket's
                // present numbers.
                updateRegistration(1, ticketDetailNumbers);
                if (ticketDetailNumbers != null) {
                    // getFromList returns null for an index outside the list, so a list with 6
                    // entries yields values for indices 0 to 5 and null for 6 to 14.
                    numbersIndex0 = ViewDataBinding.getFromList(ticketDetailNumbers, 0);
                    numbersIndex1 = ViewDataBinding.getFromList(ticketDetailNumbers, 1);
                    numbersIndex2 = ViewDataBinding.getFromList(ticketDetailNumbers, 2);
                    numbersIndex3 = ViewDataBinding.getFromList(ticketDetailNumbers, 3);
                    numbersIndex4 = ViewDataBinding.getFromList(ticketDetailNumbers, 4);
                    numbersIndex5 = ViewDataBinding.getFromList(ticketDetailNumbers, 5);
                    numbersIndex6 = ViewDataBinding.getFromList(ticketDetailNumbers, 6);
                    numbersIndex7 = ViewDataBinding.getFromList(ticketDetailNumbers, 7);
                    numbersIndex8 = ViewDataBinding.getFromList(ticketDetailNumbers, 8);
                    numbersIndex9 = ViewDataBinding.getFromList(ticketDetailNumbers, 9);
                    numbersIndex10 = ViewDataBinding.getFromList(ticketDetailNumbers, 10);
                    numbersIndex11 = ViewDataBinding.getFromList(ticketDetailNumbers, 11);
                    numbersIndex12 = ViewDataBinding.getFromList(ticketDetailNumbers, 12);
                    numbersIndex13 = ViewDataBinding.getFromList(ticketDetailNumbers, 13);
                    numbersIndex14 = ViewDataBinding.getFromList(ticketDetailNumbers, 14);
                    numbersSize = ticketDetailNumbers.size();
                }
                // Each flag is true when the list has an entry at that index. With size 6, flags 0
                // to 5 are true and 6 to 14 are false; a null list leaves the size at 0, which
                // hides every grid.
                numbersSizeGt0 = numbersSize > 0;
                numbersSizeGt1 = numbersSize > 1;
                numbersSizeGt2 = numbersSize > 2;
                numbersSizeGt3 = numbersSize > 3;
                numbersSizeGt4 = numbersSize > 4;
                numbersSizeGt5 = numbersSize > 5;
                numbersSizeGt6 = numbersSize > 6;
                numbersSizeGt7 = numbersSize > 7;
                numbersSizeGt8 = numbersSize > 8;
                numbersSizeGt9 = numbersSize > 9;
                numbersSizeGt10 = numbersSize > 10;
                numbersSizeGt11 = numbersSize > 11;
                numbersSizeGt12 = numbersSize > 12;
                numbersSizeGt13 = numbersSize > 13;
                numbersSizeGt14 = numbersSize > 14;
            }
            if ((dirtyFlags & 0x40081L) != 0 && ticketDetail != null) {
                textView2Visible = ticketDetail.isTextView2Visible();
            }
            if ((dirtyFlags & 0x48001L) != 0 && ticketDetail != null) {
                fabVisible = ticketDetail.isFabVisible();
            }
        }
        // With a null TicketActions none of these locals is assigned, so the next block installs
        // null listeners and detaches every handler from the views.
        if ((dirtyFlags & 0x40004L) != 0) {
            if (ticketInfo != null) {
                // Each bind call retargets the shared instance and returns it, or returns null
                // when ticketInfo is null.
                if (this.mCheckBox3ClickListener == null) {
                    this.mCheckBox3ClickListener = new CheckBox3ClickListener();
                }
                checkBox3ClickListener = this.mCheckBox3ClickListener.bind(ticketInfo);
                if (this.mCheckBox4ClickListener == null) {
                    this.mCheckBox4ClickListener = new CheckBox4ClickListener();
                }
                checkBox4ClickListener = this.mCheckBox4ClickListener.bind(ticketInfo);
                if (this.mCheckBox1ClickListener == null) {
                    this.mCheckBox1ClickListener = new CheckBox1ClickListener();
                }
                checkBox1ClickListener = this.mCheckBox1ClickListener.bind(ticketInfo);
                if (this.mFabClickListener == null) {
                    this.mFabClickListener = new FabClickListener();
                }
                fabClickListener = this.mFabClickListener.bind(ticketInfo);
                if (this.mTertiaryClickListener == null) {
                    this.mTertiaryClickListener = new TertiaryClickListener();
                }
                tertiaryClickListener = this.mTertiaryClickListener.bind(ticketInfo);
                if (this.mSecondaryClickListener == null) {
                    this.mSecondaryClickListener = new SecondaryClickListener();
                }
                secondaryClickListener = this.mSecondaryClickListener.bind(ticketInfo);
                if (this.mPrimaryClickListener == null) {
                    this.mPrimaryClickListener = new PrimaryClickListener();
                }
                primaryClickListener = this.mPrimaryClickListener.bind(ticketInfo);
                if (this.mFocusChangeListener == null) {
                    this.mFocusChangeListener = new FocusChangeListener();
                }
                focusChangeListener = this.mFocusChangeListener.bind(ticketInfo);
            }
        }
        // Clicks are routed as follows: checkBox2 goes to the primary handler (onOptionBChanged),
        // checkBox5 to the secondary handler (onOptionMChanged), and rowLayout4 to the tertiary
        // handler (onDateFieldClick). The field's focus changes go to onQuantityFocusChanged.
        if ((dirtyFlags & 0x40004L) != 0) {
            // checkBox1 reaches onNotifyToggleChanged, checkBox3 onOptionGChanged, checkBox4
            // onOptionQChanged and the fab onOpenMainClick through their listeners.
            this.checkBox1.setOnClickListener(checkBox1ClickListener);
            this.checkBox2.setOnClickListener(primaryClickListener);
            this.checkBox3.setOnClickListener(checkBox3ClickListener);
            this.checkBox4.setOnClickListener(checkBox4ClickListener);
            this.checkBox5.setOnClickListener(secondaryClickListener);
            this.inputField.setOnFocusChangeListener(focusChangeListener);
            this.fab.setOnClickListener(fabClickListener);
            this.rowLayout4.setOnClickListener(tertiaryClickListener);
        }
        if ((dirtyFlags & 0x40801L) != 0) {
            // CompoundButtonBindingAdapter.setChecked leaves a box untouched when it already holds
            // the value, so rebinding with unchanged state does nothing to the view.
            CompoundButtonBindingAdapter.setChecked(this.checkBox1, checkBox1Checked);
        }
        if ((dirtyFlags & 0x40041L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox2, checkBox2Checked);
        }
        if ((dirtyFlags & 0x60001L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox3, checkBox3Checked);
        }
        if ((dirtyFlags & 0x50001L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox4, checkBox4Checked);
        }
        if ((dirtyFlags & 0x40021L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox5, checkBox5Checked);
        }
        if ((dirtyFlags & 0x40201L) != 0) {
            // TextViewBindingAdapter.setText skips the write when the new text equals the current
            // one, so a rebind does not reset a field that already shows the value.
            TextViewBindingAdapter.setText(this.inputField, inputFieldText);
        }
        if ((dirtyFlags & 0x48001L) != 0) {
            ViewStateAdapter.setVisible(this.fab, fabVisible);
        }
        if ((dirtyFlags & 0x40009L) != 0) {
            ViewStateAdapter.setVisible(this.progressBar, loading);
            ViewStateAdapter.setVisible(this.rowLayout3, notLoading);
        }
        if ((dirtyFlags & 0x40081L) != 0) {
            ViewStateAdapter.setVisible(this.textView2, textView2Visible);
        }
        if ((dirtyFlags & 0x44001L) != 0) {
            ViewStateAdapter.setVisible(this.textView5, textView5Visible);
        }
        if ((dirtyFlags & 0x40011L) != 0) {
            TextViewBindingAdapter.setText(this.editText1, mainText);
        }
        if ((dirtyFlags & 0x42001L) != 0) {
            TextViewBindingAdapter.setText(this.editText2, subsetText);
        }
        if ((dirtyFlags & 0x40101L) != 0) {
            TextViewBindingAdapter.setText(this.textView10, textView10Text);
        }
        if ((dirtyFlags & 0x40401L) != 0) {
            ViewStateAdapter.setVisible(this.textView11, textView11Visible);
        }
        if ((dirtyFlags & 0x41001L) != 0) {
            ViewStateAdapter.setVisible(this.textView12, textView12Visible);
        }
        // Grid fields do not follow list order: grid1 shows index 0, grid8 to grid15 show indices
        // 1 to 8, and grid2 to grid7 show indices 9 to 14. Each grid's visibility uses the size
        // flag of the same index. With 10 entries, grid1, grid8 to grid15 and grid2 are visible,
        // while grid3 to grid7 are hidden.
        if ((dirtyFlags & 0x40003L) != 0) {
            UserFilledGridView.setResult(this.grid1, numbersIndex0);
            ViewStateAdapter.setVisible(this.grid1, numbersSizeGt0);
            UserFilledGridView.setResult(this.grid2, numbersIndex9);
            ViewStateAdapter.setVisible(this.grid2, numbersSizeGt9);
            UserFilledGridView.setResult(this.grid3, numbersIndex10);
            ViewStateAdapter.setVisible(this.grid3, numbersSizeGt10);
            UserFilledGridView.setResult(this.grid4, numbersIndex11);
            ViewStateAdapter.setVisible(this.grid4, numbersSizeGt11);
            UserFilledGridView.setResult(this.grid5, numbersIndex12);
            ViewStateAdapter.setVisible(this.grid5, numbersSizeGt12);
            UserFilledGridView.setResult(this.grid6, numbersIndex13);
            ViewStateAdapter.setVisible(this.grid6, numbersSizeGt13);
            UserFilledGridView.setResult(this.grid7, numbersIndex14);
            ViewStateAdapter.setVisible(this.grid7, numbersSizeGt14);
            UserFilledGridView.setResult(this.grid8, numbersIndex1);
            ViewStateAdapter.setVisible(this.grid8, numbersSizeGt1);
            UserFilledGridView.setResult(this.grid9, numbersIndex2);
            ViewStateAdapter.setVisible(this.grid9, numbersSizeGt2);
            UserFilledGridView.setResult(this.grid10, numbersIndex3);
            ViewStateAdapter.setVisible(this.grid10, numbersSizeGt3);
            UserFilledGridView.setResult(this.grid11, numbersIndex4);
            ViewStateAdapter.setVisible(this.grid11, numbersSizeGt4);
            UserFilledGridView.setResult(this.grid12, numbersIndex5);
            ViewStateAdapter.setVisible(this.grid12, numbersSizeGt5);
            UserFilledGridView.setResult(this.grid13, numbersIndex6);
            ViewStateAdapter.setVisible(this.grid13, numbersSizeGt6);
            UserFilledGridView.setResult(this.grid14, numbersIndex7);
            ViewStateAdapter.setVisible(this.grid14, numbersSizeGt7);
            UserFilledGridView.setResult(this.grid15, numbersIndex8);
            ViewStateAdapter.setVisible(this.grid15, numbersSizeGt8);
        }
    }

    // Listener Stub Implementations
    public static class CheckBox3ClickListener implements View.OnClickListener {
        /**
         * Current target of the listener, replaced on every bind, so the same listener object
         * follows the binding's latest TicketActions.
         */
        private TicketActions value;

        @Override
        public void onClick(View arg0) {
            // Forwards checkBox3 clicks, with the clicked view, to onOptionGChanged.
            this.value.onOptionGChanged(arg0);
        }

        /**
         * Returning null for a null target lets executeBindings pass the result straight to
         * setOnClickListener and so clear the handler.
         */
        public CheckBox3ClickListener bind(TicketActions value) {
            this.value = value;
            return value == null ? null : this;
        }
    }

    /**
     * Same bind-and-forward pattern as the checkBox3 listener, wired to checkBox4 and
     * onOptionQChanged.
     */
    public static class CheckBox4ClickListener implements View.OnClickListener {
        private TicketActions value;

        @Override
        public void onClick(View arg0) {
            this.value.onOptionQChanged(arg0);
        }

        public CheckBox4ClickListener bind(TicketActions value) {
            this.value = value;
            return value == null ? null : this;
        }
    }

    /**
     * Same pattern, wired to checkBox1 and onNotifyToggleChanged.
     */
    public static class CheckBox1ClickListener implements View.OnClickListener {
        private TicketActions value;

        @Override
        public void onClick(View arg0) {
            this.value.onNotifyToggleChanged(arg0);
        }

        public CheckBox1ClickListener bind(TicketActions value) {
            this.value = value;
            return value == null ? null : this;
        }
    }

    /**
     * Same pattern, wired to the floating action button and onOpenMainClick.
     */
    public static class FabClickListener implements View.OnClickListener {
        private TicketActions value;

        @Override
        public void onClick(View arg0) {
            this.value.onOpenMainClick(arg0);
        }

        public FabClickListener bind(TicketActions value) {
            this.value = value;
            return value == null ? null : this;
        }
    }

    /**
     * Installed on the clickable rowLayout4 row; when bind returns null, the row is left without a
     * click handler.
     */
    public static class TertiaryClickListener implements View.OnClickListener {
        private TicketActions value;

        @Override
        public void onClick(View arg0) {
            this.value.onDateFieldClick(arg0);
        }

        public TertiaryClickListener bind(TicketActions value) {
            this.value = value;
            return value == null ? null : this;
        }
    }

    /**
     * Same pattern for checkBox5, retargeted on every pass that carries bit 0x4 or 0x40000.
     */
    public static class SecondaryClickListener implements View.OnClickListener {
        private TicketActions value;

        @Override
        public void onClick(View arg0) {
            this.value.onOptionMChanged(arg0);
        }

        public SecondaryClickListener bind(TicketActions value) {
            this.value = value;
            return value == null ? null : this;
        }
    }

    /**
     * Same pattern for checkBox2, retargeted on every pass that carries bit 0x4 or 0x40000.
     */
    public static class PrimaryClickListener implements View.OnClickListener {
        private TicketActions value;

        @Override
        public void onClick(View arg0) {
            this.value.onOptionBChanged(arg0);
        }

        public PrimaryClickListener bind(TicketActions value) {
            this.value = value;
            return value == null ? null : this;
        }
    }

    /**
     * Focus counterpart of the click listeners: it forwards the view together with arg1, which
     * View.OnFocusChangeListener passes as true when the field gains focus and false when it loses
     * it.
     */
    public static class FocusChangeListener implements View.OnFocusChangeListener {
        private TicketActions value;

        @Override
        public void onFocusChange(View arg0, boolean arg1) {
            this.value.onQuantityFocusChanged(arg0, arg1);
        }

        public FocusChangeListener bind(TicketActions value) {
            this.value = value;
            return value == null ? null : this;
        }
    }

}
