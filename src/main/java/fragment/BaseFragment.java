package fragment;

/**
 * Base of the theme tabs.
 */
public class BaseFragment extends c0.d_2 {
}
