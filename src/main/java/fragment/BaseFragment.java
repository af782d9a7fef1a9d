package fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the theme tabs.
 */
public class BaseFragment extends Fragment {
}
