/*
 * Robolectric tests that start the app through Ui.start and check the main menu, the move to the
 * mode screen and back, and the intents sent by the feedback and invite buttons. They assert on
 * fixed English labels and strings, so changing those resources changes the expected values.
 */
package digital.radon.videogamesquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import digital.radon.videogamesquiz.actvities.MainActivity;
import digital.radon.videogamesquiz.screens.Ui;
import digital.radon.videogamesquiz.managers.AnalyticsTracker;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startShowsMainMenuAndLogsItsScreenView() {
        MainActivity activity = Ui.start();
        int[] buttons = {R.id.btnPlayGame, R.id.btnFeedback, R.id.btnFacebookInvite, R.id.btnLeaderboards};
        String[] labels = {"Play", "Feedback", "Facebook invite", "Leaderboards"};
        for (int i = 0; i < buttons.length; i++) {
            Button button = activity.findViewById(buttons[i]);
            assertTrue(button.isShown());
            assertEquals(labels[i], button.getText().toString());
        }
        // getTracker returns the cached tracker the app already used, so the test reads that same
        // tracker's hits; "&cd" is the screen-name parameter of the last hit.
        List<Map<String, String>> hits =
                AnalyticsTracker.getInstance().getTracker(R.xml.app_tracker).getHits();
        assertEquals("Main Menu", hits.get(hits.size() - 1).get("&cd"));
        // Menu screens must leave the action bar showing, the counterpart of the quiz hiding it.
        assertTrue(activity.getActionBar().isShowing());
    }

    @Test
    public void playOpensModesAndMainMenuReturns() {
        MainActivity activity = Ui.start();
        Ui.click(activity, R.id.btnPlayGame);
        for (int id : new int[] {R.id.btnQuickMode, R.id.btnChallengeMode, R.id.btnMainMenu}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // findViewById returns null once the dashboard's view is replaced, which shows the screen
        // was swapped rather than overlaid.
        assertEquals(null, activity.findViewById(R.id.btnPlayGame));
        Ui.click(activity, R.id.btnMainMenu);
        assertTrue(activity.findViewById(R.id.btnPlayGame).isShown());
        assertEquals(null, activity.findViewById(R.id.btnQuickMode));
    }

    @Test
    public void feedbackStartsAnEmailNamingTheApp() {
        MainActivity activity = Ui.start();
        Ui.click(activity, R.id.btnFeedback);
        // getNextStartedActivity returns the intent the activity started, without launching
        // anything.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto", intent.getData().getScheme());
        // Uses contains rather than equals, because the subject puts a prefix before the app
        // label.
        assertTrue(intent.getStringExtra(Intent.EXTRA_SUBJECT).contains("Video Games Quiz"));
    }

    @Test
    public void inviteStartsTheShareSheet() {
        MainActivity activity = Ui.start();
        Ui.click(activity, R.id.btnFacebookInvite);
        assertEquals("Come and play Video Games Quiz with me. Can you beat my score?",
                sharedText(shadowOf(activity).getNextStartedActivity()));
    }

    /** The text of a share sheet's ACTION_SEND. */
    public static String sharedText(Intent chooser) {
        // invite and share wrap the send intent in a chooser, so the real intent sits in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
