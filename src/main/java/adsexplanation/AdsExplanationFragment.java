/*
 * Shows the ads explanation layout and acts as its own click listener. The binding routes each
 * button's click to this fragment, which posts the matching event on the default EventBus for
 * whichever subscriber is registered, then closes itself.
 */
package adsexplanation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.FragmentAdsExplanationBinding;

import base.BaseFragment;

import com.draretra.lotto649germany.R;

import adsexplanationevent.AdsExplanationAllowAdsEvent;
import adsexplanationevent.AdsExplanationSubEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Explains the ads: allow them, or subscribe to remove them; each choice posts its event and
 * dismisses.
 */
public class AdsExplanationFragment extends BaseFragment implements AdsExplanationListener {

    /**
     * Takes no arguments, so no argument bundle is attached.
     */
    public static AdsExplanationFragment newInstance() {
        return new AdsExplanationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ads_explanation, container, false);
        // Binds the inflated root and hands this fragment to the binding, which attaches the
        // button click listeners on its next rebind.
        FragmentAdsExplanationBinding.bind(view).setListener(this);
        return view;
    }

    @Override
    public void onAllowAdsClick(View view) {
        // The event carries no data; subscribers act on its type alone.
        EventBus.getDefault().post(new AdsExplanationAllowAdsEvent());
        dismiss();
    }

    @Override
    public void onSubscribeClick(View view) {
        EventBus.getDefault().post(new AdsExplanationSubEvent());
        dismiss();
    }
}
