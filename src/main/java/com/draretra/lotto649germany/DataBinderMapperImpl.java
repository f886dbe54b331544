/*
 * Maps the app's data-binding layouts to their binding classes. A layout resource id is first
 * translated to a local constant through a lookup table. The view's tag is then checked against
 * the expected "layout/<name>_0" value before the binding is built. Reverse lookups turn a tag
 * into a layout id and a binding-variable id into its name. Layouts not listed here are left to
 * the two dependency mappers returned by collectDependencies.
 */
package com.draretra.lotto649germany;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ActivityProbabilitiesBinding;
import app.binding.FragmentProposeSubscriptionBinding;
import app.binding.DrawDetailAdditionalChildPrizeBinding;
import app.binding.DrawDetailAdditionalChildValueBinding;
import app.binding.TicketDetailBinding;
import app.binding.DrawDetailChildPrizeBinding;
import app.binding.DrawDetailChildResultBinding;
import app.binding.JackpotItemBinding;
import app.binding.TicketResultBinding;
import app.binding.JackpotStatItemBinding;
import app.binding.DrawItemBinding;
import app.binding.RowStatNumberItemBinding;
import app.binding.FragmentAdsExplanationBinding;
import app.binding.RowStatSuperzahlItemBinding;
import app.binding.FragmentAskFeedbackBinding;
import app.binding.TicketItemBinding;
import app.binding.FragmentDalneRelBinding;
import app.binding.FragmentEnjoyAppBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local constants start at 1, because SparseIntArray.get returns 0 for an unknown key. Zero
   * therefore means "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYPROBABILITES = 1;

  private static final int LAYOUT_DRAWDETAILADDITIONALCHILDPRIZE = 2;

  private static final int LAYOUT_DRAWDETAILADDITIONALCHILDVALUE = 3;

  private static final int LAYOUT_DRAWDETAILCHILDPRIZE = 4;

  private static final int LAYOUT_DRAWDETAILCHILDRESULT = 5;

  private static final int LAYOUT_DRAWDETAILCHILDWINNINGS = 6;

  private static final int LAYOUT_DRAWITEM = 7;

  private static final int LAYOUT_FRAGMENTADSEXPLANATION = 8;

  private static final int LAYOUT_FRAGMENTASKFEEDBACK = 9;

  private static final int LAYOUT_FRAGMENTASKRATING = 10;

  private static final int LAYOUT_FRAGMENTENJOYAPP = 11;

  private static final int LAYOUT_FRAGMENTPROPOSESUBSCRIPTION = 12;

  private static final int LAYOUT_FRAGMENTTICKETDETAIL = 13;

  private static final int LAYOUT_JACKPOTITEM = 14;

  private static final int LAYOUT_JACKPOTSTATITEM = 15;

  private static final int LAYOUT_ROWSTATNUMBERITEM = 16;

  private static final int LAYOUT_ROWSTATSUPERZAHLITEM = 17;

  private static final int LAYOUT_TICKETITEM = 18;

  /**
   * Sized for the 18 layouts that follow.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    // Keys are R.layout ids and values are the local constants above. Each layout appears once.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_probabilites, LAYOUT_ACTIVITYPROBABILITES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.draw_detail_additional_child_prize, LAYOUT_DRAWDETAILADDITIONALCHILDPRIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.draw_detail_additional_child_value, LAYOUT_DRAWDETAILADDITIONALCHILDVALUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.draw_detail_child_prize, LAYOUT_DRAWDETAILCHILDPRIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.draw_detail_child_result, LAYOUT_DRAWDETAILCHILDRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.draw_detail_child_winnings, LAYOUT_DRAWDETAILCHILDWINNINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.draw_item, LAYOUT_DRAWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ads_explanation, LAYOUT_FRAGMENTADSEXPLANATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ask_feedback, LAYOUT_FRAGMENTASKFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ask_rating, LAYOUT_FRAGMENTASKRATING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_enjoy_app, LAYOUT_FRAGMENTENJOYAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_propose_subscription, LAYOUT_FRAGMENTPROPOSESUBSCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ticket_detail, LAYOUT_FRAGMENTTICKETDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.jackpot_item, LAYOUT_JACKPOTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.jackpot_stat_item, LAYOUT_JACKPOTSTATITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_stat_number_item, LAYOUT_ROWSTATNUMBERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_stat_superzahl_item, LAYOUT_ROWSTATSUPERZAHLITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ticket_item, LAYOUT_TICKETITEM);
  }

  /**
   * These mappers are returned so that the data binding runtime also consults the base adapter
   * mapper and the library module's mapper for layouts and ids not handled here.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.draretra.lotterylibrary.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unknown layout id yields 0, which skips the whole block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag written on the root view identifies which layout variant was inflated. A missing
      // tag means the view did not come from a data-binding layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the tag of its own layout. Any other tag throws
      // IllegalArgumentException with the received value.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPROBABILITES: {
          if ("layout/activity_probabilites_0".equals(tag)) {
            return new ActivityProbabilitiesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_probabilites is invalid. Received: " + tag);
        }
        case  LAYOUT_DRAWDETAILADDITIONALCHILDPRIZE: {
          if ("layout/draw_detail_additional_child_prize_0".equals(tag)) {
            return new DrawDetailAdditionalChildPrizeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for draw_detail_additional_child_prize is invalid. Received: " + tag);
        }
        case  LAYOUT_DRAWDETAILADDITIONALCHILDVALUE: {
          if ("layout/draw_detail_additional_child_value_0".equals(tag)) {
            return new DrawDetailAdditionalChildValueBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for draw_detail_additional_child_value is invalid. Received: " + tag);
        }
        case  LAYOUT_DRAWDETAILCHILDPRIZE: {
          if ("layout/draw_detail_child_prize_0".equals(tag)) {
            return new DrawDetailChildPrizeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for draw_detail_child_prize is invalid. Received: " + tag);
        }
        case  LAYOUT_DRAWDETAILCHILDRESULT: {
          if ("layout/draw_detail_child_result_0".equals(tag)) {
            return new DrawDetailChildResultBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for draw_detail_child_result is invalid. Received: " + tag);
        }
        // The draw_detail_child_winnings layout is bound with TicketResultBinding.
        case  LAYOUT_DRAWDETAILCHILDWINNINGS: {
          if ("layout/draw_detail_child_winnings_0".equals(tag)) {
            return new TicketResultBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for draw_detail_child_winnings is invalid. Received: " + tag);
        }
        case  LAYOUT_DRAWITEM: {
          if ("layout/draw_item_0".equals(tag)) {
            return new DrawItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for draw_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADSEXPLANATION: {
          if ("layout/fragment_ads_explanation_0".equals(tag)) {
            return new FragmentAdsExplanationBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ads_explanation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTASKFEEDBACK: {
          if ("layout/fragment_ask_feedback_0".equals(tag)) {
            return new FragmentAskFeedbackBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ask_feedback is invalid. Received: " + tag);
        }
        // The fragment_ask_rating layout is bound with FragmentDalneRelBinding.
        case  LAYOUT_FRAGMENTASKRATING: {
          if ("layout/fragment_ask_rating_0".equals(tag)) {
            return new FragmentDalneRelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ask_rating is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTENJOYAPP: {
          if ("layout/fragment_enjoy_app_0".equals(tag)) {
            return new FragmentEnjoyAppBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enjoy_app is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROPOSESUBSCRIPTION: {
          if ("layout/fragment_propose_subscription_0".equals(tag)) {
            return new FragmentProposeSubscriptionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_propose_subscription is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTICKETDETAIL: {
          if ("layout/fragment_ticket_detail_0".equals(tag)) {
            return new TicketDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ticket_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_JACKPOTITEM: {
          if ("layout/jackpot_item_0".equals(tag)) {
            return new JackpotItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for jackpot_item is invalid. Received: " + tag);
        }
        case  LAYOUT_JACKPOTSTATITEM: {
          if ("layout/jackpot_stat_item_0".equals(tag)) {
            return new JackpotStatItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for jackpot_stat_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWSTATNUMBERITEM: {
          if ("layout/row_stat_number_item_0".equals(tag)) {
            return new RowStatNumberItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_stat_number_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWSTATSUPERZAHLITEM: {
          if ("layout/row_stat_superzahl_item_0".equals(tag)) {
            return new RowStatSuperzahlItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_stat_superzahl_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TICKETITEM: {
          if ("layout/ticket_item_0".equals(tag)) {
            return new TicketItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ticket_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Variant for layouts inflated with several root views. The first view's tag is checked.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout, a missing tag on the first view throws. Otherwise this method returns
    // null for every layout id.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check above. For example, "layout/draw_item_0" returns R.layout.draw_item.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Both a null tag and an unknown tag give 0, which the caller treats as "no layout".
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns null for an id that has no entry.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Binding-variable ids and their names. The ids are not contiguous, which is why a SparseArray
   * is used.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 26 matches the number of entries put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(26);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "summary");
      sKeys.put(4, "result");
      sKeys.put(10, "ticketInfo");
      sKeys.put(17, "loading");
      sKeys.put(18, "fabVisible");
      sKeys.put(27, "inputFieldValue");
      sKeys.put(32, "prize");
      sKeys.put(44, "checkBox2Checked");
      sKeys.put(47, "textView2Visible");
      sKeys.put(48, "textView5Visible");
      sKeys.put(49, "textView12Visible");
      sKeys.put(50, "textView11Visible");
      sKeys.put(52, "checkBox3Checked");
      sKeys.put(53, "checkBox1Checked");
      sKeys.put(54, "checkBox4Checked");
      sKeys.put(57, "ticketDetail");
      sKeys.put(59, "mainText");
      sKeys.put(60, "subsetText");
      sKeys.put(65, "textView10Text");
      sKeys.put(68, "checkBox5Checked");
      sKeys.put(73, "viewModel");
      sKeys.put(74, "item");
      sKeys.put(75, "card");
      sKeys.put(76, "listener");
      sKeys.put(77, "ticket");
    }
  }

  /**
   * Maps each expected root-view tag to its layout resource id. It holds the same 18 layouts as
   * INTERNAL_LAYOUT_ID_LOOKUP.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      sKeys.put("layout/activity_probabilites_0", R.layout.activity_probabilites);
      sKeys.put("layout/draw_detail_additional_child_prize_0", R.layout.draw_detail_additional_child_prize);
      sKeys.put("layout/draw_detail_additional_child_value_0", R.layout.draw_detail_additional_child_value);
      sKeys.put("layout/draw_detail_child_prize_0", R.layout.draw_detail_child_prize);
      sKeys.put("layout/draw_detail_child_result_0", R.layout.draw_detail_child_result);
      sKeys.put("layout/draw_detail_child_winnings_0", R.layout.draw_detail_child_winnings);
      sKeys.put("layout/draw_item_0", R.layout.draw_item);
      sKeys.put("layout/fragment_ads_explanation_0", R.layout.fragment_ads_explanation);
      sKeys.put("layout/fragment_ask_feedback_0", R.layout.fragment_ask_feedback);
      sKeys.put("layout/fragment_ask_rating_0", R.layout.fragment_ask_rating);
      sKeys.put("layout/fragment_enjoy_app_0", R.layout.fragment_enjoy_app);
      sKeys.put("layout/fragment_propose_subscription_0", R.layout.fragment_propose_subscription);
      sKeys.put("layout/fragment_ticket_detail_0", R.layout.fragment_ticket_detail);
      sKeys.put("layout/jackpot_item_0", R.layout.jackpot_item);
      sKeys.put("layout/jackpot_stat_item_0", R.layout.jackpot_stat_item);
      sKeys.put("layout/row_stat_number_item_0", R.layout.row_stat_number_item);
      sKeys.put("layout/row_stat_superzahl_item_0", R.layout.row_stat_superzahl_item);
      sKeys.put("layout/ticket_item_0", R.layout.ticket_item);
    }
  }
}
