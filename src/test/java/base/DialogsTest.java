/*
 * Shows each prompt and dialog in a set-up activity, taps a button, and checks which EventBus
 * event was posted and that the dialog closed. The test subscribes to every event for the length
 * of each test and collects them in a list. The rating test drives RatingHelper through its stored
 * count and answer date in the default SharedPreferences. The picker, grid-generation and deletion
 * dialogs post in turn, so their events are read at indexes 0, 1 and 2.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.draretra.lotto649germany.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import adsexplanation.AdsExplanationFragment;
import adsexplanationevent.AdsExplanationAllowAdsEvent;
import adsexplanationevent.AdsExplanationSubEvent;
import app.binding.DalneRelBinding;
import app.binding.FragmentAdsExplanationBinding;
import app.binding.FragmentAskFeedbackBinding;
import app.binding.FragmentEnjoyAppBinding;
import app.binding.ProposeSubscriptionBinding;
import askfeedback.AskFeedbackFragment;
import askfeedbackevent.AskFeedbackNoEvent;
import askfeedbackevent.AskFeedbackYesEvent;
import askratingevent.RateLaterEvent;
import askratingevent.RateNowEvent;
import dalnerel.DalneRelDialog;
import datepicker.DatePickerFragment;
import datepicker.DateSelectedEvent;
import deletion.GridDeletionDialog;
import enjoyapp.EnjoyAppFragment;
import enjoyappevent.EnjoyAppNoEvent;
import enjoyappevent.EnjoyAppYesEvent;
import grid.GenerateGridFragment;
import gridevent.DeleteGridEvent;
import gridevent.GenerateGridEvent;
import rating.RatingHelper;
import subscription.ProposeSubscriptionFragment;
import subscriptionevent.SubscriptionAcceptedEvent;
import subscriptionevent.SubscriptionDeclinedEvent;
import subscriptionevent.SubscriptionDeferredEvent;

/**
 * The prompts and the ticket and grid dialogs post the user's answer and close.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final List<Object> events = new ArrayList<>();

    @Before
    public void register() {
        // Registering succeeds because onEvent is annotated with @Subscribe. Unregistering after
        // each test keeps this instance from collecting the next test's events.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    private <T extends DialogFragment> T show(T dialog, String tag) {
        dialog.show(activity.getSupportFragmentManager(), tag);
        // Running the main looper lets the fragment transaction commit, so the dialog's view
        // exists on return.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /**
     * Shows the prompt, taps the button and returns the one event posted; the prompt has closed.
     */
    private <B extends ViewDataBinding> Class<?> answer(DialogFragment prompt, Function<B, View> button) {
        show(prompt, "prompt");
        B binding = DataBindingUtil.getBinding(prompt.requireView());
        // Clearing after show keeps any event posted while showing out of the count; only the
        // tap's event remains.
        events.clear();
        button.apply(binding).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(prompt.isAdded());
        assertEquals(1, events.size());
        return events.get(0).getClass();
    }

    @Test
    public void eachPromptPostsTheAnswerAndCloses() {
        assertEquals(EnjoyAppYesEvent.class, answer(EnjoyAppFragment.newInstance(), (FragmentEnjoyAppBinding b) -> b.yesButton));
        assertEquals(EnjoyAppNoEvent.class, answer(EnjoyAppFragment.newInstance(), (FragmentEnjoyAppBinding b) -> b.noButton));
        assertEquals(AskFeedbackYesEvent.class, answer(AskFeedbackFragment.newInstance(), (FragmentAskFeedbackBinding b) -> b.yesButton));
        assertEquals(AskFeedbackNoEvent.class, answer(AskFeedbackFragment.newInstance(), (FragmentAskFeedbackBinding b) -> b.noButton));
        assertEquals(AdsExplanationAllowAdsEvent.class, answer(AdsExplanationFragment.newInstance(), (FragmentAdsExplanationBinding b) -> b.allowAdsButton));
        assertEquals(AdsExplanationSubEvent.class, answer(AdsExplanationFragment.newInstance(), (FragmentAdsExplanationBinding b) -> b.subscribeButton));
        // The "rate" button leads to the store (RateNowEvent), "later" does not.
        assertEquals(RateNowEvent.class, answer(DalneRelDialog.newInstance(), (DalneRelBinding b) -> {
            // Also checks the rate button's label before it is tapped.
            assertEquals(activity.getString(R.string.rate_yes), b.rateButton.getText().toString());
            return b.rateButton;
        }));
        assertEquals(RateLaterEvent.class, answer(DalneRelDialog.newInstance(), (DalneRelBinding b) -> b.laterButton));
        assertEquals(SubscriptionAcceptedEvent.class, answer(ProposeSubscriptionFragment.newInstance(), (ProposeSubscriptionBinding b) -> b.acceptButton));
        assertEquals(SubscriptionDeferredEvent.class, answer(ProposeSubscriptionFragment.newInstance(), (ProposeSubscriptionBinding b) -> b.deferButton));
        assertEquals(SubscriptionDeclinedEvent.class, answer(ProposeSubscriptionFragment.newInstance(), (ProposeSubscriptionBinding b) -> b.declineButton));
    }

    @Test
    public void ratingIsDueAfterFiveDrawDetailsAndAMonthAfterTheLastAnswer() {
        // In this test each call adds one to the count: the first four calls say no, and the fifth
        // and later say yes.
        for (int i = 1; i < 5; i++) {
            assertFalse(RatingHelper.isGoodTime(activity));
        }
        assertTrue(RatingHelper.isGoodTime(activity));
        assertTrue(RatingHelper.isGoodTime(activity));

        // clearPending resets the state, and five more calls stay false. Moving the stored answer
        // time 30 days back turns the next call true, so recent answers hold it off.
        RatingHelper.clearPending(activity);
        for (int i = 1; i <= 5; i++) {
            assertFalse(RatingHelper.isGoodTime(activity));
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        String answered = activity.getString(R.string.date_previous_rating_answer);
        preferences.edit().putLong(answered, preferences.getLong(answered, 0) - TimeUnit.DAYS.toMillis(30)).apply();
        assertTrue(RatingHelper.isGoodTime(activity));
    }

    @Test
    public void ticketAndGridDialogsPostTheChoice() {
        // The ticket screen opens the picker on its date through setArguments.
        DatePickerFragment picker = DatePickerFragment.newInstance();
        Bundle date = new Bundle();
        // The picker reads its start date from "dateBundle" as millis at the start of 10 March.
        date.putLong("dateBundle", new LocalDate(2024, 3, 10).toDateTimeAtStartOfDay().getMillis());
        picker.setArguments(date);
        DatePickerDialog pickerDialog = (DatePickerDialog) show(picker, "DatePickerFromTag").getDialog();
        assertEquals(10, pickerDialog.getDatePicker().getDayOfMonth());
        // Android's DatePicker months count from 0, so 2 is March. The posted event carries 11
        // March as a LocalDate and the fragment's tag as its label.
        pickerDialog.updateDate(2024, 2, 11);
        pickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        DateSelectedEvent selected = (DateSelectedEvent) events.get(0);
        assertEquals(new LocalDate(2024, 3, 11), selected.getDate());
        assertEquals("DatePickerFromTag", selected.getLabel());

        GenerateGridFragment generate = show(GenerateGridFragment.newInstance(8), "generate");
        SeekBar seekBar = generate.requireView().findViewById(R.id.seekBar);
        TextView count = generate.requireView().findViewById(R.id.countText);
        // With 8 passed in, the bar starts at 2. Moving it to 4 shows 10, so here the count reads
        // as progress plus 6.
        assertEquals(2, seekBar.getProgress());
        assertEquals("8", count.getText().toString());
        seekBar.setProgress(4);
        assertEquals("10", count.getText().toString());
        generate.requireView().findViewById(R.id.generateButton).performClick();
        ShadowLooper.idleMainLooper();
        // The list was not cleared after the picker, so this event sits at index 1 and the
        // deletion event at index 2.
        assertEquals(10, ((GenerateGridEvent) events.get(1)).getCount());
        assertFalse(generate.isAdded());

        GridDeletionDialog deletion = show(GridDeletionDialog.newInstance(GridDeletionDialog.DeletionTarget.TICKET), "delete");
        ((AlertDialog) deletion.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(GridDeletionDialog.DeletionTarget.TICKET, ((DeleteGridEvent) events.get(2)).getTarget());
    }
}
