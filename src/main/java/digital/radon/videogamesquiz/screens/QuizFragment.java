/*
 * Runs a quiz on the session held by GameManager. startQuiz creates the session and picks a
 * shuffled subset of questions from a raw JSON resource, QuizHandler shows the first question and
 * ticks the clock, and onClick scores each answer before showing the next question, a round-end
 * dialog or the game-end dialog. The dialogs call back through the listener methods to continue,
 * replay or go back. dialogHidden gates the clock, so time counts only while no end dialog is up,
 * and finished stops the tick loop.
 */
package digital.radon.videogamesquiz.screens;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Scanner;

import digital.radon.gamesdk.fragments.BaseFragment;
import digital.radon.gamesdk.helpers.ViewHelper;
import digital.radon.videogamesquiz.R;
import digital.radon.videogamesquiz.actvities.MainActivity;
import digital.radon.videogamesquiz.dialogs.EndGameInfoDialog;
import digital.radon.videogamesquiz.dialogs.EndGameStatsDialog;
import digital.radon.videogamesquiz.dialogs.EndRoundInfoDialog;
import digital.radon.videogamesquiz.dialogs.EndRoundStatsDialog;
import digital.radon.videogamesquiz.managers.GameManager;
import digital.radon.videogamesquiz.managers.LeaderboardManager;
import digital.radon.videogamesquiz.managers.QuestionTotal;
import digital.radon.videogamesquiz.models.GameSession;

/**
 * The quiz itself: questions with four answers and a hint, lives, points and the clock. A
 * survival game is played in rounds of ten questions.
 */
