/*
 * run applies each step from the steps property, advancing the main looper after every step, and
 * show prints the resulting state through print, which walks the view tree. logsShown carries
 * across show calls, so each analytics log line prints once.
 */
package digital.radon.videogamesquiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import digital.radon.videogamesquiz.actvities.MainActivity;
import digital.radon.videogamesquiz.screens.Ui;

/**
 * Starts the app for a person: mvn -q test -Dtest=Start -Dsteps=btnPlayGame,btnQuickMode,...
 * A step clicks the view with that id, types with id=text, or presses the back key with "back".
 * A step takes a second of the game's clock. After each step it prints what the screen and the dialog in front show.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private MainActivity activity;
    private int logsShown;

    @Test
    public void run() throws InterruptedException {
        activity = Ui.start();
        show("start");
        // An unset property yields one empty step, which is skipped below.
        for (String step : System.getProperty("steps", "").split(",")) {
            // Limit 2 splits only at the first "=", so the typed text may itself contain "="; for
            // example, "name=a=b" types "a=b".
            String[] idAndText = step.split("=", 2);
            // Taken before the step acts, so "back" goes to the dialog that was in front when the
            // step began.
            Dialog dialog = Ui.topDialog();
            if (step.isEmpty()) {
                continue;
            } else if (step.equals("back")) {
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    activity.onBackPressed();
                }
            } else {
                // Names map to ids through getIdentifier, which returns 0 for a name it does not
                // know.
                View view = Ui.find(activity, activity.getResources()
                        .getIdentifier(idAndText[0], "id", activity.getPackageName()));
                if (view == null) {
                    System.out.println("not shown: " + step);
                } else if (idAndText.length == 2) {
                    ((TextView) view).setText(idAndText[1]);
                } else {
                    view.performClick();
                }
            }
            // Ten rounds of 50 ms real sleep and 100 ms of looper time advance the clock by one
            // second, running the quiz tick once; the real sleeps let results from other threads
            // arrive between idles.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            show(step);
        }
    }

    private void show(String step) {
        System.out.println("== after " + step + ":");
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = Ui.topDialog();
        if (dialog != null) {
            System.out.println("  dialog:");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("  last toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Reading the next started intent consumes it, so each launch prints once, after the step
        // that caused it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent != null) {
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            // For a chooser, the wrapped intent holds the action, data and extras worth showing.
            Intent shown = inner != null ? inner : intent;
            System.out.println("  started: " + intent.getAction() + " " + shown.getAction()
                    + " " + shown.getData() + " " + shown.getExtras());
        }
        // logsShown skips lines already printed, so only new Analytics log lines appear.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("Analytics").subList(
                logsShown, ShadowLog.getLogsForTag("Analytics").size())) {
            System.out.println("  analytics: " + log.msg);
            logsShown++;
        }
    }

    private void print(View view, String indent) {
        // isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            // Views without an id (NO_ID is -1) print no bracketed name.
            String id = view.getId() > 0 ? "[" + view.getResources().getResourceEntryName(view.getId()) + "] " : "";
            System.out.println(indent + id + ((TextView) view).getText()
                    + (view.isEnabled() ? "" : " (disabled)"));
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            // Adapter views print every adapter row through getView rather than their child views,
            // so rows scrolled off screen also print.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                print(list.getAdapter().getView(i, null, list), indent + "row: ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
