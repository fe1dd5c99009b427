/*
 * Attaches a click listener to the view with a given id, found either under a root view or in a
 * dialog's window.
 */
package digital.radon.gamesdk.helpers;

import android.app.Dialog;
import android.view.View;

public class ViewHelper {

    public static void setClickListener(View root, int id, View.OnClickListener listener) {
        root.findViewById(id).setOnClickListener(listener);
    }

    public static void setClickListener(Dialog dialog, int id, View.OnClickListener listener) {
        dialog.findViewById(id).setOnClickListener(listener);
    }
}
