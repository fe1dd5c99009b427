/*
 * Drives the app for both test classes: it builds MainActivity with Robolectric, looks up ids in
 * the frontmost showing dialog before the screen, and after each click runs the main looper so the
 * effects are in place before the next step. answer uses the quiz screen's correctAnswer index to
 * hit the right button or a wrong one. await keeps running the looper until a condition holds or a
 * wall-clock deadline passes, which lets replies from the Parse server arrive.
 */
package digital.radon.videogamesquiz.screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;

import digital.radon.videogamesquiz.R;
import digital.radon.videogamesquiz.actvities.MainActivity;
import digital.radon.videogamesquiz.managers.GameManager;
import digital.radon.videogamesquiz.models.GameSession;

/** Drives the app as a person would: starts it, finds views by id, clicks and waits. */
public class Ui {

    /** Starts the app; a restart closes the dialogs that the app showed before. */
    public static MainActivity start() {
        // Robolectric keeps shown dialogs listed across activities, so stale ones would otherwise
        // be found by topDialog and find.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the posted work so the first screen is in place before the first lookup.
        idle();
        return activity;
    }

    /** Starts the app and a game in the given mode for the given player. */
    public static MainActivity play(int modeButton, String name) {
        MainActivity activity = start();
        click(activity, R.id.btnPlayGame);
        click(activity, modeButton);
        ((TextView) find(activity, R.id.txtPlayerName)).setText(name);
        click(activity, R.id.btnPlay);
        return activity;
    }

    /** The screen shown in the activity's container. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T screen(Activity activity) {
        // The cast is not checked here; a screen of another type throws ClassCastException where
        // the caller assigns it.
        return (T) activity.getFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    public static void answer(Activity activity, boolean right) {
        int correct = ((QuizFragment) screen(activity)).correctAnswer;
        // A wrong answer takes the next slot modulo 4, so a correct index of 3 gives button 0.
        click(activity, QuizFragment.ANSWERS[(correct + (right ? 0 : 1)) % 4]);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) find(activity, id)).getText().toString();
    }

    public static GameSession session() {
        return GameManager.getInstance().getSession();
    }

    public static void idle() {
        // Runs only the tasks that are due now; the simulated clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog in front, if one shows. */
    public static Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches from the last shown dialog and returns the newest one still showing.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The view with this id in the dialog in front or, with none, on the screen. */
    public static View find(Activity activity, int id) {
        Dialog dialog = topDialog();
        // When a dialog shows, only the dialog is searched; an id that is not in it gives null,
        // not the activity's view.
        return dialog != null ? dialog.findViewById(id) : activity.findViewById(id);
    }

    public static void click(Activity activity, int id) {
        // An id that is not found throws NullPointerException.
        find(activity, id).performClick();
        idle();
    }

    /** Runs the main looper until the condition holds, for answers from the Parse server. */
    public static void await(BooleanSupplier condition, int seconds) throws InterruptedException {
        // The deadline uses real time, because the server replies in real time and not in looper
        // time.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not done in " + seconds + " s");
            }
            // The sleep lets background work progress, and idle then delivers whatever callbacks
            // it has posted.
            Thread.sleep(50);
            idle();
        }
    }
}
