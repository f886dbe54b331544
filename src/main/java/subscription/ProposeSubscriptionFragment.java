package subscription;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.ProposeSubscriptionBinding;

import base.BaseFragment;

import com.draretra.lotto649germany.R;

import subscriptionevent.SubscriptionAcceptedEvent;
import subscriptionevent.SubscriptionDeclinedEvent;
import subscriptionevent.SubscriptionDeferredEvent;

import subscriptionlisteners.ProposeSubscriptionListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Offers a subscription with accept, defer and decline buttons; each hands its own event to
 * EventBus.getDefault().post and then calls dismiss().
 */
public class ProposeSubscriptionFragment extends BaseFragment implements ProposeSubscriptionListener {

    private ProposeSubscriptionBinding binding;

    public ProposeSubscriptionFragment() {
        // Required empty public constructor
    }

    public static ProposeSubscriptionFragment newInstance() {
        return new ProposeSubscriptionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_propose_subscription, container, false);
        binding = ProposeSubscriptionBinding.bind(view);
        binding.setListener(this);
        // Outside touches do not cancel it, so only the three buttons below produce an outcome
        // event.
        getDialog().setCanceledOnTouchOutside(false);
        return view;
    }



    @Override
    public void onAcceptClick(View view) {
        // The event goes out before dismiss(), so it is sent even if dismiss() ends this fragment.
        EventBus.getDefault().post(new SubscriptionAcceptedEvent());
        dismiss();
    }

    @Override
    public void onDeferClick(View view) {
        // Deferring has its own event type, so listeners can tell it apart from declining.
        EventBus.getDefault().post(new SubscriptionDeferredEvent());
        dismiss();
    }

    @Override
    public void onDeclineClick(View view) {
        EventBus.getDefault().post(new SubscriptionDeclinedEvent());
        dismiss();
    }
}
