/*
 * Gives text views a typeface loaded from a raw font resource, found by id under a root view or in
 * a dialog. Both entry points share getFont, which copies the resource once into the cache
 * directory, builds a Typeface from that file and memoizes it by resource id in the singleton's
 * map.
 */
package digital.radon.gamesdk.helpers;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sets icon fonts, shipped as raw resources, on text views.
 */
public class HeaderHelper {

    private static final HeaderHelper instance = new HeaderHelper();
    private final SparseArray<Typeface> fonts = new SparseArray<>();

    public static HeaderHelper getInstance() {
        return instance;
    }

    public void setupHeader(View root, int id, int rawFont) {
        TextView view = (TextView) root.findViewById(id);
        view.setTypeface(getFont(view.getContext(), rawFont));
    }

    public void applyFont(Dialog dialog, int id, int rawFont) {
        ((TextView) dialog.findViewById(id)).setTypeface(getFont(dialog.getContext(), rawFont));
    }

    private Typeface getFont(Context context, int rawFont) {
        // On a memo hit, a resource already loaded returns the same Typeface without touching the
        // file.
        Typeface font = fonts.get(rawFont);
        if (font == null) {
            // Typeface reads fonts from files only, so the raw resource is copied to the cache.
            File file = new File(context.getCacheDir(), "font" + rawFont + ".ttf");
            try (InputStream in = context.getResources().openRawResource(rawFont);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (java.io.IOException e) {
                // A failed copy falls back to the default typeface and is not cached, so a later
                // call tries again.
                return Typeface.DEFAULT;
            }
            font = Typeface.createFromFile(file);
            fonts.put(rawFont, font);
        }
        return font;
    }
}
