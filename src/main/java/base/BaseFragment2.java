package base;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's screens shown in the main activity's content.
 */
public class BaseFragment2 extends Fragment {

    public BaseFragment2() {
    }
}