public class QuizFragment extends BaseFragment implements View.OnClickListener,
        EndGameStatsDialog.EndGameStatsListener, EndRoundStatsDialog.EndRoundStatsListener {

    static final int[] ANSWERS = {R.id.btnAnswer1, R.id.btnAnswer2, R.id.btnAnswer3, R.id.btnAnswer4};
    public static final int ROUND_LENGTH = 10;

    protected String gameMode;
    protected String playerName;
    protected boolean finished;
    protected boolean dialogHidden;
    protected QuizHandler quizHandler;
    /**
     * Index 0..3 into ANSWERS of the button holding the right answer, chosen afresh for each
     * question.
     */
    int correctAnswer;
    private boolean hintUsed;
    private List<JSONArray> questions;
    private Dialog endDialog;
    private final Random random = new Random();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quiz, container, false);
        for (int id : ANSWERS) {
            ViewHelper.setClickListener(rootView, id, this);
        }
        ViewHelper.setClickListener(rootView, R.id.btnHint, this);
        quizHandler = new QuizHandler();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).setMenuMode(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes pending ticks, so the loop does not keep running after the view is gone.
        quizHandler.removeCallbacks(quizHandler);
    }

    protected void startQuiz() {
        GameManager.getInstance().newSession(gameMode);
        questions = loadQuestions();
        Collections.shuffle(questions, random);
        // Keeps the first total after shuffling, for example 25 for a non-survival game; the
        // resource must hold at least that many questions or subList throws.
        questions = questions.subList(0, QuestionTotal.getTotal());
        finished = false;
    }

    private List<JSONArray> loadQuestions() {
        try (Scanner in = new Scanner(getResources().openRawResource(R.raw.questions), "UTF-8")) {
            // The \A delimiter matches only the start of input, so next() returns the whole file
            // as one string.
            JSONArray all = new JSONArray(in.useDelimiter("\\A").next());
            List<JSONArray> list = new ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                // Each question is an array with the text at index 0, the right answer at 1 and
                // wrong answers from 2 on.
                list.add(all.getJSONArray(i));
            }
            return list;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void showQuestion() {
        GameSession session = GameManager.getInstance().getSession();
        // questionsAnswered doubles as the index of the next question, so it must stay below the
        // list size.
        JSONArray question = questions.get(session.questionsAnswered);
        hintUsed = false;
        correctAnswer = random.nextInt(ANSWERS.length);
        ((TextView) rootView.findViewById(R.id.txtQuestion)).setText(question.optString(0));
        // Wrong answers fill the other buttons in order, starting from index 2. For example, with
        // correctAnswer 2, buttons 0, 1, 2 and 3 get indexes 2, 3, 1 and 4.
        for (int i = 0, wrong = 2; i < ANSWERS.length; i++) {
            TextView answer = (TextView) rootView.findViewById(ANSWERS[i]);
            answer.setVisibility(View.VISIBLE);
            answer.setText(question.optString(i == correctAnswer ? 1 : wrong++));
        }
        ((TextView) rootView.findViewById(R.id.txtStatus)).setText(String.format(Locale.ENGLISH,
                "Question %d/%d   Lives %d   Points %d", session.questionsAnswered + 1,
                QuestionTotal.getTotal(), session.lives, session.points));
    }

    @Override
    public void onClick(View view) {
        GameSession session = GameManager.getInstance().getSession();
        if (view.getId() == R.id.btnHint) {
            // A second hint press on the same question does nothing and is not counted.
            if (!hintUsed) {
                hintUsed = true;
                session.hintsUsed++;
                // Hides the first two wrong buttons, leaving the right answer and one wrong
                // answer. For example, with correctAnswer 0 it hides buttons 1 and 2.
                for (int i = 0, hidden = 0; hidden < 2; i++) {
                    if (i != correctAnswer) {
                        rootView.findViewById(ANSWERS[i]).setVisibility(View.INVISIBLE);
                        hidden++;
                    }
                }
            }
            return;
        }
        session.questionsAnswered++;
        if (view.getId() == ANSWERS[correctAnswer]) {
            session.points += 10;
            session.correctAnswers++;
            session.roundCorrectAnswers++;
        } else {
            session.incorrectAnswers++;
            session.lives--;
        }
        // Integer division over all answers so far, so 47 seconds over 10 answers gives 4; the
        // count was just raised, so it is never zero here.
        session.averageTime = session.totalTime / session.questionsAnswered;
        // Losing the last life ends the game before the round or total checks, even on a round
        // boundary.
        if (session.lives == 0) {
            endGame();
        } else if ("SURVIVAL".equals(gameMode) && session.questionsAnswered % ROUND_LENGTH == 0) {
            showEndDialog(new EndRoundInfoDialog(getActivity(), this));
        } else if (session.questionsAnswered >= QuestionTotal.getTotal()) {
            endGame();
        } else {
            showQuestion();
        }
    }

    private void endGame() {
        GameSession session = GameManager.getInstance().getSession();
        finished = true;
        // score is fixed to the final points before the session is saved on the device.
        session.score = session.points;
        LeaderboardManager.getInstance().addScore(session);
        showEndDialog(new EndGameInfoDialog(getActivity(), this));
    }

    /**
     * Stops the clock and shows the dialog in place of the last one.
     */
    private void showEndDialog(Dialog dialog) {
        dialogHidden = false;
        if (endDialog != null) {
            endDialog.dismiss();
        }
        endDialog = dialog;
        dialog.show();
    }

    @Override
    public void onRoundFinished(GameSession session) {
        // Replaces the current end dialog with the round statistics while the clock stays stopped.
        showEndDialog(new EndRoundStatsDialog(getActivity(), this));
    }

    @Override
    public void onContinue() {
        GameSession session = GameManager.getInstance().getSession();
        // After endGame, continuing moves on to the game statistics; otherwise this is the end of
        // a survival round.
        if (finished) {
            showEndDialog(new EndGameStatsDialog(getActivity(), this));
        } else if (session.questionsAnswered >= QuestionTotal.getTotal()) {
            endGame();
        } else {
            session.round++;
            // roundCorrectAnswers counts only the current round, so it resets here while
            // correctAnswers keeps the game total.
            session.roundCorrectAnswers = 0;
            dialogHidden = true;
            showQuestion();
        }
    }

    @Override
    public void onPlayAgain() {
        // startQuiz replaces the session, so points, lives and time start fresh for the same
        // player.
        startQuiz();
        dialogHidden = true;
        // begin shows the first question of the new set and restarts the tick loop, which stopped
        // re-posting when finished was set.
        quizHandler.begin();
    }

    @Override
    public void onBack() {
        getFragmentManager().popBackStack();
    }

    /**
     * Shows the first question and runs the game clock, one tick a second.
     */
    protected class QuizHandler extends Handler implements Runnable {

        QuizHandler() {
            // Bound to the main looper, so ticks and view updates run on the UI thread.
            super(Looper.getMainLooper());
        }

        public void begin() {
            // Clears any pending tick, so a second begin does not start two loops that would count
            // each second twice.
            removeCallbacks(this);
            showQuestion();
            postDelayed(this, 1000);
        }

        @Override
        public void run() {
            // Once finished is set, the tick is not re-posted, which ends the loop until begin
            // runs again.
            if (!finished) {
                if (dialogHidden) {
                    // Only seconds with no end dialog up are counted; for example, time spent on a
                    // round summary is not added.
                    GameManager.getInstance().getSession().totalTime++;
                }
                postDelayed(this, 1000);
            }
        }
    }
}
