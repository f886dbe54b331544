package subscription;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.ProposeSubscriptionBinding;

import base.BaseFragment;

import com.draretra.lotto649germany.R;

import subscriptionevents.SubscriptionAcceptedEvent;
import subscriptionevents.SubscriptionDeclinedEvent;
import subscriptionevents.SubscriptionDeferredEvent;

import subscriptionlisteners.ProposeSubscriptionListener;

import ua.c_2;

/**
 * Offers a subscription with accept, defer and decline buttons; each hands its own event to
 * c_2.c().k and then calls C2().
 */
public class ProposeSubscriptionFragment extends BaseFragment implements ProposeSubscriptionListener {

    private ProposeSubscriptionBinding binding;

    public ProposeSubscriptionFragment() {
        // Required empty public constructor
    }

    public static ProposeSubscriptionFragment newInstance() {
        ProposeSubscriptionFragment fragment = new ProposeSubscriptionFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_propose_subscription, container, false);
        binding = ProposeSubscriptionBinding.bind(view);
        binding.setListener(this);
        // Outside touches do not cancel it, so only the three buttons below produce an outcome
        // event.
        E2().setCanceledOnTouchOutside(false);
        return view;
    }



    @Override
    public void onAcceptClick(View view) {
        // The event goes out before C2(), so it is sent even if C2() ends this fragment.
        c_2.c().k(new SubscriptionAcceptedEvent());
        C2();
    }

    @Override
    public void onDeferClick(View view) {
        // Deferring has its own event type, so listeners can tell it apart from declining.
        c_2.c().k(new SubscriptionDeferredEvent());
        C2();
    }

    @Override
    public void onDeclineClick(View view) {
        c_2.c().k(new SubscriptionDeclinedEvent());
        C2();
    }
}
