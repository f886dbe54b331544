package dalnerel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.DalneRelBinding;

import base.BaseFragment;

import com.draretra.lotto649germany.R;

import ratingevents.RateLaterEvent;
import ratingevents.RateNowEvent;

import ratinglisteners.DalneRelListener;

import ua.c_2;

/**
 * Answers a rating prompt with one of two buttons; each hands its own event to c_2.c().k and then
 * calls C2().
 */
public class DalneRelDialog extends BaseFragment implements DalneRelListener {

    private DalneRelBinding binding;

    public DalneRelDialog() {
        // Required empty public constructor
    }

    public static DalneRelDialog newInstance() {
        DalneRelDialog fragment = new DalneRelDialog();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ask_rating, container, false);
        binding = DalneRelBinding.bind(view);
        binding.setListener(this);
        // Touches outside do not cancel it, so leaving it by tapping elsewhere produces no rating
        // event.
        E2().setCanceledOnTouchOutside(false);
        return view;
    }


    @Override
    public void onRateClick(View view) {
        // The event goes out before C2(), so it is sent even if C2() ends this fragment.
        c_2.c().k(new RateNowEvent());
        C2();
    }

    @Override
    public void onLaterClick(View view) {
        c_2.c().k(new RateLaterEvent());
        C2();
    }
}
