package askfeedback;

import android.view.View;

/**
 * The feedback request dialog's buttons.
 */
public interface AskFeedbackListener {

    void onYesClick(View view);

    void onNoClick(View view);
}
