package base;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's screens shown in the main activity's content.
 */
public class BaseScreenFragment extends Fragment {

    public BaseScreenFragment() {
    }
}
