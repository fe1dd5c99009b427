/*
 * Tests the quiz with Robolectric: the name dialog, quick mode with 25 questions and three lives,
 * challenge mode with ten rounds of ten questions, share texts, hints and the game clock. Each
 * test starts a game with Ui.play, answers through Ui.answer and reads the score from the shared
 * session. A right answer is worth 10 points, and a wrong one costs a life. Time passes only
 * through idleFor, which moves the looper's simulated clock, so the clock assertions can be exact.
 */
package digital.radon.videogamesquiz.screens;

import static digital.radon.videogamesquiz.screens.Ui.answer;
import static digital.radon.videogamesquiz.screens.Ui.click;
import static digital.radon.videogamesquiz.screens.Ui.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import digital.radon.videogamesquiz.AppTest;
import digital.radon.videogamesquiz.R;
import digital.radon.videogamesquiz.actvities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    private MainActivity activity;

    private String text(int id) {
        return Ui.text(activity, id);
    }

    private void idleFor(int seconds) {
        // Ui.idle runs only the tasks that are already due, so this is the only call that moves
        // simulated time forward and fires the timers in between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void nameDialogNeedsANameAndBackReturnsToModes() {
        // An empty name leaves the name dialog open and shows a toast.
        activity = Ui.play(R.id.btnQuickMode, "");
        assertEquals("Please enter a player name to play", ShadowToast.getTextOfLatestToast());
        Ui.topDialog().onBackPressed();
        Ui.idle();
        assertNull(Ui.topDialog());
        click(activity, R.id.btnChallengeMode);
        // Back in the name dialog closes it and keeps the mode buttons in view.
        click(activity, R.id.btnBack);
        assertNull(Ui.topDialog());
        assertTrue(activity.findViewById(R.id.btnChallengeMode).isShown());
    }

    @Test
    public void quickGameAsksTwentyFiveQuestionsOrEndsWithTheLives() {
        activity = Ui.play(R.id.btnQuickMode, "Bob");
        assertTrue(activity.findViewById(R.id.gameQuizContainer).isShown());
        assertFalse(activity.getActionBar().isShowing());
        answer(activity, true);
        answer(activity, false);
        // One wrong answer leaves 2 of 3 lives, and one right answer gives 10 points.
        assertEquals(2, session().lives);
        assertEquals(10, session().points);
        // Here i runs from 2 to 23, so 24 questions are answered with 23 right; the next one, the
        // 25th, ends the game at 24 right and 240 points.
        for (int i = 2; i < 24; i++) {
            answer(activity, true);
        }
        assertNull(Ui.topDialog());
        answer(activity, true);
        assertTrue(text(R.id.congratsMessage).startsWith(
                "Congratulations you answered 24 out of 25 correctly and scored a total of 240 points"));
        click(activity, R.id.btnContinue);
        assertEquals("240", text(R.id.statPoints));
        assertEquals("2", text(R.id.statLifes));
        // Only the stats dialog shows, because Continue closed the congratulations dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()).count());

        click(activity, R.id.btnPlayAgain);
        assertNull(Ui.topDialog());
        // Play again resets the count but keeps the name, which is stored in upper case.
        assertEquals(0, session().questionsAnswered);
        assertEquals("BOB", session().playerName);
        for (int i = 0; i < 3; i++) {
            answer(activity, false);
        }
        assertTrue(text(R.id.congratsMessage).startsWith("Unlucky you didn't make it"));
        click(activity, R.id.btnContinue);
        click(activity, R.id.btnBack);
        assertNull(Ui.topDialog());
        click(activity, R.id.btnQuickMode);
        // The name field gets back the name as it was typed, not in upper case.
        assertEquals("Bob", text(R.id.txtPlayerName));
    }

    @Test
    public void challengePlaysTenRoundsOfTen() {
        activity = Ui.play(R.id.btnChallengeMode, "Cy");
        for (int round = 1; round <= 10; round++) {
            for (int i = 0; i < 10; i++) {
                assertNull(Ui.topDialog());
                // Only the very first answer is wrong, which gives 9 of 10 in round 1 and 99 of
                // 100 overall.
                answer(activity, round > 1 || i > 0);
            }
            assertEquals(round, session().round);
            if (round == 1) {
                assertTrue(text(R.id.congratsMessage).startsWith(
                        "Congratulations you have finished round 1, answered 9 questions correctly out of 10"));
            }
            // The first Continue shows the stats, with the questions so far at round × 10, and the
            // second starts the next round; after round 10 the second Continue brings the final
            // message instead.
            click(activity, R.id.btnContinue);
            assertEquals(String.valueOf(round * 10), text(R.id.statQuestions));
            click(activity, R.id.btnContinue);
        }
        assertTrue(text(R.id.congratsMessage).startsWith(
                "Congratulations you made it all the way to the end you answered 99 correctly out of 100"));
    }

    @Test
    public void shareInTheEndMessagesStartsTheShareSheet() {
        activity = Ui.play(R.id.btnChallengeMode, "Di");
        for (int i = 0; i < 10; i++) {
            answer(activity, true);
        }
        // Sharing from the end of round 1 uses the round message.
        click(activity, R.id.btnFacebook);
        assertEquals("I've just scored 100 for round 1 by getting 10 questions of 10 correct on Video Games Quiz. Try and beat me",
                AppTest.sharedText(shadowOf(activity).getNextStartedActivity()));
        click(activity, R.id.btnContinue);
        click(activity, R.id.btnContinue);
        // Three wrong answers end the game in round 2, still at 100 points, so sharing now uses
        // the game message.
        for (int i = 0; i < 3; i++) {
            answer(activity, false);
        }
        click(activity, R.id.btnFacebook);
        assertEquals("I've just scored 100 points on Video Games Quiz. Try and beat me",
                AppTest.sharedText(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void hintTakesTwoWrongAnswersAwayOncePerQuestion() {
        activity = Ui.play(R.id.btnQuickMode, "Fay");
        click(activity, R.id.btnHint);
        // A second hint on the same question is not counted again.
        click(activity, R.id.btnHint);
        assertEquals(1, session().hintsUsed);
        int shown = 0;
        for (int id : QuizFragment.ANSWERS) {
            shown += activity.findViewById(id).isShown() ? 1 : 0;
        }
        // The hint leaves two answers shown, and one of them is the right one.
        assertEquals(2, shown);
        QuizFragment quiz = Ui.screen(activity);
        assertTrue(activity.findViewById(QuizFragment.ANSWERS[quiz.correctAnswer]).isShown());
        answer(activity, true);
        // The next question shows all four answers again, and the hint can be used once more.
        for (int id : QuizFragment.ANSWERS) {
            assertTrue(activity.findViewById(id).isShown());
        }
        click(activity, R.id.btnHint);
        assertEquals(2, session().hintsUsed);
    }

    @Test
    public void clockRunsOnlyWhileNoDialogShows() {
        activity = Ui.play(R.id.btnChallengeMode, "");
        // These 4 seconds pass while the name dialog shows, so they are not counted.
        idleFor(4);
        ((TextView) Ui.find(activity, R.id.txtPlayerName)).setText("Gil");
        click(activity, R.id.btnPlay);
        idleFor(6);
        for (int i = 0; i < 10; i++) {
            answer(activity, true);
        }
        // Only the 6 seconds of play count; answering takes no simulated time.
        assertEquals(6, session().totalTime);
        // Time spent with the end-of-round dialog open is not counted.
        idleFor(5);
        click(activity, R.id.btnContinue);
        click(activity, R.id.btnContinue);
        idleFor(20);
        for (int i = 0; i < 3; i++) {
            answer(activity, false);
        }
        idleFor(5);
        // 6 + 20 = 26 seconds; the 5 seconds after the game ended are not counted.
        assertEquals(26, session().totalTime);
        // 26 seconds over 13 answered questions is 2 seconds each.
        assertEquals(2, session().averageTime);
        click(activity, R.id.btnContinue);
        assertEquals("26s", text(R.id.statTime));
    }
}
