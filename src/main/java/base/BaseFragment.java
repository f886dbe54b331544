package base;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialogs.
 */
public class BaseFragment extends DialogFragment {

    public BaseFragment() {
    }
}
