/*
 * Holds direct, final references to each view of the ticket detail layout, plus two bound
 * variables, a TicketData and a TicketActions, which subclasses set through the abstract setters.
 * The constructor hands the binding component, root view and local field count to ViewDataBinding
 * before storing the view references. bind(View) goes through bindWithComponent with the default
 * component, which asks ViewDataBinding.bind to bind the view against the fragment_ticket_detail
 * layout and casts the result to this type.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.draretra.lotto649germany.presentation.common.view.userFilledGrid.UserFilledGridView;
import ticket.TicketActions;
import ticket.TicketData;

/**
 * Abstract, so instances come from a concrete subclass, reached through the static bind methods;
 * the view fields are public and final and never change after construction.
 */
public abstract class FragmentTicketDetailBinding extends ViewDataBinding {
  public final CheckBox checkBox1;

  public final CheckBox checkBox2;

  public final CheckBox checkBox3;

  public final CheckBox checkBox4;

  public final CheckBox checkBox5;

  public final EditText inputField;

  public final FloatingActionButton fab;

  public final LinearLayout contentLayout;

  public final ProgressBar progressBar;

  public final RelativeLayout rowLayout1;

  public final RelativeLayout rowLayout2;

  public final RelativeLayout rowLayout3;

  public final RelativeLayout rowLayout4;

  public final ScrollView scrollView;

  public final TextInputLayout inputLayout1;

  public final TextInputLayout inputLayout2;

  public final TextView textView1;

  public final TextView textView2;

  public final TextView textView3;

  public final TextView textView4;

  public final TextView textView5;

  public final TextView textView6;

  public final EditText editText1;

  public final EditText editText2;

  public final TextView textView7;

  public final TextView textView8;

  public final TextView textView9;

  public final TextView textView10;

  public final TextView textView11;

  public final TextView textView12;

  public final UserFilledGridView grid1;

  public final UserFilledGridView grid2;

  public final UserFilledGridView grid3;

  public final UserFilledGridView grid4;

  public final UserFilledGridView grid5;

  public final UserFilledGridView grid6;

  public final UserFilledGridView grid7;

  public final UserFilledGridView grid8;

  public final UserFilledGridView grid9;

  public final UserFilledGridView grid10;

  public final UserFilledGridView grid11;

  public final UserFilledGridView grid12;

  public final UserFilledGridView grid13;

  public final UserFilledGridView grid14;

  public final UserFilledGridView grid15;

  /**
   * Read by concrete subclasses; it is only assigned through setTicketDetail, so it stays null
   * until that is called.
   */
  protected TicketData ticketDetail;

  /**
   * Holds the TicketActions passed to setTicketInfo; like ticketDetail it is null until that
   * setter runs.
   */
  protected TicketActions ticketInfo;

  /**
   * Arguments are matched to fields purely by position, so several parameters share a type (five
   * CheckBoxes, twelve TextViews, fifteen grids); swapping two of them still compiles but wires a
   * field to the wrong view.
   */
  protected FragmentTicketDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox1, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4,
      CheckBox checkBox5, EditText inputField, FloatingActionButton fab, LinearLayout contentLayout,
      ProgressBar progressBar, RelativeLayout rowLayout1, RelativeLayout rowLayout2,
      RelativeLayout rowLayout3, RelativeLayout rowLayout4, ScrollView scrollView,
      TextInputLayout inputLayout1, TextInputLayout inputLayout2, TextView textView1,
      TextView textView2, TextView textView3, TextView textView4, TextView textView5,
      TextView textView6, EditText editText1, EditText editText2, TextView textView7,
      TextView textView8, TextView textView9, TextView textView10, TextView textView11,
      TextView textView12, UserFilledGridView grid1, UserFilledGridView grid2,
      UserFilledGridView grid3, UserFilledGridView grid4, UserFilledGridView grid5,
      UserFilledGridView grid6, UserFilledGridView grid7, UserFilledGridView grid8,
      UserFilledGridView grid9, UserFilledGridView grid10, UserFilledGridView grid11,
      UserFilledGridView grid12, UserFilledGridView grid13, UserFilledGridView grid14,
      UserFilledGridView grid15) {
    // Java requires the super call first; ViewDataBinding keeps the component, the root view and
    // the count of observed local fields it must track.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox1 = checkBox1;
    this.checkBox2 = checkBox2;
    this.checkBox3 = checkBox3;
    this.checkBox4 = checkBox4;
    this.checkBox5 = checkBox5;
    this.inputField = inputField;
    this.fab = fab;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.rowLayout1 = rowLayout1;
    this.rowLayout2 = rowLayout2;
    this.rowLayout3 = rowLayout3;
    this.rowLayout4 = rowLayout4;
    this.scrollView = scrollView;
    this.inputLayout1 = inputLayout1;
    this.inputLayout2 = inputLayout2;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.editText1 = editText1;
    this.editText2 = editText2;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.grid1 = grid1;
    this.grid2 = grid2;
    this.grid3 = grid3;
    this.grid4 = grid4;
    this.grid5 = grid5;
    this.grid6 = grid6;
    this.grid7 = grid7;
    this.grid8 = grid8;
    this.grid9 = grid9;
    this.grid10 = grid10;
    this.grid11 = grid11;
    this.grid12 = grid12;
    this.grid13 = grid13;
    this.grid14 = grid14;
    this.grid15 = grid15;
  }

  /**
   * Subclasses store the actions object for use by the layout's bound expressions.
   */
  public abstract void setTicketInfo(TicketActions _ticketInfo);

  /**
   * Subclasses store the ticket data that the layout's expressions read from.
   */
  public abstract void setTicketDetail(TicketData _ticketDetail);

  // Binds an already inflated view using the default binding component.
  public static FragmentTicketDetailBinding bind(View view) {
    // DataBindingUtil.getDefaultComponent returns whatever component was registered with
    // DataBindingUtil.setDefaultComponent, which may be null when none was set.
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Callers that need no specific binding component should use bind(View), which passes the
   * default one.
   */
  @Deprecated
  public static FragmentTicketDetailBinding bindWithComponent(View view,
      Object _bindingComponent) {
    // The layout resource id tells ViewDataBinding which binding class to build for the view; the
    // cast assumes the view was inflated from fragment_ticket_detail, and for any other layout the
    // bind call or the cast fails at runtime.
    return (FragmentTicketDetailBinding) ViewDataBinding.bind(_bindingComponent, view,
        com.draretra.lotto649germany.R.layout.fragment_ticket_detail);
  }
}
