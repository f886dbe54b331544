/*
 * Dialog that inflates fragment_ask_feedback and registers itself as the binding's listener.
 * Either button posts its matching event to the default EventBus and then dismisses the dialog.
 */
package askfeedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.FragmentAskFeedbackBinding;

import base.BaseFragment;

import com.draretra.lotto649germany.R;

import askfeedbackevent.AskFeedbackYesEvent;
import askfeedbackevent.AskFeedbackNoEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks the user for feedback; each answer posts its event and dismisses.
 */
public class AskFeedbackFragment extends BaseFragment implements AskFeedbackListener {

    public static AskFeedbackFragment newInstance() {
        // Takes no arguments, so the dialog carries no arguments bundle.
        return new AskFeedbackFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ask_feedback, container, false);
        // The binding is not stored; it is created only to pass this fragment as the click
        // listener.
        FragmentAskFeedbackBinding.bind(view).setListener(this);
        return view;
    }

    @Override
    public void onYesClick(View view) {
        EventBus.getDefault().post(new AskFeedbackYesEvent());
        dismiss();
    }

    @Override
    public void onNoClick(View view) {
        EventBus.getDefault().post(new AskFeedbackNoEvent());
        dismiss();
    }
}
