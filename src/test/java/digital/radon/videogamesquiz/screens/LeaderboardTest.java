/*
 * Tests the leaderboard screen with Robolectric: the per-device "my stats" list built from
 * finished games, the global list that is published to a local Parse server and read back from it,
 * the rule that saving and sharing need a sign-in, and what happens offline or when the server is
 * down. The sign-in is a static token that every test starts without, because it is cleared after
 * each one. Tests that count global rows purge the server first. openLeaderboard opens the screen
 * and waits for its progress dialog to close before lists are read, and cell reads a row by having
 * the adapter build that row's view.
 */
package digital.radon.videogamesquiz.screens;

import static digital.radon.videogamesquiz.screens.Ui.answer;
import static digital.radon.videogamesquiz.screens.Ui.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import digital.radon.videogamesquiz.AppTest;
import digital.radon.videogamesquiz.R;
import digital.radon.videogamesquiz.actvities.MainActivity;
import digital.radon.videogamesquiz.managers.LeaderboardManager;
import digital.radon.videogamesquiz.models.GameSession;

/** Needs the local Parse server of scripts/parse-server.sh. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

    /**
     * Set by each test through Ui.start or Ui.play; openLeaderboard replaces it, so later clicks
     * go to the newest activity.
     */
    private MainActivity activity;

    @After
    public void signOut() {
        // The stub keeps the token in a static field that outlives a test, so clearing it makes
        // every test start signed out, as saveAndShareNeedSignIn requires.
        AccessToken.setCurrentAccessToken(null);
    }

    /** Deletes all published sessions, with the server's master key. */
    private static void purgeServer() throws Exception {
        HttpURLConnection purge = (HttpURLConnection)
                new URL("http://127.0.0.1:1337/parse/purge/GameSession").openConnection();
        purge.setRequestMethod("DELETE");
        purge.setRequestProperty("X-Parse-Application-Id", "videogamesquiz");
        purge.setRequestProperty("X-Parse-Master-Key", "quiz-master-key");
        // Fails at once when the server is not running, instead of leaving old sessions that would
        // break the row counts later.
        assertEquals(200, purge.getResponseCode());
    }

    private static void server(String command) throws Exception {
        // inheritIO puts the script's output in the test log, and waitFor blocks until the script
        // exits, so any exit code other than 0 fails the test.
        assertEquals(0, new ProcessBuilder("bash", "scripts/parse-server.sh", command)
                .inheritIO().start().waitFor());
    }

    private LeaderboardFragment openLeaderboard() throws Exception {
        activity = Ui.start();
        click(activity, R.id.btnLeaderboards);
        LeaderboardFragment board = Ui.screen(activity);
        // The progress dialog stays up while the global scores load, so waiting for it to close
        // means the fetch has ended; the wait is up to 60 seconds of wall time.
        Ui.await(() -> !board.progressDialog.isShowing(), 60);
        return board;
    }

    private static String cell(ListView list, int row, int id) {
        // Passing null as the recycled view makes the adapter inflate a fresh row for that
        // position, so a cell can be read without the ListView having laid out any children.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int color(View view) {
        // Assumes a plain colour background; any other drawable throws ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** Answers right the given number of times, then loses the three lives. */
    private void loseAfter(int rightAnswers) {
        // With rightAnswers 2, answers 0 and 1 are right and answers 2 to 4 are wrong: five
        // answers, three lives gone, game over.
        for (int i = 0; i < rightAnswers + 3; i++) {
            answer(activity, i < rightAnswers);
        }
        click(activity, R.id.btnContinue);
    }

    @Test
    public void myStatsListsTheFinishedGamesMostPointsFirst() throws Exception {
        activity = Ui.play(R.id.btnQuickMode, "Lo");
        // First game: no right answers, so 0 points.
        loseAfter(0);
        click(activity, R.id.btnPlayAgain);
        // The hint is taken before the first question of the second game, which the row shows as
        // one hint used.
        click(activity, R.id.btnHint);
        loseAfter(2);
        ListView mine = openLeaderboard().myLeaderboardView;
        // One row per finished game.
        assertEquals(2, mine.getAdapter().getCount());
        // Expected cells for the second game: the name in upper case, 1 hint, 3 lives lost, 2
        // right answers worth 10 each for 20 points, and 0s because no simulated time passes.
        String[] row = {"LO", "1", "3", "2", "20", "0s"};
        int[] ids = {R.id.rowPlayer, R.id.rowHintsUsed, R.id.rowLivesLost, R.id.rowAnswersCorrect,
                R.id.rowPoints, R.id.rowTimeTaken};
        for (int i = 0; i < ids.length; i++) {
            // Row 0 is the game played second, because its 20 points beat the 0 of the first game.
            assertEquals(row[i], cell(mine, 0, ids[i]));
        }
        assertEquals("0", cell(mine, 1, R.id.rowPoints));

        LeaderboardFragment board = Ui.screen(activity);
        click(activity, R.id.btnGlobal);
        assertFalse(mine.isShown());
        assertTrue(board.globalLeaderboardView.isShown());
        // The selected tab's button turns white, while the header takes the global list's colour.
        assertEquals(Color.WHITE, color(board.globalButton));
        assertEquals(Color.parseColor("#d40c47"), color(board.headerLayout));
        click(activity, R.id.btnMyStats);
        assertTrue(mine.isShown());
        assertEquals(Color.WHITE, color(board.myStatsButton));
        click(activity, R.id.btnMainMenu);
        // Leaving the leaderboard brings back the main menu.
        assertTrue(activity.findViewById(R.id.btnPlayGame).isShown());
    }

    @Test
    public void signedInSaveOfRoundAndGamePublishesToTheGlobalList() throws Exception {
        // An empty server makes the global list hold only the two sessions this test saves.
        purgeServer();
        // Any token object counts as being signed in.
        AccessToken.setCurrentAccessToken(new AccessToken());
        activity = Ui.play(R.id.btnChallengeMode, "Pat");
        // A full round of ten right answers in challenge mode is worth 100 points.
        for (int i = 0; i < 10; i++) {
            answer(activity, true);
        }
        click(activity, R.id.btnContinue);
        // The same session object is saved after the round and again after the game, so its flag
        // is read twice.
        GameSession game = Ui.session();
        click(activity, R.id.btnSave);
        // The button turns off as soon as the save starts, before the server replies.
        assertFalse(Ui.find(activity, R.id.btnSave).isEnabled());
        Ui.await(() -> game.statsPublished, 20);
        // Moves on from the round's end to the next round.
        click(activity, R.id.btnContinue);
        // One more right answer brings the total to 110, then three wrong answers end the game.
        loseAfter(1);
        // Without this reset the second wait would pass at once on the flag left from the first
        // save.
        game.statsPublished = false;
        click(activity, R.id.btnSave);
        assertFalse(Ui.find(activity, R.id.btnSave).isEnabled());
        Ui.await(() -> game.statsPublished, 20);

        // Leaving before the global scores arrive: they must not reach the left screen.
        activity = Ui.start();
        // performClick plus executePendingTransactions switches screens without running the main
        // looper, so the first fetch's reply is still pending when the screen is left.
        activity.findViewById(R.id.btnLeaderboards).performClick();
        activity.getFragmentManager().executePendingTransactions();
        activity.findViewById(R.id.btnMainMenu).performClick();
        activity.getFragmentManager().executePendingTransactions();
        ListView global = openLeaderboard().globalLeaderboardView;
        // Two rows, for the game save at 110 and the round save at 100, with the higher score
        // first.
        assertEquals(2, global.getAdapter().getCount());
        assertEquals("PAT", cell(global, 0, R.id.rowPlayer));
        assertEquals("110", cell(global, 0, R.id.rowPoints));
        // Lives lost come from the game save, not the round.
        assertEquals("3", cell(global, 0, R.id.rowLivesLost));
        assertEquals("100", cell(global, 1, R.id.rowPoints));
    }

    @Test
    public void noGlobalScoresLeaveTheListEmpty() throws Exception {
        purgeServer();
        // With nothing on the server the adapter is never set, and no error toast appears.
        assertNull(openLeaderboard().globalLeaderboardView.getAdapter());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void offlineHidesGlobalScores() {
        activity = Ui.start();
        // No active network is how the app sees being offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        click(activity, R.id.btnLeaderboards);
        assertEquals(View.GONE, activity.findViewById(R.id.btnGlobal).getVisibility());
        // The progress dialog is not left showing while offline.
        assertFalse(Ui.<LeaderboardFragment>screen(activity).progressDialog.isShowing());
    }

    @Test
    public void saveAndShareNeedSignIn() {
        activity = Ui.play(R.id.btnQuickMode, "Sam");
        loseAfter(0);
        // Signed out: a toast explains, and the button stays on so the save can be tried again
        // after signing in.
        click(activity, R.id.btnSave);
        assertEquals("Sign in with Facebook to publish your stats", ShadowToast.getTextOfLatestToast());
        assertTrue(Ui.find(activity, R.id.btnSave).isEnabled());
        click(activity, R.id.btnFacebook);
        assertEquals("Sign in with Facebook to share your stats", ShadowToast.getTextOfLatestToast());
        // No share activity starts while signed out.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AccessToken.setCurrentAccessToken(new AccessToken());
        click(activity, R.id.btnFacebook);
        // Once signed in, sharing starts an activity whose text reports the 0 points of the game
        // just lost.
        assertEquals("I've just scored 0 points on Video Games Quiz. Try and beat me",
                AppTest.sharedText(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void serverDownShowsTheErrorAndFailsTheSave() throws Exception {
        // The finally block restarts the server even when an assertion fails, so the tests that
        // need it still find it running.
        server("stop");
        try {
            activity = Ui.start();
            click(activity, R.id.btnLeaderboards);
            // An array lets the anonymous listener set flags, since captured locals must be
            // effectively final: index 0 is success and index 1 is failure.
            boolean[] published = {false, false};
            // Publishes an empty session through the manager directly, without going through the
            // save button.
            LeaderboardManager.getInstance().publishStats(activity, new GameSession(),
                    new LeaderboardManager.PublishListener() {
                        public void onPublished() {
                            published[0] = true;
                        }

                        public void onPublishFailed() {
                            published[1] = true;
                        }
                    });
            // Waits up to 90 seconds for both the failure callback and a toast, which may come on
            // different looper turns.
            Ui.await(() -> published[1] && ShadowToast.getLatestToast() != null, 90);
            assertFalse(published[0]);
            assertEquals("i/o failure", ShadowToast.getTextOfLatestToast());
            // A failed publish still closes the leaderboard's progress dialog.
            assertFalse(Ui.<LeaderboardFragment>screen(activity).progressDialog.isShowing());
        } finally {
            server("start");
        }
    }
}
