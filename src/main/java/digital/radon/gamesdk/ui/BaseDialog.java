/*
 * Dialog base that drops the title bar, a request that must come before any content view is set.
 */
package digital.radon.gamesdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Base of the game's dialogs, which have no title bar.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
