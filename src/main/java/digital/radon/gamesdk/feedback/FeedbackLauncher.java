/*
 * Keeps one process-wide launcher that opens an e-mail composer whose subject names the app. The
 * first getInstance call fixes the context, and contexts passed later are ignored.
 */
package digital.radon.gamesdk.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the player's e-mail app to send feedback about the game.
 */
public class FeedbackLauncher {

    private static FeedbackLauncher instance;
    private final Context context;

    private FeedbackLauncher(Context context) {
        // Keeping the application context stops the shared instance from holding on to a
        // short-lived activity.
        this.context = context.getApplicationContext();
    }

    public static FeedbackLauncher getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackLauncher(context);
        }
        return instance;
    }

    public void launch(Activity activity) {
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        // ACTION_SENDTO with a bare mailto: URI offers only apps that handle e-mail, and leaves
        // the recipient empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback on " + appName);
        activity.startActivity(intent);
    }
}
