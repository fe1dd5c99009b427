/*
 * Swaps the fragment shown in a container for a fresh instance of a given class, built by
 * reflection with the given arguments.
 */
package digital.radon.gamesdk.utils;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

public class FragmentNavigator {

    /**
     * Shows a new fragment of the given class in the container; Back returns to the one before.
     */
    public static void replace(Activity activity, int containerId,
                               Class<? extends Fragment> fragmentClass, Bundle args) {
        // Fragment.instantiate needs a public no-argument constructor on the class, and args
        // become the new fragment's arguments bundle.
        activity.getFragmentManager().beginTransaction()
                .replace(containerId, Fragment.instantiate(activity, fragmentClass.getName(), args))
                .addToBackStack(null)
                .commit();
    }
}
