package dalnerel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.DalneRelBinding;

import base.BaseFragment;

import com.draretra.lotto649germany.R;

import askratingevent.RateLaterEvent;
import askratingevent.RateNowEvent;

import ratinglisteners.DalneRelListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Answers a rating prompt with one of two buttons; each hands its own event to
 * EventBus.getDefault().post and then calls dismiss().
 */
public class DalneRelDialog extends BaseFragment implements DalneRelListener {

    private DalneRelBinding binding;

    public DalneRelDialog() {
        // Required empty public constructor
    }

    public static DalneRelDialog newInstance() {
        return new DalneRelDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ask_rating, container, false);
        binding = DalneRelBinding.bind(view);
        binding.setListener(this);
        // Touches outside do not cancel it, so leaving it by tapping elsewhere produces no rating
        // event.
        getDialog().setCanceledOnTouchOutside(false);
        return view;
    }


    @Override
    public void onRateClick(View view) {
        // The event goes out before dismiss(), so it is sent even if dismiss() ends this fragment.
        EventBus.getDefault().post(new RateNowEvent());
        dismiss();
    }

    @Override
    public void onLaterClick(View view) {
        EventBus.getDefault().post(new RateLaterEvent());
        dismiss();
    }
}
