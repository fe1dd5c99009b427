/*
 * Static shortcuts that look up a view by id, under a root view or in a dialog, and change its
 * visibility, enabled state, text or colours.
 */
package digital.radon.gamesdk.helpers;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class ViewVisibilityHelper {

    public static void show(View root, int id) {
        root.findViewById(id).setVisibility(View.VISIBLE);
    }

    public static void hide(View root, int id) {
        // GONE, unlike INVISIBLE, also frees the view's space in the layout.
        root.findViewById(id).setVisibility(View.GONE);
    }

    public static void setText(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    public static void disable(Dialog dialog, int id) {
        dialog.findViewById(id).setEnabled(false);
    }

    public static void enable(Dialog dialog, int id) {
        dialog.findViewById(id).setEnabled(true);
    }

    public static void setBackgroundColor(Dialog dialog, int id, String color) {
        // Color.parseColor takes strings such as "#FF0000" or "red", and throws
        // IllegalArgumentException on a value it cannot parse.
        dialog.findViewById(id).setBackgroundColor(Color.parseColor(color));
    }

    public static void setTextColor(Dialog dialog, int id, String color) {
        ((TextView) dialog.findViewById(id)).setTextColor(Color.parseColor(color));
    }
}
