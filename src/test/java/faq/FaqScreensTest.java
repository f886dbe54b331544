/*
 * Builds the FAQ list activity, checks its entry count and the question at position 7, then clicks
 * that entry. Robolectric starts no activity, so the test takes the intent that was recorded and
 * builds the details activity from it, checking that the same question and its answer are shown.
 */
package faq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.draretra.lotto649germany.R;
import com.draretra.lotto649germany.presentation.faq.details.FaqDetailsActivity;
import com.draretra.lotto649germany.presentation.faq.list.FaqListActivity;
import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The FAQ list shows its nine questions; a tap opens the answer with its arguments filled in.
 */
@RunWith(RobolectricTestRunner.class)
public class FaqScreensTest {

    @Test
    public void tapOnAQuestionOpensItsAnswer() {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        FaqListActivity list = Robolectric.buildActivity(FaqListActivity.class).setup().get();
        ListView questions = list.findViewById(R.id.faqListFragment);
        assertEquals(9, questions.getAdapter().getCount());
        assertEquals("Wie verwalte oder kündige ich mein Abo?",
                ((TextView) questions.getAdapter().getView(7, null, questions)).getText().toString());

        // Clicks position 7 with id 7; no row view is passed, so only the list's click handling
        // runs.
        questions.performItemClick(null, 7, 7);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(FaqDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent hands the details screen the extras the list put into
        // it.
        FaqDetailsActivity details = Robolectric.buildActivity(FaqDetailsActivity.class, intent).setup().get();
        assertEquals("Wie verwalte oder kündige ich mein Abo?", ((TextView) details.findViewById(R.id.txtQuestion)).getText().toString());
        assertEquals("Öffnen Sie im Menü „Werbung entfernen“ und tippen Sie auf „Abos verwalten“.",
                ((TextView) details.findViewById(R.id.txtAnswer)).getText().toString());
    }
}
