/*
 * Inflates fragment_enjoy_app and registers itself as the data-binding listener, so the layout's
 * buttons call onYesClick and onNoClick. Each handler posts its own event on the default EventBus
 * and then dismisses, so subscribers receive the answer even after the fragment closes.
 */
package enjoyapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.FragmentEnjoyAppBinding;

import base.BaseFragment;

import com.draretra.lotto649germany.R;

import enjoyappevent.EnjoyAppYesEvent;
import enjoyappevent.EnjoyAppNoEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks whether the user enjoys the app; each answer posts its event and dismisses.
 */
public class EnjoyAppFragment extends BaseFragment implements EnjoyAppListener {

    public static EnjoyAppFragment newInstance() {
        return new EnjoyAppFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enjoy_app, container, false);
        // Binds the already inflated view rather than inflating again, so the listener is set on
        // the same view hierarchy that is returned.
        FragmentEnjoyAppBinding.bind(view).setListener(this);
        return view;
    }

    @Override
    public void onYesClick(View view) {
        EventBus.getDefault().post(new EnjoyAppYesEvent());
        dismiss();
    }

    @Override
    public void onNoClick(View view) {
        EventBus.getDefault().post(new EnjoyAppNoEvent());
        dismiss();
    }
}
