package digital.radon.videogamesquiz.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import digital.radon.videogamesquiz.AppTest;
import digital.radon.videogamesquiz.R;
import digital.radon.videogamesquiz.actvities.MainActivity;
import digital.radon.videogamesquiz.managers.GameManager;
import digital.radon.videogamesquiz.managers.LeaderboardManager;
import digital.radon.videogamesquiz.models.GameSession;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    private MainActivity activity;

    private static GameSession session() {
        return GameManager.getInstance().getSession();
    }

    private String text(int id) {
        return ((TextView) Ui.find(activity, id)).getText().toString();
    }

    private void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void nameDialogNeedsANameAndBackReturnsToModes() {
        activity = Ui.start();
        Ui.click(activity, R.id.btnPlayGame);
        Ui.click(activity, R.id.btnQuickMode);
        ((TextView) Ui.find(activity, R.id.txtPlayerName)).setText("");
        Ui.click(activity, R.id.btnPlay);
        assertEquals("Please enter a player name to play", ShadowToast.getTextOfLatestToast());
        assertTrue(Ui.topDialog().isShowing());
        Ui.topDialog().onBackPressed();
        Ui.idle();
        assertNull(Ui.topDialog());
        assertTrue(activity.findViewById(R.id.btnQuickMode).isShown());
        Ui.click(activity, R.id.btnChallengeMode);
        Ui.click(activity, R.id.btnBack);
        assertNull(Ui.topDialog());
        assertTrue(activity.findViewById(R.id.btnChallengeMode).isShown());
    }

    @Test
    public void quickGameAsksTwentyFiveQuestionsOrEndsWithTheLives() {
        activity = Ui.play(R.id.btnQuickMode, "Bob");
        QuizFragment quiz = Ui.screen(activity);
        assertTrue(activity.findViewById(R.id.gameQuizContainer).isShown());
        assertFalse(activity.getActionBar().isShowing());
        assertEquals("BOB", session().playerName);
        Ui.answer(activity, true);
        assertEquals(10, session().points);
        Ui.answer(activity, false);
        assertEquals(2, session().lives);
        assertEquals(10, session().points);
        for (int i = 2; i < 24; i++) {
            Ui.answer(activity, true);
        }
        assertNull(Ui.topDialog());
        Ui.answer(activity, true);
        assertTrue(text(R.id.congratsMessage).startsWith(
                "Congratulations you answered 24 out of 25 correctly and scored a total of 240 points"));
        Ui.click(activity, R.id.btnContinue);
        assertEquals("240", text(R.id.statPoints));
        assertEquals("25", text(R.id.statQuestions));
        assertEquals("1", text(R.id.statIncorrect));
        assertEquals("2", text(R.id.statLifes));
        long open = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()).count();
        assertEquals(1, open);

        Ui.click(activity, R.id.btnPlayAgain);
        assertNull(Ui.topDialog());
        assertEquals(0, session().questionsAnswered);
        assertEquals(3, session().lives);
        assertEquals("BOB", session().playerName);
        for (int i = 0; i < 3; i++) {
            Ui.answer(activity, false);
        }
        assertTrue(quiz.finished);
        assertTrue(text(R.id.congratsMessage).startsWith("Unlucky you didn't make it"));
        Ui.click(activity, R.id.btnContinue);
        Ui.click(activity, R.id.btnBack);
        assertNull(Ui.topDialog());
        assertTrue(activity.findViewById(R.id.btnQuickMode).isShown());
        Ui.click(activity, R.id.btnQuickMode);
        assertEquals("Bob", text(R.id.txtPlayerName));
    }

    @Test
    public void challengePlaysTenRoundsOfTen() {
        activity = Ui.play(R.id.btnChallengeMode, "Cy");
        QuizFragment quiz = Ui.screen(activity);
        for (int round = 1; round <= 10; round++) {
            for (int i = 0; i < 10; i++) {
                assertNull(Ui.topDialog());
                Ui.answer(activity, round > 1 || i > 0);
            }
            assertEquals(round, session().round);
            if (round == 1) {
                assertTrue(text(R.id.congratsMessage).startsWith(
                        "Congratulations you have finished round 1, answered 9 questions correctly out of 10"));
                int time = session().totalTime;
                idleFor(5);
                assertEquals(time, session().totalTime);
            }
            Ui.click(activity, R.id.btnContinue);
            assertEquals(String.valueOf(round * 10), text(R.id.statQuestions));
            Ui.click(activity, R.id.btnContinue);
        }
        assertTrue(quiz.finished);
        assertTrue(text(R.id.congratsMessage).startsWith(
                "Congratulations you made it all the way to the end you answered 99 correctly out of 100"));
        assertEquals(990, session().score);
    }

    @Test
    public void shareInTheEndMessagesStartsTheShareSheet() {
        activity = Ui.play(R.id.btnChallengeMode, "Di");
        QuizFragment quiz = Ui.screen(activity);
        for (int i = 0; i < 10; i++) {
            Ui.answer(activity, true);
        }
        Ui.click(activity, R.id.btnFacebook);
        assertEquals("I've just scored 100 for round 1 by getting 10 questions of 10 correct on Video Games Quiz. Try and beat me",
                AppTest.sharedText(shadowOf(activity).getNextStartedActivity()));
        Ui.click(activity, R.id.btnContinue);
        Ui.click(activity, R.id.btnContinue);
        for (int i = 0; i < 3; i++) {
            Ui.answer(activity, false);
        }
        assertTrue(quiz.finished);
        Ui.click(activity, R.id.btnFacebook);
        assertEquals("I've just scored 100 points on Video Games Quiz. Try and beat me",
                AppTest.sharedText(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void finishedGameIsKeptAfterARestart() {
        activity = Ui.play(R.id.btnQuickMode, "Eve");
        Ui.answer(activity, true);
        for (int i = 0; i < 3; i++) {
            Ui.answer(activity, false);
        }
        Ui.start();
        ArrayList<GameSession> scores = LeaderboardManager.getInstance().getScores();
        assertEquals(1, scores.size());
        assertEquals("EVE", scores.get(0).playerName);
        assertEquals(10, scores.get(0).score);
        assertEquals(3, scores.get(0).incorrectAnswers);
    }

    @Test
    public void hintTakesTwoWrongAnswersAwayOncePerQuestion() {
        activity = Ui.play(R.id.btnQuickMode, "Fay");
        QuizFragment quiz = Ui.screen(activity);
        Ui.click(activity, R.id.btnHint);
        Ui.click(activity, R.id.btnHint);
        assertEquals(1, session().hintsUsed);
        int shown = 0;
        for (int id : QuizFragment.ANSWERS) {
            shown += activity.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(2, shown);
        assertTrue(activity.findViewById(QuizFragment.ANSWERS[quiz.correctAnswer]).isShown());
        Ui.answer(activity, true);
        for (int id : QuizFragment.ANSWERS) {
            assertTrue(activity.findViewById(id).isShown());
        }
        Ui.click(activity, R.id.btnHint);
        assertEquals(2, session().hintsUsed);
    }

    @Test
    public void clockRunsOnlyWhileNoDialogShows() {
        activity = Ui.start();
        Ui.click(activity, R.id.btnPlayGame);
        Ui.click(activity, R.id.btnQuickMode);
        idleFor(4);
        ((TextView) Ui.find(activity, R.id.txtPlayerName)).setText("Gil");
        Ui.click(activity, R.id.btnPlay);
        idleFor(6);
        assertEquals(6, session().totalTime);
        Ui.answer(activity, false);
        Ui.answer(activity, false);
        assertEquals(3, session().averageTime);
        Ui.answer(activity, false);
        idleFor(5);
        assertEquals(6, session().totalTime);
        Ui.click(activity, R.id.btnContinue);
        assertEquals("6s", text(R.id.statTime));
        assertEquals("2s", text(R.id.statAvgTime));
    }
}
