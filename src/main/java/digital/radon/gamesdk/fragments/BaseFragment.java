/*
 * Common base for screens, holding the root view that subclasses inflate and assign.
 */
package digital.radon.gamesdk.fragments;

import android.app.Fragment;
import android.view.View;

/**
 * Base of the game's screens: keeps the inflated root view.
 */
public class BaseFragment extends Fragment {
    protected View rootView;
}
