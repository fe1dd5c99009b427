/*
 * Static share helpers bound to the activity given to init: invite fills the app name into the
 * invite text, and share sends any text as plain text through a chooser.
 */
package digital.radon.videogamesquiz.managers;

import android.app.Activity;
import android.content.Intent;

import digital.radon.videogamesquiz.R;

/**
 * Shares texts about the game through Android's share sheet.
 */
public class FacebookInvite {

    /**
     * Must be set by init before invite or share is called, because both dereference it.
     */
    private static Activity activity;

    public static void init(Activity host) {
        activity = host;
    }

    public static void invite() {
        share(activity.getString(R.string.invite_text, activity.getString(R.string.app_name)));
    }

    public static void share(String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_with)));
    }
}
